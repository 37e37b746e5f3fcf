package com.dorritro.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.xrecyclerview.adapter.NestedRecyclerAdapter;

/**
 * Written for the maker's xrecyclerview library (its class is missing here): the outer list of a
 * page whose last section holds a ChildXRecyclerView (named by its NestedRecyclerAdapter). The
 * outer list stops scrolling up while the child list is scrolled away from its top.
 */
public class ParentXRecyclerView extends RecyclerView {

    public ParentXRecyclerView(Context context) {
        super(context);
    }

    public ParentXRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentXRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
                if (dy < 0 && isChildScrolled()) {
                    return 0;
                }
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        });
    }

    private ChildXRecyclerView getChildRecyclerView() {
        if (getAdapter() instanceof NestedRecyclerAdapter) {
            return ((NestedRecyclerAdapter) getAdapter()).getChildRecyclerView();
        }
        return null;
    }

    /** True while the nested child list is scrolled away from its first row. */
    public boolean isChildScrolled() {
        ChildXRecyclerView child = getChildRecyclerView();
        return child != null && child.isAttachedToWindow() && child.canScrollVertically(-1);
    }
}
