package com.vallarex.app.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.vallarex.app.ui.extendviews.CustomListViewFooter;
import com.vallarex.app.ui.extendviews.CustomListViewHeader;
import com.vallarex.app.ui.extendviews.LoadMoreState;

/**
 * Written for the missing widget.listView.CustomListView (ui.extendviews.CustomListView is the
 * same under another name): a ListView with a pull-to-refresh header (CustomListViewHeader) and
 * a load-more footer (CustomListViewFooter). A pull past the header's height calls onRefresh;
 * reaching the last row, or tapping the footer, calls onLoadMore once until stopLoadMore.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private static final float DRAG_RATE = 1.8f;

    private CustomListViewHeader header;
    private CustomListViewFooter footer;
    private RefreshListener refreshListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    private int headerHeight;
    private int pullHeight = 0;
    private float lastY = -1;

    public CustomListView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /** Builds the header and footer; a second call keeps the first ones. */
    public void init(Context context, AttributeSet attrs) {
        if (header != null) {
            return;
        }
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new CustomListViewHeader(context);
        addHeaderView(header, null, false);
        footer = new CustomListViewFooter(context);
        footer.setState(LoadMoreState.STATE_NORMAL);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            setPullHeight(0);
        }
    }

    /** Pull-to-refresh on or off, without moving the list. */
    public void setPullRefreshEnableNOScroll(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (enable) {
            footer.show();
            footer.setState(LoadMoreState.STATE_NORMAL);
        } else {
            footer.hide();
        }
    }

    public View getFooterView() {
        return footer;
    }

    public void stopPullRefresh() {
        refreshing = false;
        header.setState(CustomListViewHeader.RefreshState.STATE_NORMAL);
        setPullHeight(0);
    }

    private void setPullHeight(int height) {
        pullHeight = Math.max(height, 0);
        header.setVisibleHeight(pullHeight);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setState(LoadMoreState.STATE_NORMAL);
    }

    /** Ends a refresh and a load-more alike. */
    public void stopRefreshData() {
        stopPullRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || refreshing || refreshListener == null) {
            return;
        }
        loading = true;
        footer.setState(LoadMoreState.STATE_LOADING);
        refreshListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (pullHeight > 0 || deltaY > 0)) {
                    setPullHeight((int) (pullHeight + deltaY / DRAG_RATE));
                    header.setState(pullHeight > headerHeight
                            ? CustomListViewHeader.RefreshState.STATE_READY
                            : CustomListViewHeader.RefreshState.STATE_NORMAL);
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    if (pullHeight > headerHeight && refreshListener != null) {
                        refreshing = true;
                        header.setState(CustomListViewHeader.RefreshState.STATE_REFRESHING);
                        setPullHeight(headerHeight);
                        refreshListener.onRefresh();
                    } else {
                        setPullHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
