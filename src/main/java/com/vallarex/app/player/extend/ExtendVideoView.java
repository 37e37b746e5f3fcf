package com.vallarex.app.player.extend;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.widget.VideoView;

/**
 * The player's video view (written from its caller PlayFragment; the class was missing): the
 * Vitamio VideoView that also keeps a status listener.
 */
public class ExtendVideoView extends VideoView {

    private VideoStatusListener videoStatusListener;

    public ExtendVideoView(Context context) {
        super(context);
    }

    public ExtendVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        videoStatusListener = listener;
    }
}
