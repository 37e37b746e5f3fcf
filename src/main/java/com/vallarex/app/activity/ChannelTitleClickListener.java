package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The channel row (picture and name) of the article and picture gallery screens (written from its
 * callers; the class was missing): opens the channels screen, HistoryFarmActivity, whose tabs are
 * the channels.
 */
class ChannelTitleClickListener implements View.OnClickListener {
    private final Activity activity;

    ChannelTitleClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HistoryFarmActivity.class));
    }
}
