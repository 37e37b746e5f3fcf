package com.vallarex.app.widget.textView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Written for the missing widget.textView.StrokeTextView: a TextView whose letters have a thin
 * white outline (a white shadow around them).
 */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(2f, 0f, 0f, Color.WHITE);
    }
}
