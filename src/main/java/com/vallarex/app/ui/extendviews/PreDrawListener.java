package com.vallarex.app.ui.extendviews;

import android.view.ViewTreeObserver;

/**
 * Written for the missing ui.extendviews.PreDrawListener: once, before the first frame after a
 * swap of a DragGridView, animates the shifted items and makes the new slot the dragged position.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final DragGridView grid;
    private final ViewTreeObserver observer;
    private final int newPosition;

    PreDrawListener(DragGridView grid, ViewTreeObserver observer, int newPosition) {
        this.grid = grid;
        this.observer = observer;
        this.newPosition = newPosition;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        grid.animateShift(grid.dragPosition, newPosition);
        grid.dragPosition = newPosition;
        return true;
    }
}
