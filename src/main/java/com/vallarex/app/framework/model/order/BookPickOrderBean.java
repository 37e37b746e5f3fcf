/*
 * Summarises one merchant's booked orders for display: the merchant's id, name, picture and
 * address, the number of booked orders, the earliest order time as both a Date and a string, and
 * the opening hours. Each field is independent and set through its own setter. With no explicit
 * constructor, a new instance starts with every field null.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: 预定订单商家信息
 */
public class BookPickOrderBean implements Serializable {
    private static final long serialVersionUID = 3391285780930667778L;

    /**
     * 商户Id
     */
    private Integer merchantId;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 商户图片
     */
    private String merchantPic;

    /**
     * 商家地址
     */
    private String merchantAddress;

    /**
     * 预订订单数量
     */
    private Integer orderCount;

    /**
     * 订单最早时间
     */
    private Date startOrderDate;

    /**
     * 订单最早时间的字符串形式
     */
    private String startOrderDateStr;

    /**
     * 营业时间
     */
    private String openTime;

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPic() {
        return merchantPic;
    }

    public String getOpenTime() {
        return openTime;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object alters this
     * bean.
     */
    public Date getStartOrderDate() {
        return startOrderDate;
    }

    public String getStartOrderDateStr() {
        return startOrderDateStr;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPic(String merchantPic) {
        this.merchantPic = merchantPic;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Nothing links startOrderDate to startOrderDateStr. Setting the Date leaves the string as it
     * was, so a caller that changes one must set the other to keep both describing the same time.
     */
    public void setStartOrderDate(Date startOrderDate) {
        this.startOrderDate = startOrderDate;
    }

    public void setStartOrderDateStr(String startOrderDateStr) {
        this.startOrderDateStr = startOrderDateStr;
    }
}
