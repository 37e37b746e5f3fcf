package com.vallarex.app.activity;

import android.view.View;

/**
 * Back button of FarmChannelNewActivity (the channel groups screen): closes the screen (written from its caller; the class was
 * missing).
 */
class ChannelBackListener implements View.OnClickListener {

    private final FarmChannelNewActivity activity;

    ChannelBackListener(FarmChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
