/*
 * Supplies MagicIndicator's CommonNavigator with one clip-style white title per string and a white
 * line indicator. Tapping a title switches the bound ViewPager to that tab's index.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class TabTitleAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    private List<String> titles;

    private ViewPager viewPager;

    public TabTitleAdapter(Context context,ViewPager viewPager, List<String> titles){
        this.titles = titles;
        this.viewPager = viewPager;
    }

    /**
     * Replaces the titles without notifying the navigator; getCount reads the new list on its next
     * call.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list yields no tabs.
        return titles==null?0:titles.size();
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // Mode 1 is passed straight to LinePagerIndicator, and all indicator colours come from
        // R.color.white.
        linePagerIndicator.setMode(1);
        linePagerIndicator.setColors(context.getResources().getColor(R.color.white));
        return linePagerIndicator;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
        clipPagerTitleView.setText(titles.get(index));
        clipPagerTitleView.setTextColor(context.getResources().getColor(R.color.white));
        clipPagerTitleView.setClipColor(context.getResources().getColor(R.color.white));
        clipPagerTitleView.setTextSize(ScreenUtil.dpToPx(16.0F));

        // index is final, so each listener captures its own tab position for setCurrentItem.
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(index);
            }
        });

        return  clipPagerTitleView;
    }
}
