/*
 * Callbacks through which picker rows request locating and report a picked area.
 */
package com.vallarex.app.widget.citypicker.adapter;

import com.vallarex.app.framework.model.AreaBean;

public interface InnerListener {

    void locate();

    void dismiss(int position, AreaBean data);
}
