package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 推荐.
 * Written from its callers' getters and setters (the class was missing).
 */
public class RecommendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer type;
    private String typeName;
    private String title;
    private String pic;
    private String url;
    private String relateId;
    private Integer isClick;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public Integer getIsClick() {
        return isClick;
    }

    public void setIsClick(Integer isClick) {
        this.isClick = isClick;
    }
}
