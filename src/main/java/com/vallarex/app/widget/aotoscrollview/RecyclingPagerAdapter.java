package com.vallarex.app.widget.aotoscrollview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Written for the missing widget.aotoscrollview.RecyclingPagerAdapter: a PagerAdapter whose
 * pages are plain views given by getView; a page that leaves is kept and handed back to getView
 * as its convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private View recycled;

    public abstract View getView(int position, View convertView, ViewGroup container);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View convertView = recycled;
        recycled = null;
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled = view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
