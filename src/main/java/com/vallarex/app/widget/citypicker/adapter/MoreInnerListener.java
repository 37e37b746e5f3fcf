/*
 * Picker callbacks; MoreGridListAdapter invokes only remove, passing the tapped position and item.
 */
package com.vallarex.app.widget.citypicker.adapter;

import com.vallarex.app.framework.model.AreaBean;

public interface MoreInnerListener {
    void dismiss(int pos, AreaBean data);

    void locate();

    void remove(int pos, AreaBean data);

    void add(int pos, AreaBean data);
}
