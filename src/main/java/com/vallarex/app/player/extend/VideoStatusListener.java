package com.vallarex.app.player.extend;

/**
 * Told the player's state by ExtendVideoView (written from its callers; the class was missing).
 * PlayFragment hands its listener to the view; nothing calls it yet, so it has no members.
 */
public interface VideoStatusListener {
}
