package com.vallarex.app.framework.db.bean;

import java.util.Date;

/**
 * greenDAO entity (written by hand as greenDAO's generator would make it; the class was missing).
 * One cart per user and merchant: the goods as a JSON list of GoodsOrderbean.
 */
public class ShoppingInfo {

    private Long id;
    private Long userId;
    private Integer merchantId;
    private String merchantName;
    private Integer goodsCount;
    private Date operateDate;
    private String goodsJson;

    public ShoppingInfo() {
    }

    public ShoppingInfo(Long id, Long userId, Integer merchantId, String merchantName, Integer goodsCount, Date operateDate, String goodsJson) {
        this.id = id;
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.goodsCount = goodsCount;
        this.operateDate = operateDate;
        this.goodsJson = goodsJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public Date getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(Date operateDate) {
        this.operateDate = operateDate;
    }

    public String getGoodsJson() {
        return goodsJson;
    }

    public void setGoodsJson(String goodsJson) {
        this.goodsJson = goodsJson;
    }
}
