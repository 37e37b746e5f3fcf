package com.vallarex.app.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the article and picture screens (written from its callers; the class was
 * missing): closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
