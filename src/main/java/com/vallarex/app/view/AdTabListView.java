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
public class AdTabListView extends View {
    /**
     * rootView and childXRecyclerView are never assigned here, so both getters return null as this
     * class stands.
     */
    private View rootView;
    private ChildXRecyclerView childXRecyclerView;
    private List<Object> menuBeanList = new ArrayList<>();
    private List<Object> bannerList = new ArrayList<>();

    public AdTabListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildXRecyclerView getChildXRecyclerView() {
        return childXRecyclerView;
    }

    /**
     * Returns this field instead of the top of the view hierarchy, so callers get null, not the
     * framework's result.
     */
    @Override
    public View getRootView() {
        return rootView;
    }
}
