/*
 * Shows candidate images two to a row in square cells and lets the user tick them by URL. The
 * limit on ticks takes account of media already chosen elsewhere. The constructor fills
 * selectedUrls from the LocalMedia list and sets maxCount. Each tap toggles the URL, swaps the
 * check icon and passes selectedUrls to StringListListener.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.img.CrawlerImgBean;
import com.vallarex.app.listener.StringListListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择adapter
 */
public class ImagePickerAdapter extends BaseAdapter {

    private Context context;

    //图片列表
    private List<CrawlerImgBean> images;

    /**
     * The listener receives this same list object on every tap.
     */
    private List<String> selectedUrls = new ArrayList<>();

    //选择监听
    private StringListListener listener;

    /**
     * Half the screen width, so two square cells fit across.
     */
    private int itemWidth;

    /**
     * Limit on selectedUrls.size(); it starts at totalCount and addSelectedMedia may lower it.
     */
    private int maxCount;

    //调用方给的张数上限
    private int totalCount;

    public ImagePickerAdapter(Context context, List<CrawlerImgBean> images,List<LocalMedia> selectedMedias,String sizeRule,int count,StringListListener listener){
        this.context = context;
        this.images = images;
        itemWidth = ScreenUtil.getScreenWidth(context)/2;

        totalCount = count;
        maxCount = count;
        addSelectedMedia(selectedMedias);

        this.listener = listener;
    }

    public void setImages(List<CrawlerImgBean> images){
        this.images = images;
    }

    //加载已选列表
    public void addSelectedMedia(List<LocalMedia> selectedMedias){
        // A null or empty list leaves maxCount as it is.
        if(selectedMedias!=null && selectedMedias.size()>0){
            // The other media use up slots of the constructor's count: with a count of 9 and 5
            // media of which 2 qualify, maxCount becomes 9 - 5 + 2 = 6.
            for(int k = 0;k<selectedMedias.size();k++){
                LocalMedia item = selectedMedias.get(k);
                // Only media with mime type "-1", an original path and no file name are counted as
                // picks from this grid. A path already present is not added twice.
                if(item.getMimeType()!=null && item.getMimeType().equals("-1")){
                    String serverUrl = item.getFileName();
                    if(item.getOriginalPath()!=null && !selectedUrls.contains(item.getOriginalPath()) && serverUrl==null){
                        selectedUrls.add(item.getOriginalPath());
                    }
                }
            }
            //如果减少了已结果的张数，则调整maxCount
            maxCount = totalCount - selectedMedias.size() + selectedUrls.size();
        }
    }

    @Override
    public int getCount() {
        if(images==null){
            return 0;
        }
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //listview的item渲染
    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View objectView;
        try {
            objectView = LayoutInflater.from(context).inflate(R.layout.item_select_image_bottom, null);
            final ImageView imgView = objectView.findViewById(R.id.ll_item_tag);

            // Width and height are set equal to make the cell square.
            imgView.getLayoutParams().width = itemWidth;
            imgView.getLayoutParams().height = itemWidth;

            // Shows a grey placeholder while loading and caches both the source and transformed
            // images on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop().placeholder(R.color.black_5)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(images.get(position).getUrl()).apply(requestOptions).into(imgView);

            final ImageView checkIcon = objectView.findViewById(R.id.iv_image_select);

            // The icon is chosen from membership in selectedUrls on every bind, since views are
            // rebuilt each time.
            if(selectedUrls!=null && selectedUrls.contains(images.get(position).getUrl())){
                //已经选择则
                Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_main_appbar_action_agree);
                checkIcon.setImageDrawable(drawableImage);
            }else{
                //未选择则
                Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_item_select);
                checkIcon.setImageDrawable(drawableImage);
            }

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedUrls.contains(images.get(position).getUrl())){
                        Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_item_select);
                        checkIcon.setImageDrawable(drawableImage);
                        selectedUrls.remove(images.get(position).getUrl()+"");
                    }else{
                        // For example, with maxCount 6, a tap at size 5 is accepted and the next
                        // one gets the toast.
                        if(selectedUrls.size()<maxCount){
                            Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_main_appbar_action_agree);
                            checkIcon.setImageDrawable(drawableImage);
                            selectedUrls.add(images.get(position).getUrl()+"");
                        }else{
                            ToastHelper.getInstance(context).showToast("最多选择"+maxCount+"张,请先删除图片");
                        }
                    }
                    // Also called when a tap was refused, passing the unchanged list.
                    if(listener != null){
                        listener.onStringListLoaded(selectedUrls);
                    }
                }
            });
        }catch(Exception e){
            // The fallback cell has no image and no click handler.
            objectView = LayoutInflater.from(context).inflate(R.layout.item_select_image_bottom, null);
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return objectView;
    }

}
