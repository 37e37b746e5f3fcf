package com.vallarex.app.widget.citypicker;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Written for the missing widget.citypicker.FullyGridLayoutManager: a grid that measures all its
 * rows (auto-measure), so a picture grid inside a scroll view shows whole.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
