package com.vallarex.app.widget.citypicker.listener;

import com.vallarex.app.framework.model.InfoYpBean;

/**
 * Written for the missing PhoneBookInnerListener (the phone-book form of the area picker's
 * InnerListener): the phone-book and bus lists tell their screen of a location request and of the
 * tapped entry.
 */
public interface PhoneBookInnerListener {

    void locate();

    void dismiss(int position, InfoYpBean data);
}
