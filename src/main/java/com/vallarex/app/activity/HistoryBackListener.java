package com.vallarex.app.activity;

import android.view.View;

/**
 * Back button of HistoryActivity: closes the screen (written from its caller; the class was
 * missing).
 */
class HistoryBackListener implements View.OnClickListener {

    private final HistoryActivity activity;

    HistoryBackListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
