package com.vallarex.app.activity;

import android.view.View;

/**
 * Back button of FollowChannelActivity (the followed channels screen): closes the screen (written from its caller; the class was
 * missing).
 */
class FollowBackListener implements View.OnClickListener {

    private final FollowChannelActivity activity;

    FollowBackListener(FollowChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
