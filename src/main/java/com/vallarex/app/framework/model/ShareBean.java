package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 分享信息.
 * Written from its callers' getters and setters (the class was missing).
 */
public class ShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String intro;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
