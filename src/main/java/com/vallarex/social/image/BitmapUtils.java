/*
 * Encodes a bitmap as lossless PNG bytes held in memory and can recycle the bitmap once it has
 * been encoded.
 */
package com.vallarex.social.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // Recycling comes after compress has read the pixels, so a caller that passes true must
        // not touch the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] byteArray = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
