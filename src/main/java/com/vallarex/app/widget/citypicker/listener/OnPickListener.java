package com.vallarex.app.widget.citypicker.listener;

import com.vallarex.app.framework.model.AreaBean;

/**
 * Written for the missing OnPickListener of the area pickers (SelectAreaActivity implements it;
 * the picker fragments, dialog and history adapter call it): an area was picked at a position,
 * the user asked to locate, or the pick was cancelled.
 */
public interface OnPickListener {

    void onPick(int position, AreaBean data);

    void onLocate();

    void onCancel();
}
