package com.vallarex.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.vallarex.service.store.model.PicFlow;

import java.util.List;

/**
 * Pages of PicViewPagerActivity and ItemInfoPicActivity: one picture each, the large one (bpic)
 * when there is one (written from its callers; the class was missing).
 */
class PicPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<PicFlow> picFlows;

    PicPagerAdapter(PicViewPagerActivity activity) {
        this(activity, activity.picFlows);
    }

    PicPagerAdapter(Context context, List<PicFlow> picFlows) {
        this.context = context;
        this.picFlows = picFlows;
    }

    static String urlOf(PicFlow picFlow) {
        return picFlow.getBpic() != null ? picFlow.getBpic() : picFlow.getPic();
    }

    @Override
    public int getCount() {
        return picFlows.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(urlOf(picFlows.get(position))).into(imageView);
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
