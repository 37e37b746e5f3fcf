package com.vallarex.app.player;

import android.app.Activity;
import android.view.View;

/**
 * Holds the activity and the player's root view for orientation changes (written from its caller
 * PlayFragment, which only creates it; the class was missing).
 */
public class OrientationHelper {
    private final Activity activity;
    private final View root;

    public OrientationHelper(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }
}
