package com.vallarex.app.activity;

import android.view.View;

/**
 * The picker's cancel: closes it without a result (written from its caller; the class was
 * missing).
 */
public class ImageCancelListener implements View.OnClickListener {
    private final ImageActivity activity;

    public ImageCancelListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
