package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 图片: value is the picture's address, bValue the large picture's.
 * Written from its callers' getters and setters (the class was missing).
 */
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String bValue;
    private String picCode;
    private Integer width;
    private Integer height;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getbValue() {
        return bValue;
    }

    public void setbValue(String bValue) {
        this.bValue = bValue;
    }

    public String getPicCode() {
        return picCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
