/*
 * Callback that receives a loaded list of MerchantPickTypeBean objects.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.MerchantPickTypeBean;

import java.util.List;

public interface PickTypeListener {
    void onPickTypesLoaded(List<MerchantPickTypeBean> list);
}
