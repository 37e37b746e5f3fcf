/*
 * Shows picked local media as square Glide thumbnails, each side a quarter of the screen width
 * minus 62dp. For each item it picks a file path from the LocalMedia crop and compression flags.
 * The image is then center-cropped, with a placeholder color and full disk caching.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.util.ScreenUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 媒体适配器
 */
public class LocalMediaAdapter extends BaseAdapter {
    private List<LocalMedia> mediaList;
    private Context context;
    /**
     * Side length in px. For example, a 1080px screen at 3x density gives (1080 - 186) / 4 = 223.
     */
    private int itemSize;

    public LocalMediaAdapter(List<LocalMedia> mediaListVal, Context contextVal) {
        this.context = contextVal;
        this.mediaList = mediaListVal;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int itemPadding = ScreenUtil.dpToPx(62.0F);
        itemSize = (screenWidth - itemPadding) / 4;
    }

    @Override
    public int getCount() {
        if (mediaList == null) {
            return 0;
        }
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_media_item2, null);
        ImageView iv_media = view.findViewById(R.id.iv_media);

        LocalMedia localMediaBean = mediaList.get(position);

        iv_media.getLayoutParams().width = itemSize;
        iv_media.getLayoutParams().height = itemSize;

        String compressPath;
        // The path follows the flags: cut and not compressed loads the cut path, not cut and not
        // compressed loads the original path, and any compressed item loads the compress path.
        if (localMediaBean.isCut() && !localMediaBean.isCompressed()) {
            //裁剪
            compressPath = localMediaBean.getCutPath();
        } else if (!localMediaBean.isCompressed() && (!localMediaBean.isCut() || !localMediaBean.isCompressed())) {
            //原图
            compressPath = localMediaBean.getPath();
        } else {
            compressPath = localMediaBean.getCompressPath();
        }

        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.no_data).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        Glide.with(context).load(compressPath).apply(options).into(iv_media);

        return view;
    }
}
