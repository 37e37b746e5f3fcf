package com.vallarex.app.player;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * PlayFragment's messages (written from its callers; the class was missing). 101: the play
 * addresses are loaded (under "online_url"): the first one is given to the video view and played.
 * 103: the delayed automatic rotation: the orientation follows the sensor again.
 */
public class MessageHandler extends Handler {
    private final PlayFragment fragment;

    public MessageHandler(PlayFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.activity == null) {
            return;
        }
        switch (msg.what) {
            case 101:
                List<String> urls = msg.getData().getStringArrayList("online_url");
                if (urls == null || urls.isEmpty()) {
                    return;
                }
                fragment.videoView.setVideoPath(urls.get(0));
                fragment.videoView.start();
                break;
            case 103:
                fragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                break;
        }
    }
}
