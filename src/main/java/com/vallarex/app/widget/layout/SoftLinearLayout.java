package com.vallarex.app.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Written for the missing SoftLinearLayout (the root of the nickname edit screen, which closes
 * when it is tapped outside the box): a vertical LinearLayout that is laid out above the soft
 * keyboard; the window's adjustResize does the resizing, so it adds no behaviour of its own.
 */
public class SoftLinearLayout extends LinearLayout {

    public SoftLinearLayout(Context context) {
        super(context);
    }

    public SoftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
