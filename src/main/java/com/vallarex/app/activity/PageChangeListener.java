package com.vallarex.app.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of PicViewPagerActivity: keeps the current position and its "n/total" counter
 * (written from its caller; the class was missing).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final PicViewPagerActivity activity;

    PageChangeListener(PicViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.indexText.setText((position + 1) + "/" + activity.picFlows.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
