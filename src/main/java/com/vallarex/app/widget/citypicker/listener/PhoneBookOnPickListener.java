package com.vallarex.app.widget.citypicker.listener;

import com.vallarex.app.framework.model.InfoYpBean;

/**
 * Written for the missing PhoneBookOnPickListener (the phone-book form of OnPickListener): an entry
 * was picked at a position, or the user asked to locate.
 */
public interface PhoneBookOnPickListener {

    void onPick(int position, InfoYpBean data);

    void onLocate();
}
