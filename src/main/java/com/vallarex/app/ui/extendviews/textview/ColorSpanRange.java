package com.vallarex.app.ui.extendviews.textview;

/**
 * Written for the missing ui.extendviews.textview.ColorSpanRange: the colour of a text span and the
 * characters it covers (start inclusive, end exclusive), as AlignTextView collects them.
 */
public class ColorSpanRange {
    public int color;
    public int start;
    public int end;
}
