package com.vallarex.app.activity;

import com.vallarex.app.ui.pla.MultiColumnListView;

/**
 * Load-more of PicInfoPagerActivity's recommendations (written from its caller; the class was
 * missing): asks for the next ones.
 */
class LoadMoreListener implements MultiColumnListView.OnLoadMoreListener {
    private final PicInfoPagerActivity activity;

    LoadMoreListener(PicInfoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadRecommend();
    }
}
