package com.vallarex.app.activity;

import android.view.View;

/**
 * Back button of HistoryFarmActivity (the channel history screen): closes the screen (written from its caller; the class was
 * missing).
 */
class HistoryFarmBackListener implements View.OnClickListener {

    private final HistoryFarmActivity activity;

    HistoryFarmBackListener(HistoryFarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
