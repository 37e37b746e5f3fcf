package com.vallarex.app.ui.extendviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Written for the missing ui.extendviews.DragAnimatorListener: no further swap of a DragGridView
 * starts while its items shift; the end of the shift allows swaps again.
 */
class DragAnimatorListener extends AnimatorListenerAdapter {
    private final DragGridView grid;

    DragAnimatorListener(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        grid.swapEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.swapEnabled = true;
    }
}
