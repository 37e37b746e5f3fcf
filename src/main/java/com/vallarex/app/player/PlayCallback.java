package com.vallarex.app.player;

/**
 * What the player tells the screen that hosts it (written from PlayFragment's calls on
 * PlayContext.getPlayCallback(); the class was missing): a video of the list was chosen, or the
 * player was reset.
 */
public interface PlayCallback {
    void onVideoSelected(int index);

    void onReset();
}
