/*
 * Gathers what is shown for one order refund. It holds the refunded line items and the process
 * steps as lists, numeric order and refund totals alongside their display strings, and the audit
 * flag, channel, memo, tip and status. It also holds the payment and refund trade numbers, the
 * user id, proof pictures and the operator type. Each field is set and read independently through
 * plain accessors. No method derives a display string from its number or sums the detail lines
 * into returnPrice. With no explicit constructor, a new instance has every field null.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 订单退款
 */
public class OrderRefundBean implements Serializable {
    /**
     * The nested detail, process and picture lists are serialized together with the bean, so those
     * list objects and their elements must be serializable as well.
     */
    private static final long serialVersionUID = 5794588801821417367L;
    /**
     * 订单退款明细
     */
    private List<OrderRefundDetailBean> lstRefundDetail;
    /**
     * 退款流程
     */
    private List<OrderRefundProcessBean> lstRefundProcess;
    /**
     * 订单总价
     */
    private Integer orderTotalPrice;
    /**
     * 退款总价
     */
    private Integer returnPrice;
    /**
     * 是否需要审核
     */
    private Integer ifAudit;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 退款展示的退款总价
     */
    private String orderShowReturnPrice;
    /**
     * 退款展示的订单总价
     */
    private String orderShowTotalPrice;
    /**
     * 退款渠道
     */
    private Integer refundChannel;
    /**
     * 退款备注
     */
    private String refundMemo;
    /**
     * 退款提示语
     */
    private String refundTip;
    /**
     * 退款状态
     */
    private Integer returnStatus;
    /**
     * 退款交易订单编号
     */
    private String returnTradeNo;
    /**
     * 订单状态备注
     */
    private String statusMemo;
    /**
     * 支付交易号
     */
    private String tradeNo;
    /**
     * 用户Id
     */
    private Long userId;

    /**
     * 退款凭证
     */
    private List<String> lstPic;

    /**
     * 操作人类型
     */
    private Integer operatorType;

    public Integer getIfAudit() {
        return ifAudit;
    }

    public List<String> getLstPic() {
        return lstPic;
    }

    /**
     * Returns the stored list of detail rows itself, so edits through it change this refund. Each
     * row's totalPrice is whatever that row holds and is not recomputed here.
     */
    public List<OrderRefundDetailBean> getLstRefundDetail() {
        return lstRefundDetail;
    }

    public List<OrderRefundProcessBean> getLstRefundProcess() {
        return lstRefundProcess;
    }

    public Integer getOperatorType() {
        return operatorType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderShowReturnPrice() {
        return orderShowReturnPrice;
    }

    public String getOrderShowTotalPrice() {
        return orderShowTotalPrice;
    }

    /**
     * The Integer totals are separate from the orderShowTotalPrice and orderShowReturnPrice
     * strings, and setting one leaves the other unchanged. For example, setReturnPrice(500) keeps
     * the previous orderShowReturnPrice.
     */
    public Integer getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public Integer getRefundChannel() {
        return refundChannel;
    }

    public String getRefundMemo() {
        return refundMemo;
    }

    public String getRefundTip() {
        return refundTip;
    }

    public Integer getReturnPrice() {
        return returnPrice;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public String getReturnTradeNo() {
        return returnTradeNo;
    }

    public String getStatusMemo() {
        return statusMemo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * userId is a Long here, as in OrderCommentBean, whereas CouponBean holds its userId as an
     * Integer. Moving values between them needs an explicit conversion.
     */
    public Long getUserId() {
        return userId;
    }

    public void setIfAudit(Integer ifAudit) {
        this.ifAudit = ifAudit;
    }

    /**
     * Keeps the caller's list of proof pictures by reference, so later changes to that list show
     * up here.
     */
    public void setLstPic(List<String> lstPic) {
        this.lstPic = lstPic;
    }

    public void setLstRefundDetail(List<OrderRefundDetailBean> lstRefundDetail) {
        this.lstRefundDetail = lstRefundDetail;
    }

    public void setLstRefundProcess(List<OrderRefundProcessBean> lstRefundProcess) {
        this.lstRefundProcess = lstRefundProcess;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderShowReturnPrice(String orderShowReturnPrice) {
        this.orderShowReturnPrice = orderShowReturnPrice;
    }

    public void setOrderShowTotalPrice(String orderShowTotalPrice) {
        this.orderShowTotalPrice = orderShowTotalPrice;
    }

    public void setOrderTotalPrice(Integer orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public void setRefundChannel(Integer refundChannel) {
        this.refundChannel = refundChannel;
    }

    public void setRefundMemo(String refundMemo) {
        this.refundMemo = refundMemo;
    }

    public void setRefundTip(String refundTip) {
        this.refundTip = refundTip;
    }

    public void setReturnPrice(Integer returnPrice) {
        this.returnPrice = returnPrice;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setReturnTradeNo(String returnTradeNo) {
        this.returnTradeNo = returnTradeNo;
    }

    public void setStatusMemo(String statusMemo) {
        this.statusMemo = statusMemo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
