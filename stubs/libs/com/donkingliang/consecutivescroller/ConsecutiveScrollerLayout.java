// Stand-in for com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout (not served by any
// registry): stacks its children vertically; reports scrolling inside it to the vertical scroll
// listener and tells whether its last child is scrolled to the bottom.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class ConsecutiveScrollerLayout extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    private OnScrollChangeListener onVerticalScrollChangeListener;
    private int lastScrollY;

    private final ViewTreeObserver.OnScrollChangedListener treeScrollListener = () -> {
        if (onVerticalScrollChangeListener != null) {
            int scrollY = getScrollY();
            View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
            if (last != null) {
                scrollY += last.getScrollY();
            }
            onVerticalScrollChangeListener.onScrollChange(this, scrollY, lastScrollY, SCROLL_STATE_IDLE);
            lastScrollY = scrollY;
        }
    };

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        onVerticalScrollChangeListener = listener;
    }

    public boolean isScrollBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        return !getChildAt(getChildCount() - 1).canScrollVertically(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(treeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(treeScrollListener);
        super.onDetachedFromWindow();
    }
}
