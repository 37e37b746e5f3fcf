package com.vallarex.app.adapter;

/**
 * Written for the missing adapter.DragGridAdapter: what DragGridView asks of its adapter while an
 * item is dragged.
 */
public interface DragGridAdapter {
    /**
     * Leaves the item at position undrawn (the floating image stands in for it); -1 shows all.
     */
    void setHiddenPosition(int position);

    /**
     * Moves the item at from to to; the items between shift one place towards from.
     */
    void swap(int from, int to);
}
