package com.dorritro.table.data.format.draw;

import android.content.Context;

/**
 * The maker's table library: a cell drawn as its text with an image from a resource beside it
 * direction: 0 left, 1 top, 2 right, 3 bottom of the text.
 */
public abstract class ImageResDrawFormat<T> {
    public final int imageWidth;
    public final int imageHeight;
    public final int direction;
    public final int drawPadding;

    public ImageResDrawFormat(int imageWidth, int imageHeight, int direction, int drawPadding) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.direction = direction;
        this.drawPadding = drawPadding;
    }

    /** the context the image resource is loaded from */
    protected abstract Context imageContext();

    /** the image resource of a cell */
    protected abstract int imageResourceId(T t, String value, int position);

    public Context getContext() {
        return imageContext();
    }

    public int getResourceID(T t, String value, int position) {
        return imageResourceId(t, value, position);
    }
}
