package com.vallarex.app.framework.model.img;

import java.io.Serializable;

/**
 * 图片地址.
 * Written from its callers' getters and setters (the class was missing).
 */
public class CrawlerImgBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
