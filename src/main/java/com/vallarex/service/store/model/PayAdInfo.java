/*
 * Records one paid ad order: who placed it, its category, channel and info ids, the total price,
 * how and when it was paid with a status and trade numbers, the creation time, and per-channel
 * PayAdInfoDetail lines. Every member only stores or returns its field.
 */
package com.vallarex.service.store.model;

import java.util.Date;
import java.util.List;

/**
 * Not Serializable, unlike AdPrice, so it cannot be put in an Android Bundle or Intent extra as a
 * Serializable.
 */
public class PayAdInfo {
    private Integer id;

    private Integer userId;

    private Integer categoryId;

    private Integer channelId;

    private Float totalPrice;

    private Integer payChannel;

    /**
     * Kept apart from tradeNo; each is set on its own and neither is derived from the other.
     */
    private String payTradeNo;

    private Integer payStatus;

    /**
     * java.util.Date is mutable and the getters return the stored instance, so changing a returned
     * date also changes this record; the same holds for createDate.
     */
    private Date payDate;

    private String tradeNo;

    private Integer infoId;

    private Date createDate;

    /**
     * A list of PayAdInfoDetail, not the AdPaymentDetail lines AdPrice holds, so an AdPrice list
     * cannot be assigned here directly.
     */
    private List<PayAdInfoDetail> lstChannelPrice;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayTradeNo() {
        return payTradeNo;
    }

    public void setPayTradeNo(String payTradeNo) {
        this.payTradeNo = payTradeNo;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<PayAdInfoDetail> getLstChannelPrice() {
		return lstChannelPrice;
	}

	public void setLstChannelPrice(List<PayAdInfoDetail> lstChannelPrice) {
		this.lstChannelPrice = lstChannelPrice;
	}

}
