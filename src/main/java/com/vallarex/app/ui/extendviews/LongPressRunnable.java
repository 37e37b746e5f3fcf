package com.vallarex.app.ui.extendviews;

import com.vallarex.app.adapter.DragGridAdapter;

/**
 * Written for the missing ui.extendviews.LongPressRunnable: run when the press on an item of a
 * DragGridView has lasted the long-press timeout; it starts the drag of that item.
 */
class LongPressRunnable implements Runnable {
    private final DragGridView grid;

    LongPressRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.dragging = true;
        grid.vibrator.vibrate(50);
        ((DragGridAdapter) grid.getAdapter()).setHiddenPosition(grid.dragPosition);
        grid.showDragImage(grid.dragBitmap, grid.downX, grid.downY);
    }
}
