package com.vallarex.app.activity;

import android.view.View;

/**
 * Back button of PicViewPagerActivity: closes the viewer (written from its caller; the class was
 * missing).
 */
class PicViewBackListener implements View.OnClickListener {

    private final PicViewPagerActivity activity;

    PicViewBackListener(PicViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
