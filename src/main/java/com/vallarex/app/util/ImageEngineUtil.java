package com.vallarex.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Written for the missing util.ImageEngineUtil: the picture selector's image engine, which loads
 * the pictures of its grid, folders and preview through Glide.
 */
public class ImageEngineUtil {
    private static ImageEngine instance;

    public static synchronized ImageEngine getImageEngine() {
        if (instance == null) {
            instance = new ImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).into(imageView);
                }

                @Override
                public void loadImage(Context context, String url, ImageView imageView,
                                      SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
                    Glide.with(context).load(url).into(imageView);
                }

                @Override
                public void loadFolderImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
                }

                @Override
                public void loadGridImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).centerCrop().into(imageView);
                }
            };
        }
        return instance;
    }
}
