// Stand-in for com.yinglan.scrolllayout.ScrollLayout (not served by any registry): a panel that
// holds its content and reports scrolling to its OnScrollChangedListener as a progress from 0
// (scrolled up to the top) to 1 (at rest).
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {
    public enum Status { EXPANDED, CLOSED, EXIT }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private OnScrollChangedListener listener;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            int range = Math.max(1, getHeight());
            listener.onScrollProgressChanged(1f - Math.min(1f, Math.max(0f, t / (float) range)));
            listener.onChildScroll(t);
            listener.onScrollFinished(t <= 0 ? Status.CLOSED : Status.EXPANDED);
        }
    }
}
