package com.vallarex.app.activity;

import android.view.View;

/**
 * The picker's back control: the same as the back key (written from its caller; the class was
 * missing).
 */
public class ImageBackListener implements View.OnClickListener {
    private final ImageActivity activity;

    public ImageBackListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
