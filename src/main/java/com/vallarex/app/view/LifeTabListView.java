package com.vallarex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorritro.xrecyclerview.ChildXRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义视图，持有子列表 ChildXRecyclerView
 */
public class LifeTabListView extends View {
    /**
     * Neither field is assigned in this class, so getChildXRecyclerView returns null.
     */
    private View rootView;
    private ChildXRecyclerView childXRecyclerView;

    private List<Object> menuBeanList = new ArrayList<>();

    public LifeTabListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LifeTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildXRecyclerView getChildXRecyclerView() {
        return childXRecyclerView;
    }

    /**
     * Replaces View.getRootView; returns this field when set, otherwise the hierarchy root.
     */
    @Override
    public View getRootView() {
        return rootView != null ? rootView : super.getRootView();
    }

}
