/*
 * Row holder for a tabbed section: a MagicIndicator tab bar inside a RelativeLayout above a
 * ViewPager, all assigned by SeckillDataViewHolder_ViewBinding.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallarex.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SeckillDataViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tabLayout)
    RelativeLayout tabLayout;
    @BindView(R.id.magic_indicator4)
    MagicIndicator magicIndicator;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    protected SeckillDataViewHolder(View itemView) {
        super(itemView);
    }
}
