package com.vallarex.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The frame the player sits in on its host screen (written from PlayFragment's calls; the class
 * was missing): small (floating: never, here) or not, the play mode it was told, the header view the video
 * covers, and its layout restored after playback stops.
 */
public class PlayerLayout extends RelativeLayout {

    private boolean smallStatus;
    private int playMode;
    private View headerLayout;

    public PlayerLayout(Context context) {
        super(context);
    }

    public PlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSmallStatus() {
        return smallStatus;
    }

    public void setmPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public View getHeaderLayout() {
        return headerLayout != null ? headerLayout : this;
    }

    /**
     * Back to the full-width frame of the page once the video stopped.
     */
    public void restoreLayout() {
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
    }
}
