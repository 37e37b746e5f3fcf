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
     * rootView and childXRecyclerView are never assigned here, so getChildXRecyclerView returns null
     * as this class stands.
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
     * Returns this field when set, otherwise the top of the view hierarchy as the framework
     * reports it.
     */
    @Override
    public View getRootView() {
        return rootView != null ? rootView : super.getRootView();
    }
}
