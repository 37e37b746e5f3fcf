package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderDateBean;
import java.io.Serializable;
import java.util.List;

/**
 * 代购订单.
 * Written from its callers' getters and setters (the class was missing).
 */
public class PickOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderCode;
    private Integer orderStatus;
    private String statusName;
    private String statusMemo;
    private String payChannel;
    private String payDate;
    private String payPrice;
    private MerchantInfoBean merchantInfo;
    private List<OrderDateBean> lstOperateDate;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusMemo() {
        return statusMemo;
    }

    public void setStatusMemo(String statusMemo) {
        this.statusMemo = statusMemo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public MerchantInfoBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public List<OrderDateBean> getLstOperateDate() {
        return lstOperateDate;
    }

    public void setLstOperateDate(List<OrderDateBean> lstOperateDate) {
        this.lstOperateDate = lstOperateDate;
    }
}
