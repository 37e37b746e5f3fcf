package com.vallarex.app.activity;

import android.view.View;

/**
 * Reload button of FarmChannelNewActivity: shows the loader and asks for the channel groups again
 * (written from its caller; the class was missing).
 */
class ReloadListener implements View.OnClickListener {

    private final FarmChannelNewActivity activity;

    ReloadListener(FarmChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.loadChannelGroups();
    }
}
