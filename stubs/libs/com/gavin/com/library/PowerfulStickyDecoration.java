// Stand-in for com.gavin.com.library.PowerfulStickyDecoration (StickyDecoration, not served by any
// registry): a RecyclerView decoration that puts a group header view above the first row of each
// group and keeps the current group's header stuck at the top.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private final SparseArray<View> headerCache = new SparseArray<>();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final PowerGroupListener listener;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(listener);
        }
    }

    /** Replaces the header of the group at position with viewGroup and redraws the list. */
    public void notifyRedraw(RecyclerView recyclerView, View viewGroup, int position) {
        headerCache.put(position, viewGroup);
        recyclerView.invalidateItemDecorations();
    }

    private boolean isFirstInGroup(int position) {
        if (position <= 0) {
            return position == 0;
        }
        String name = listener.getGroupName(position);
        return name != null && !name.equals(listener.getGroupName(position - 1));
    }

    private View header(RecyclerView parent, int position) {
        View view = headerCache.get(position);
        if (view == null) {
            view = listener.getGroupView(position);
            if (view == null) {
                return null;
            }
            headerCache.put(position, view);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int groupStart(int position) {
        while (position > 0 && !isFirstInGroup(position)) {
            position--;
        }
        return position;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            View header = header(parent, position);
            outRect.top = header == null ? 0 : header.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        boolean stuckDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!stuckDrawn) {
                stuckDrawn = true;
                View header = header(parent, groupStart(position));
                if (header != null) {
                    int height = header.getMeasuredHeight();
                    int top = Math.max(parent.getPaddingTop(), child.getTop() - (isFirstInGroup(position) ? height : 0));
                    View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
                    if (next != null) {
                        int nextPosition = parent.getChildAdapterPosition(next);
                        if (nextPosition != RecyclerView.NO_POSITION && isFirstInGroup(nextPosition)) {
                            top = Math.min(top, next.getTop() - height * 2);
                        }
                    }
                    draw(c, header, left, top);
                }
                continue;
            }
            if (isFirstInGroup(position)) {
                View header = header(parent, position);
                if (header != null) {
                    draw(c, header, left, child.getTop() - header.getMeasuredHeight());
                }
            }
        }
    }

    private void draw(Canvas c, View header, int left, int top) {
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }
}
