package com.vallarex.app.widget.extendview.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vallarex.app.widget.extendview.FlowLayout;

/**
 * Written for the missing widget.extendview.tag.TagFlowLayout: a FlowLayout whose tags come from
 * a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setLayout(this);
        bindTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    void bindTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = adapter.getLayoutParams();
            if (lp != null) {
                addView(tag, generateLayoutParams(lp));
            } else {
                addView(tag);
            }
        }
    }
}
