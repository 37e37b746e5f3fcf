package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 代购支付.
 * Written from its callers' getters and setters (the class was missing).
 */
public class PaymentProxyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer merchantId;
    private Long userId;
    private Integer count;
    private String phone;
    private Integer payChannel;
    private Integer payStatus;
    private Integer status;
    private Integer totalPrice;
    private String showTotalPrice;
    private String showCreateDate;
    private String tradeNo;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShowTotalPrice() {
        return showTotalPrice;
    }

    public void setShowTotalPrice(String showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }

    public String getShowCreateDate() {
        return showCreateDate;
    }

    public void setShowCreateDate(String showCreateDate) {
        this.showCreateDate = showCreateDate;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
