package com.vallarex.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.vov.vitamio.widget.MediaController;

/**
 * The screen turned off or on while the player is shown (written from its caller PlayFragment;
 * the class was missing): off pauses the video, on asks the restart callback to go on.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private final PlayFragment fragment;
    private final MediaController.RestartCallback restartCallback;

    public ScreenReceiver(PlayFragment fragment, MediaController.RestartCallback restartCallback) {
        this.fragment = fragment;
        this.restartCallback = restartCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (fragment.getVideoView() != null) {
                fragment.getVideoView().pause();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            restartCallback.restart();
        }
    }
}
