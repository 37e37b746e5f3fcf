package com.vallarex.app.widget.listView;

/**
 * Written for the missing widget.listView.RefreshListener: what CustomListView calls when it is
 * pulled down past its header (onRefresh) or scrolled to its last row (onLoadMore).
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
