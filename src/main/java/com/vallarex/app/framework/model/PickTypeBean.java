package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 配送类型.
 * Written from its callers' getters and setters (the class was missing).
 */
public class PickTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private Integer isArea;
    private Integer isMerchantPrice;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsArea() {
        return isArea;
    }

    public void setIsArea(Integer isArea) {
        this.isArea = isArea;
    }

    public Integer getIsMerchantPrice() {
        return isMerchantPrice;
    }

    public void setIsMerchantPrice(Integer isMerchantPrice) {
        this.isMerchantPrice = isMerchantPrice;
    }
}
