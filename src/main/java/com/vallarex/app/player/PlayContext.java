package com.vallarex.app.player;

/**
 * The host of PlayFragment (written from the fragment's calls; the class was missing): how it
 * plays (local files or online), its layout and callback, its page parameters, and what the
 * fragment tells it (closed, status, index, orientation, progress).
 */
public interface PlayContext {
    boolean isLocalPlay();

    PlayCallback getPlayCallback();

    PlayerLayout getPlayerLayout();

    Object getParam(String key);

    void setPlayerClosed(boolean closed);

    void setPlayStatus(int status);

    void setCurrentIndex(int index);

    void onPlayModeChanged(int mode);

    long getProgress();

    void saveProgress(long progress);
}
