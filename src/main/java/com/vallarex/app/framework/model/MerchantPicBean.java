package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * Written for this build (missing from the project): one picture of a merchant's photo list; a
 * bean with only a title is the list's header row.
 */
public class MerchantPicBean implements Serializable {
    private String title;
    private ImageBean picImage;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ImageBean getPicImage() { return picImage; }
    public void setPicImage(ImageBean picImage) { this.picImage = picImage; }
}
