/*
 * Callback that receives a loaded list of AreaBean objects.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.AreaBean;

import java.util.List;

public interface AreaListListener {
    void onAreaListLoaded(List<AreaBean> list);
}
