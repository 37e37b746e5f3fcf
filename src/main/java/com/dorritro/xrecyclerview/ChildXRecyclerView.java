package com.dorritro.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Written for the maker's xrecyclerview library (its class is missing here): the list nested in
 * the last section of a ParentXRecyclerView. It only loads more (the parent refreshes), through
 * an XRecyclerView with its pull-to-refresh off.
 */
public class ChildXRecyclerView extends XRecyclerView {

    public ChildXRecyclerView(Context context) {
        this(context, null);
    }

    public ChildXRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildXRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPullRefreshEnabled(false);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadingListener(final OnLoadMoreListener listener) {
        setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void setNoMoreData(boolean noMore, boolean showNoMoreText) {
        setNoMore(noMore, showNoMoreText);
    }
}
