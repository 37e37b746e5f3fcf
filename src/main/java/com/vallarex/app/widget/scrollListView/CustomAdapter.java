package com.vallarex.app.widget.scrollListView;

import android.view.View;

/**
 * Written for the missing widget.scrollListView.CustomAdapter: the adapter of a
 * CustomNoScrollListView, which asks it for every row's view by position; notifyDataSetChanged
 * has the list build its rows again.
 */
public abstract class CustomAdapter {
    private CustomNoScrollListView listView;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position);

    void setListView(CustomNoScrollListView listView) {
        this.listView = listView;
    }

    public void notifyDataSetChanged() {
        if (listView != null) {
            listView.bindViews();
        }
    }
}
