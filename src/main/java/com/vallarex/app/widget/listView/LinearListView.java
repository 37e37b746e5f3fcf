package com.vallarex.app.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Written for the missing widget.listView.LinearListView: a ListView that is as tall as all its
 * rows, so it can sit inside a scroll view without scrolling by itself.
 */
public class LinearListView extends ListView {

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
