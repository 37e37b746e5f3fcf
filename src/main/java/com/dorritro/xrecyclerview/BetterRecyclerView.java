package com.dorritro.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Written for the maker's xrecyclerview library (its class is missing here): a RecyclerView for
 * lists nested in other lists, which takes a touch gesture only when it moves along its own
 * scroll direction, so the outer list keeps the cross-direction drags.
 */
public class BetterRecyclerView extends RecyclerView {
    private final int touchSlop;
    private int initialTouchX;
    private int initialTouchY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialTouchX = (int) (e.getX() + 0.5f);
            initialTouchY = (int) (e.getY() + 0.5f);
            return super.onInterceptTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_MOVE && getLayoutManager() != null) {
            int dx = (int) (e.getX() + 0.5f) - initialTouchX;
            int dy = (int) (e.getY() + 0.5f) - initialTouchY;
            boolean horizontal = getLayoutManager().canScrollHorizontally();
            boolean vertical = getLayoutManager().canScrollVertically();
            if (getScrollState() != SCROLL_STATE_DRAGGING) {
                if (horizontal && Math.abs(dx) > touchSlop && Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (vertical && Math.abs(dy) > touchSlop && Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
