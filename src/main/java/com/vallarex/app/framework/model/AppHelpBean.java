package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 帮助条目.
 * Written from its callers' getters and setters (the class was missing).
 */
public class AppHelpBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
