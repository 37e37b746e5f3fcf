/*
 * Extends LinearLayoutManager with a switch that can turn vertical scrolling off. It also catches
 * IndexOutOfBoundsException thrown while laying out children, and sends smoothScrollToPosition
 * through an inner LinearSmoothScroller that snaps the target to the start edge. The scroller
 * takes its direction from the enclosing manager, so the orientation and reverse layout given to
 * the constructors also steer smooth scrolls.
 */
package com.dorritro.xrecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 代理LinearLayoutManager
 */
public class DorritroLinearlayoutManager extends LinearLayoutManager {
    public DorritroLinearlayoutManager(Context context) {super(context);}

    public DorritroLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {super(context, orientation, reverseLayout);}

    public DorritroLinearlayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {super(context, attrs, defStyleAttr, defStyleRes);}

    //增加垂直方向是否可以滚动
    private boolean verticalScrollEnabled = true;
    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {this.verticalScrollEnabled = verticalScrollEnabled;}
    /**
     * Both the flag and the base check must be true; a horizontal manager's base check already
     * returns false, so the flag changes nothing there.
     */
    @Override
    public boolean canScrollVertically() {return verticalScrollEnabled && super.canScrollVertically();}

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout is logged and not rethrown, so that
        // layout pass ends early instead of crashing; other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException unused) {
            Log.e("problem", "meet a IOOBE in RecyclerView");
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, and startSmoothScroll stops any smooth scroll
        // already running before it starts this one.
        DorritroLinearlayoutManager.PositionSmoothScroller positionSmoothScroller = new DorritroLinearlayoutManager.PositionSmoothScroller(recyclerView.getContext());
        positionSmoothScroller.setTargetPosition(position);
        startSmoothScroll(positionSmoothScroller);
    }
    private class PositionSmoothScroller extends LinearSmoothScroller {
        public PositionSmoothScroller(Context context) {
            super(context);
        }

        // 滚动结束时目标项与顶部对齐
        @Override
        protected int getVerticalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START.
            return -1;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which points the vector toward the target along its
            // orientation and flips it when reverse layout is on.
            return DorritroLinearlayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
