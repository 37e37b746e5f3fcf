package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 版本信息.
 * Written from its callers' getters and setters (the class was missing).
 */
public class VersionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer versionCode;
    private String versionName;
    private String url;
    private String title;
    private List<String> content;
    private Integer type;
    private Integer state;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
