package com.vallarex.app.fragment;

import android.graphics.Bitmap;

/**
 * Given the cropped picture by ImageCropFragment (written from its callers; the class was
 * missing).
 */
public interface ImageCropListener {
    void onCropped(Bitmap croppedImage);
}
