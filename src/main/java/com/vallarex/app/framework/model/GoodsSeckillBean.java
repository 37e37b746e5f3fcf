package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 秒杀商品.
 * Written from its callers' getters and setters (the class was missing).
 */
public class GoodsSeckillBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer goodsId;
    private Integer merchantId;
    private String name;
    private Integer price;
    private String showPrice;
    private Integer maxCount;
    private Integer isStart;
    private Long countdown;
    private String dateMemo;
    private Date startDt;
    private Date endDt;
    private GoodsInfoBean goodsInfoBean;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public Integer getIsStart() {
        return isStart;
    }

    public void setIsStart(Integer isStart) {
        this.isStart = isStart;
    }

    public Long getCountdown() {
        return countdown;
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    public String getDateMemo() {
        return dateMemo;
    }

    public void setDateMemo(String dateMemo) {
        this.dateMemo = dateMemo;
    }

    public Date getStartDt() {
        return startDt;
    }

    public void setStartDt(Date startDt) {
        this.startDt = startDt;
    }

    public Date getEndDt() {
        return endDt;
    }

    public void setEndDt(Date endDt) {
        this.endDt = endDt;
    }

    public GoodsInfoBean getGoodsInfoBean() {
        return goodsInfoBean;
    }

    public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }
}
