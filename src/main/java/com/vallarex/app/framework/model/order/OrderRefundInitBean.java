/*
 * Holds the data needed to start a refund on an order: the merchant, the goods and their count,
 * the amount, display text, rules, a memo and a type code. It has no logic. Each getter returns
 * the field as last set, and every field stays null until its setter runs, so readers must handle
 * null for the boxed Integers and the lists alike. Setters store the given list references
 * directly, so later changes to a passed list show through the getters.
 */
package com.vallarex.app.framework.model.order;

import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MessageBean;

import java.io.Serializable;
import java.util.List;

public class OrderRefundInitBean implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized with the old value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2960100856869990153L;
    // 退款的商户
    private Integer merchantId;
    // 退款数量
    private Integer goodsNums;
    // 需要退款的商品列表
    private List<GoodsOrderbean> lstGoods;
    // 退款金额
    private Integer payPrice;
    // 商户名称
    private String merchantName;
    // 商户电话
    private String merchantPhone;
    // 商户提示
    private String message;
    /**
     * List of MessageBean entries that getLstRule returns exactly as given; no order or content
     * rule is applied here.
     */
    private List<MessageBean> lstRule;
    // 退款说明列表
    private List<String> lstMessage;
    // 退款备注
    private String refundMemo;

    /**
     * Integer code with no meaning defined in this class; it stays null until setRefundType is
     * called.
     */
    private Integer refundType;

    public Integer getGoodsNums() {
        return goodsNums;
    }

    public List<GoodsOrderbean> getLstGoods() {
        return lstGoods;
    }

    public List<String> getLstMessage() {
        return lstMessage;
    }

    public List<MessageBean> getLstRule() {
        return lstRule;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPayPrice() {
        return payPrice;
    }

    public String getRefundMemo() {
        return refundMemo;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public void setGoodsNums(Integer goodsNums) {
        this.goodsNums = goodsNums;
    }

    public void setLstGoods(List<GoodsOrderbean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    public void setLstMessage(List<String> lstMessage) {
        this.lstMessage = lstMessage;
    }

    public void setLstRule(List<MessageBean> lstRule) {
        this.lstRule = lstRule;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the amount as an Integer with no unit conversion or range check, so zero, negative or
     * null values pass through unchanged.
     */
    public void setPayPrice(Integer payPrice) {
        this.payPrice = payPrice;
    }

    public void setRefundMemo(String refundMemo) {
        this.refundMemo = refundMemo;
    }

    public void setRefundType(Integer refundType) {
        this.refundType = refundType;
    }
}
