package com.vallarex.app.widget.extendview.tag;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Written for the missing widget.extendview.tag.TagAdapter: gives a TagFlowLayout its tags, one
 * view per item; notifyDataChanged has the layout build its tags again.
 */
public abstract class TagAdapter {
    private List<?> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<?> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, Object item);

    /** The layout params of each tag; null keeps the layout's default. */
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.bindTags();
        }
    }
}
