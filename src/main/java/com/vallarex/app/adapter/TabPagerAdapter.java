/*
 * Supplies a fixed list of BaseFragment pages and their titles to a ViewPager through
 * FragmentStatePagerAdapter. Page i is fragments.get(i) with title titles.get(i), and the page
 * count comes from titles, so fragments must be at least as long as titles for every index to
 * resolve.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallarex.app.fragment.BaseFragment;

import java.util.List;

/**
 * Tab Pager 适配器
 */
public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<String> titles;

    private List<BaseFragment> fragments;

    //公共构造方法
    public TabPagerAdapter(androidx.fragment.app.FragmentManager fm, List<String> titles,List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
    //获取对应指定页处的Fragment对象
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so a position always maps to the
        // same fragment object.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object	;
    }

    //获取Fragment对象的个数
    @Override
    public int getCount() {
        return titles.size();
    }

    //获取对应指定页处的标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    /**
     * 判断isViewFromObject的规则
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // A page matches a view only when that view is the fragment's root view.
        return  view == ((Fragment)object).getView();

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // calls destroyItem and instantiateItem again for each page.
        return POSITION_NONE;
    }

}
