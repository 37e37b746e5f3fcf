package com.vallarex.app.widget.scrollListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Written for the missing widget.scrollListView.CustomNoScrollListView (ui's CustomNoScrollListView
 * is the same under another name): a list that does not scroll by itself, to sit inside a scroll
 * view: a vertical LinearLayout holding every row its CustomAdapter gives.
 */
public class CustomNoScrollListView extends LinearLayout {
    private CustomAdapter adapter;

    public CustomNoScrollListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CustomAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setListView(this);
        }
        bindViews();
    }

    public CustomAdapter getAdapter() {
        return adapter;
    }

    void bindViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }
}
