package com.vallarex.app.widget.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Written for the missing PhoneBookSideIndexBar: the letter column beside the phone-book and bus
 * lists; it is the area picker's SideIndexBar (same letters, overlay and
 * OnIndexTouchedChangedListener), the screens match a touched letter against each entry's section.
 */
public class PhoneBookSideIndexBar extends SideIndexBar {

    public PhoneBookSideIndexBar(Context context) {
        super(context);
    }

    public PhoneBookSideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
