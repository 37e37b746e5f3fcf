package com.vallarex.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of FarmChannelNewActivity's group list: a message from ChannelGroupAdapter carries the
 * tapped group's id (obj); that group becomes the selected one and its content is shown (written
 * from its callers; the class was missing).
 */
class ChannelHandler extends Handler {

    private final FarmChannelNewActivity activity;

    ChannelHandler(FarmChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.selectedChannelId = (Integer) msg.obj;
        activity.loadChannelData();
    }
}
