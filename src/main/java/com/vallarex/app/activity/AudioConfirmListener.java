package com.vallarex.app.activity;

import android.content.DialogInterface;

/**
 * "Go on reading?" after a read-aloud failure in ItemInfoActivity (written from its caller; the
 * class was missing): yes reads again from the text that failed.
 */
class AudioConfirmListener implements DialogInterface.OnClickListener {
    private final ItemInfoActivity activity;
    private final Integer status;

    AudioConfirmListener(ItemInfoActivity activity, Integer status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.audioController.play(status);
    }
}
