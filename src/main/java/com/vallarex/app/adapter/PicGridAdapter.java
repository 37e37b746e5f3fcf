/*
 * Shows image URLs as square grid cells loaded with Glide, using centre crop, a placeholder
 * colour, full disk caching and a cross-fade. Cells are recycled through a ViewHolder, and
 * imageViews records the ImageView last bound at each position. Tapping a cell builds a
 * PicViewInfo for every non-empty URL, each with its cell's current on-screen bounds. It then
 * posts that list with the tapped picture's index and sourceTag to LiveEventPoster for full-size
 * viewing.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.LiveEventPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: 图片的适配器</li>
 * </ul>
 */
public class PicGridAdapter extends BaseAdapter{

    private Context context;
    private List<String> imageUrls;
    private com.bumptech.glide.request.transition.DrawableCrossFadeFactory imageOptions;
    private List<ImageView> imageViews;
    /**
     * Stays 0 unless the constructor's size is 3 or 4.
     */
    private int itemSize;
    /**
     * 用来区分调用该方法的标识
     */
    private String sourceTag;

    public PicGridAdapter(Context context, List<String> imageUrls, int size, int width, String sourceTag) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.sourceTag = sourceTag;
        // For example, a 1080px screen with width 30dp at density 3 (90px) gives (1080-90)/3 =
        // 330px per cell.
        if(size==3){//行内显示3列，平均宽度
            this.itemSize = (com.vallarex.app.util.ScreenUtil.getScreenWidth(context)-
                    com.vallarex.app.util.ScreenUtil.dpToPx(width))/3;
        }else if(size==4){//行内显示4列，平均宽度
            this.itemSize = (com.vallarex.app.util.ScreenUtil.getScreenWidth(context)-
                    com.vallarex.app.util.ScreenUtil.dpToPx(width))/4;
        }
        imageViews = new ArrayList<ImageView>();
        com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder builder = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        // One cross-fade factory is built here and reused for every load.
        imageOptions = builder.build();
    }

    @Override
    public int getCount() {
        if(imageUrls==null){
            return 0;
        }
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.ad_select_img);
            // Width and height are both itemSize, so every cell is square.
            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // imageViews is indexed by position and holds the cell last bound to each position.
        while (imageViews.size() <= position) {
            // Padding with the current view keeps the set below in range. For example, if position
            // 5 is bound first into an empty list, six entries are added, and then entry 5 is set.
            imageViews.add(holder.imageView);
        }
        imageViews.set(position, holder.imageView);
        String imageUrl = imageUrls.get(position);
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        com.bumptech.glide.Glide.with(context).load(imageUrl).apply(requestOptions)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with(imageOptions)).into(holder.imageView);
        // The listener goes on the view just recorded for this position, which is this cell's
        // ImageView.
        bindClickListener(imageViews, imageUrls, position);
        return convertView;
    }

    /**
     * 设置点击请求
     */
    private void bindClickListener(final List<ImageView> imageViews,
                                   final List<String> imageUrls, final int position) {
        imageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PicViewInfo> pics = new ArrayList<>();
                if(imageUrls!=null){
                    // For example, with URLs ["a", "", "c"] and a tap on position 2: i=1 is empty
                    // and below 2, so picIndex becomes 1. pics then holds a and c, and index 1 is
                    // c.
                    int picIndex = position;
                    for(int i=0;i<imageUrls.size();i++){
                        // URLs rejected by the check get no PicViewInfo; picIndex skips those
                        // before the tapped cell, so it indexes the tapped picture in pics.
                        if(!com.blankj.utilcode.util.StringUtils.isEmpty(imageUrls.get(i))){
                            PicViewInfo picViewInfo = new PicViewInfo(imageUrls.get(i));
                            Rect bounds;
                            // A URL with no recorded view takes the bounds of the last recorded
                            // view.
                            if(i>imageViews.size()-1){
                                ImageView lastView = imageViews.get(imageViews.size()-1);
                                bounds = new Rect();
                                lastView.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            }else{
                                ImageView picView = imageViews.get(i);
                                bounds = new Rect();
                                // Bounds are read at tap time. A recycled view recorded under
                                // several positions reports wherever it currently sits.
                                picView.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            }
                            pics.add(picViewInfo);
                        }else if(i<position){
                            picIndex--;
                        }
                    }
                    // Nothing is posted when every URL is empty or sourceTag is null.
                    if(pics.size()>0&&sourceTag!=null){
                        LiveEventPoster.postPicBigView(pics,picIndex,sourceTag);
                    }
                }
            }
        });
    }

    private class ViewHolder{
        ImageView imageView;
    }

}
