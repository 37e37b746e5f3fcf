package com.vallarex.app.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Written for the missing widget.gridview.LineGridViewNew: the LineGridView of the newer category
 * screens (same grid and lines).
 */
public class LineGridViewNew extends LineGridView {

    public LineGridViewNew(Context context) {
        super(context);
    }

    public LineGridViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
