package com.vallarex.app.activity;

import android.view.View;

/**
 * The bottom tab bar of PicInfoPagerActivity (written from its caller; the class was missing): it
 * takes the taps between its tabs, so they do not reach the list drawn below the bar.
 */
class TabsClickListener implements View.OnClickListener {
    private final PicInfoPagerActivity activity;

    TabsClickListener(PicInfoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the bar keeps the tap
    }
}
