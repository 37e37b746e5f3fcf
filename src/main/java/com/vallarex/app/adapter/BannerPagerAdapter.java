/*
 * Feeds an auto-scrolling banner pager with one image page per banner. Each call builds a new
 * center-cropped ImageView and has Glide load the banner's pic URL into it; a tap on the page
 * posts a notice-view event carrying that banner and the source tag. In infinite mode the pager
 * sees Integer.MAX_VALUE pages, and each position wraps onto the list by modulo; otherwise
 * positions map straight to list indexes. Errors while building a page are logged instead of
 * thrown.
 */
package com.vallarex.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.PrefsViewUtil;
import com.vallarex.app.widget.aotoscrollview.RecyclingPagerAdapter;
import com.vallarex.app.widget.autoImage.AutoScrollViewPager;

import java.util.List;

/**
 * 图片轮播
 */
public class BannerPagerAdapter extends RecyclingPagerAdapter {
    //运行上下文
    private Context context;
    //图片列表
    private List<RecommendBean> banners;
    //应该显示的真实数量
    private int realCount;
    //是否无限滚动
    private boolean infinite;
    //事件来源
    private String sourceTag;

    public BannerPagerAdapter(Context context, List<RecommendBean> banners, AutoScrollViewPager viewPager, String sourceTag) {
        this.context = context;
        this.banners = banners;
        // Taken once here, so the modulo in toRealPosition wraps over the list size as it was at
        // construction.
        this.realCount = PrefsViewUtil.sizeOrZero(banners);
        this.infinite = false;
        this.infinite = false;
        this.sourceTag = sourceTag;
    }

    /**
     * Maps a pager position to a list index; with 3 banners in infinite mode, position 7 gives 7 %
     * 3 = 1.
     */
    private int toRealPosition(int position) {
        if (infinite) {
            return position % realCount;
        } else {
            return position;
        }
    }

    /**
     * Returns the adapter itself so the call can be chained after the constructor.
     */
    public BannerPagerAdapter setInfinite(boolean stopFlipping) {
        this.infinite = stopFlipping;
        return this;
    }

    @Override
    public int getCount() {
        return infinite ? Integer.MAX_VALUE : PrefsViewUtil.sizeOrZero(banners);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageHolder holder;
        View view = convertView;
        try {
            holder = new ImageHolder();
            ImageView imageView = new ImageView(context);
            view = imageView;
            holder.image = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setElevation(1);
            // A null or empty URL leaves the ImageView blank, with no Glide request made.
            String url = banners.get(toRealPosition(position)).getPic();
            if (url != null && !"".equals(url)) {
                Glide.with(context).load(url).into(holder.image);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveEventPoster.postNoticeView(banners.get(toRealPosition(position)), sourceTag);
                }
            });
        } catch (Exception e) {
            Log.e("ImagePagerAdapter", e.toString());
        }
        return view;
    }

    private static class ImageHolder {
        ImageView image;
    }
}
