/*
 * Carries the fields of an order submission: the target merchant, pick type, delivery address,
 * memo, phone, order code and pick price. Values are stored exactly as set, with no validation
 * across fields. With no explicit constructor, every field starts null.
 */
package com.vallarex.app.framework.model.order;

import com.vallarex.app.framework.model.UserAddressBean;

import java.io.Serializable;

/**
 * 提交订单请求的参数实体
 */
public class EditOrderBean implements Serializable {
    private static final long serialVersionUID = 7512653951572906249L;
    /**
     * 商户id
     */
    private Integer merchantId;

    /**
     * 配送方式
     */
    private Integer pickType;

    /**
     * 用户地址
     */
    private UserAddressBean uAddressBean;

    /**
     * 订单备注
     */
    private String orderMemo;

    /**
     * 用户手机号
     */
    private String phone;

    /**
     * 订单编号
     */
    private String orderCode;

    /**
     * 配送价格
     */
    private Integer pickPrice;

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPickPrice() {
        return pickPrice;
    }

    public Integer getPickType() {
        return pickType;
    }

    /**
     * The accessor names getuAddressBean and setuAddressBean follow from the field name
     * uAddressBean. JavaBeans introspection therefore sees a property named uAddressBean, and
     * renaming these methods changes that property name.
     */
    public UserAddressBean getuAddressBean() {
        return uAddressBean;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickPrice(Integer pickPrice) {
        this.pickPrice = pickPrice;
    }

    public void setPickType(Integer pickType) {
        this.pickType = pickType;
    }

    /**
     * Stores the given UserAddressBean reference itself, so later changes made through that object
     * show up in this bean.
     */
    public void setuAddressBean(UserAddressBean uAddressBean) {
        this.uAddressBean = uAddressBean;
    }
}
