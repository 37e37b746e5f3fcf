/*
 * Grid adapter for picked LocalMedia entries, drawn as square cells sized to a third of the screen
 * width minus 60dp. An entry whose mime type is "0" is drawn as a tile that calls SelectListener;
 * every other entry is drawn as a photo loaded with Glide from its cut, compressed or original
 * path, with a delete icon that reports its position to PositionListener when that listener is
 * set.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallarex.app.R;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GoodsPhotoAdapter extends BaseAdapter {

    private SelectListener selectListener;

    private PositionListener positionListener;

    private Context context;

    /**
     * Replaced by the constructor argument, which may be null; getCount treats null as empty.
     */
    private List<LocalMedia> mediaList = new ArrayList<LocalMedia>();

    private Integer itemSize;

    /**
     * 构造方法
     */
    public GoodsPhotoAdapter(Context context, List<LocalMedia> mediaList, SelectListener selectListener, PositionListener positionListener) {
        this.context = context;
        this.mediaList = mediaList;
        // Cell side in pixels; e.g. a 1080px wide screen at 3x density gives (1080 - 180) / 3 =
        // 300.
        this.itemSize = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(60))/3;

        if (selectListener!=null) {
            this.selectListener = selectListener;
        }
        if (positionListener != null) {
            this.positionListener = positionListener;
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Swaps the reference only; callers notify the adapter to redraw.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object getItem(int index) {
        return mediaList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        // A new row is inflated on every call and the convert view is not used, so no state
        // carries over from another position.
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_photo, null);
            // Falls back to 40dp when the computed side came out 0.
            if(itemSize==null||itemSize==0){
                itemSize = ScreenUtil.dpToPx(40);
            }
            AlignTextView titleView = (AlignTextView) view.findViewById(R.id.tv_goods_name);

            ImageView imageView = (ImageView) view.findViewById(R.id.photo);//照片
            ImageView deleteImg = (ImageView) view.findViewById(R.id.delete);
            RelativeLayout relativeSelect = (RelativeLayout) view.findViewById(R.id.relative_show);
            RelativeLayout relativeItem = (RelativeLayout) view.findViewById(R.id.relative_item);

            // Both the cell and the image are forced square at itemSize.
            relativeItem.getLayoutParams().width = itemSize;
            relativeItem.getLayoutParams().height = itemSize;
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
            LocalMedia media = mediaList.get(position);
            // The tile keeps its title and hides relative_show; its click is wired only when a
            // SelectListener exists.
            if(media.getMimeType()!=null&&"0".equals(media.getMimeType())){
                relativeItem.setVisibility(View.VISIBLE);
                relativeSelect.setVisibility(View.GONE);
                if (selectListener!=null) {
                    relativeItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectListener.onSelectClick();
                        }
                    });
                }
            }else{
                titleView.setVisibility(View.GONE);
                if (positionListener != null) {
                    deleteImg.setVisibility(View.VISIBLE);
                    deleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the bound position only; removing the entry is left to the
                            // listener.
                            positionListener.onPositionClick(position);
                        }
                    });
                } else {
                    deleteImg.setVisibility(View.INVISIBLE);
                }
                String path = "";
                // A cut but uncompressed image uses the cut path; any compressed image uses the
                // compressed path; otherwise mime type "-1" uses the original path and everything
                // else the plain path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    if (media.getMimeType()!=null&&media.getMimeType().equals("-1")){
                        path = media.getOriginalPath();
                    }else{
                        path = media.getPath();
                    }

                }
                // Center-cropped, with the default_food color as placeholder while loading, and
                // DiskCacheStrategy.ALL caching both the source data and the decoded result.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.color.default_food)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                com.bumptech.glide.Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception ex) {
            // On any failure a goods_detail_sku_item view is returned instead, so the grid still
            // receives a view for the position.
            view = LayoutInflater.from(context).inflate(R.layout.goods_detail_sku_item, null);
            Log.e("getView", String.valueOf(ex.getLocalizedMessage()), ex);
        }
        return view;
    }

    public interface SelectListener {
        void onSelectClick();
    }

    public interface PositionListener {
        void onPositionClick(int position);
    }

}
