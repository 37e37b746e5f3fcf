package com.vallarex.app.helper;

import android.graphics.Bitmap;

/**
 * The last cropped picture, handed from ImageActivity to its caller (written from its callers;
 * the class was missing): the bitmap and its JPEG bytes as Base64 text.
 */
public class ImageHolder {
    public static Bitmap bitmap;
    public static String imageBase64;
}
