// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.x, not served by any registry;
// the served 2.x has another package): pulling the content down from its top shows a header and,
// once released past the header height, calls the refresh listeners until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;
    private final HeaderView header;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    private static class HeaderView extends TextView implements RefreshHeader {
        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        public View getView() {
            return this;
        }
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderView(context);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int offset, boolean isDragging) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setTranslationY(offset - headerHeight);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderMoving(header, isDragging, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        moveTo(headerHeight, false);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        moveTo(0, false);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    int offset = (int) Math.min(Math.max(0, (ev.getY() - downY) / 2), headerHeight * 2);
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                    moveTo(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing) {
                    if ((ev.getY() - downY) / 2 >= headerHeight) {
                        startRefresh();
                    } else {
                        moveTo(0, false);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
