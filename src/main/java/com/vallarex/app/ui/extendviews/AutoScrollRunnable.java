package com.vallarex.app.ui.extendviews;

/**
 * Written for the missing ui.extendviews.AutoScrollRunnable: while an item of a DragGridView is
 * dragged above its upper fifth or below its lower fifth, scrolls the grid that way and runs again.
 */
class AutoScrollRunnable implements Runnable {
    private static final int SPEED = 20;
    private final DragGridView grid;

    AutoScrollRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.handler.removeCallbacks(this);
        int scrollY;
        if (grid.moveY < grid.upScrollBound) {
            scrollY = -SPEED;
        } else if (grid.moveY > grid.downScrollBound) {
            scrollY = SPEED;
        } else {
            return;
        }
        grid.smoothScrollBy(scrollY, 10);
        grid.handler.postDelayed(this, 25);
    }
}
