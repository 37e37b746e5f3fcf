package com.vallarex.app.player;

import android.os.Handler;
import android.os.Looper;

/**
 * PlayFragment's main-thread handler (written from its caller, which only creates it; the class
 * was missing). The fragment's messages go to its MessageHandler.
 */
public class PlayHandler extends Handler {
    private final PlayFragment fragment;

    public PlayHandler(PlayFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }
}
