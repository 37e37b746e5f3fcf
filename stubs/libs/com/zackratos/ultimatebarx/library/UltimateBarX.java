// Stand-in for com.zackratos.ultimatebarx.library.UltimateBarX (not served by any registry): makes
// the host Activity's status bar transparent and its icons dark ("light" bar) or light.
package com.zackratos.ultimatebarx.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class UltimateBarX {
    private final Activity activity;
    private boolean light;
    private boolean transparent;

    private UltimateBarX(Activity activity) {
        this.activity = activity;
    }

    public static UltimateBarX with(Activity activity) {
        return new UltimateBarX(activity);
    }

    /** true: dark status bar icons for a light background. */
    public UltimateBarX light(boolean light) {
        this.light = light;
        return this;
    }

    public UltimateBarX transparent() {
        this.transparent = true;
        return this;
    }

    public void applyStatusBar() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
