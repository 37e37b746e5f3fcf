package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * Written for this build (missing from the project): a module's banner picture with its size.
 */
public class AppPicBean implements Serializable {
    private String picUrl;
    private Integer picWidth;
    private Integer picHeight;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public Integer getPicWidth() { return picWidth; }
    public void setPicWidth(Integer picWidth) { this.picWidth = picWidth; }
    public Integer getPicHeight() { return picHeight; }
    public void setPicHeight(Integer picHeight) { this.picHeight = picHeight; }
}
