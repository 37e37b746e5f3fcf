/*
 * Supplies a view pager with a given list of guide page fragments, one page per entry, in list
 * order.
 */
package com.vallarex.app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallarex.app.fragment.GuidePageFragment;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    private List<GuidePageFragment> items = new ArrayList<GuidePageFragment>();

    /**
     * The given list replaces the empty default, and getCount and getItem read it directly.
     */
    public PageFragmentAdapter(FragmentManager fm, List<GuidePageFragment> items) {
        super(fm);
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GuidePageFragment getItem(int position) {
        return items.get(position);
    }
}
