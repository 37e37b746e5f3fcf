package com.vallarex.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.vallarex.service.store.model.PicFlow;

/**
 * Pages of PicViewPagerActivity: one picture each, the large one (bpic) when there is one
 * (written from its caller; the class was missing).
 */
class PicPagerAdapter extends PagerAdapter {

    private final PicViewPagerActivity activity;

    PicPagerAdapter(PicViewPagerActivity activity) {
        this.activity = activity;
    }

    static String urlOf(PicFlow picFlow) {
        return picFlow.getBpic() != null ? picFlow.getBpic() : picFlow.getPic();
    }

    @Override
    public int getCount() {
        return activity.picFlows.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        Glide.with(activity).load(urlOf(activity.picFlows.get(position))).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
