/*
 * Pages a fixed list of pre-built views in a ViewPager. Each page's key object is the View itself:
 * it is added to the container when the page is instantiated and removed when it is destroyed.
 * That is why isViewFromObject is a simple identity check.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views){
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view detaches it from the pager, so the same instance can be added again
        // when its page comes back.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
