package com.vallarex.app.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Written for the missing helper.ImageLoader (other app version): loads a picture's URL into an
 * ImageView at the given size in pixels, through Glide.
 */
public class ImageLoader {

    public static void displayImage(ImageView imageView, String url, int width, int height) {
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }
}
