/*
 * Row holder that exposes a tab strip and a ViewPager, whose fields LifeListViewHolder_ViewBinding
 * fills in.
 */
package com.vallarex.app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallarex.app.R;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

/**
 * Holder for生活圈列表.
 */
public class LifeListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Only passes the view up, so both fields stay null until a binding object assigns them.
     */
    protected LifeListViewHolder(View itemView) {
        super(itemView);
    }
}
