package com.vallarex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallarex.app.fragment.ImageDirFragment;
import com.vallarex.app.framework.util.JsonUtil;
import com.vallarex.nktt.R;

/**
 * ImageActivity's main-thread handler (written from its caller; the class was missing): when the
 * storage scan is done it closes the loading dialog and shows the folder list.
 */
public class ImageHandler extends Handler {
    private final ImageActivity activity;

    public ImageHandler(ImageActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("imageFloder", JsonUtil.toJson(activity.folders));
        activity.dirFragment = new ImageDirFragment();
        activity.dirFragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.image_frame, activity.dirFragment).commitAllowingStateLoss();
    }
}
