package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告价格.
 * Written from its callers' getters and setters (the class was missing).
 */
public class AdPriceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Float price;
    private String totalPrice;
    private Integer totalDays;
    private String publishTime;
    private List<PaymentInfoDetailBean> lstAreaPrice;

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<PaymentInfoDetailBean> getLstAreaPrice() {
        return lstAreaPrice;
    }

    public void setLstAreaPrice(List<PaymentInfoDetailBean> lstAreaPrice) {
        this.lstAreaPrice = lstAreaPrice;
    }
}
