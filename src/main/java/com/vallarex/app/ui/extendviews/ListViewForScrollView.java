package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;

import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;

/**
 * Written for the missing ui.extendviews.ListViewForScrollView (other app version): a
 * CustomListView that sits inside a scroll view, so it measures itself at the full height of its
 * rows instead of scrolling.
 */
public class ListViewForScrollView extends CustomListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Context context, RefreshListener listener) {
        init(context, null);
        setOnRefreshListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
