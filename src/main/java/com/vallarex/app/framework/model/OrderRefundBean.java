package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.order.OrderRefundDetailBean;
import com.vallarex.app.framework.model.order.OrderRefundProcessBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 订单退款实体</p> 
 *
 **/
public class OrderRefundBean implements Serializable {

	private static final long serialVersionUID = 5794588801821417367L;

	private Integer ifAudit;
	
	/**
	 * orderTotalPrice and returnPrice are Integers, while orderShowTotalPrice and
	 * orderShowReturnPrice are separate strings. No setter keeps a number and its display text in
	 * step.
	 */
	private Integer orderTotalPrice;
	
	private String orderShowReturnPrice;
	
	private String orderShowTotalPrice;
	
	/**
	 * Nothing in this class checks orderNo or userId against an existing order or user.
	 */
	private String orderNo;
	
	private Long userId;
	
	/**
	 * returnTradeNo and tradeNo are stored independently. Neither is validated or derived from the
	 * other.
	 */
	private String returnTradeNo;
	
	private String tradeNo;
	
	private Integer refundChannel;
	
	private Integer operatorType;
	
	/**
	 * No range check is made on returnStatus. Any Integer, including null, is accepted.
	 */
	private Integer returnStatus;
	
	private String refundMemo;
	
	private Integer returnPrice;
	
	/**
	 * Both lists are stored and returned by reference. The getters give back null until a list has
	 * been set.
	 */
	private List<OrderRefundDetailBean> lstRefundDetail;
	
	private List<OrderRefundProcessBean> lstRefundProcess;

	/**
	 * @return the ifAudit
	 */
	public Integer getIfAudit() {
		return ifAudit;
	}

	/**
	 * @return the orderTotalPrice
	 */
	public Integer getOrderTotalPrice() {
		return orderTotalPrice;
	}

	/**
	 * @return the orderShowReturnPrice
	 */
	public String getOrderShowReturnPrice() {
		return orderShowReturnPrice;
	}

	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}

	/**
	 * @return the returnTradeNo
	 */
	public String getReturnTradeNo() {
		return returnTradeNo;
	}

	/**
	 * @return the tradeNo
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	/**
	 * @return the refundChannel
	 */
	public Integer getRefundChannel() {
		return refundChannel;
	}

	/**
	 * @return the operatorType
	 */
	public Integer getOperatorType() {
		return operatorType;
	}

	/**
	 * @return the returnStatus
	 */
	public Integer getReturnStatus() {
		return returnStatus;
	}

	/**
	 * @return the refundMemo
	 */
	public String getRefundMemo() {
		return refundMemo;
	}

	/**
	 * @return the returnPrice
	 */
	public Integer getReturnPrice() {
		return returnPrice;
	}

	/**
	 * @return the lstRefundDetail
	 */
	public List<OrderRefundDetailBean> getLstRefundDetail() {
		return lstRefundDetail;
	}

	/**
	 * @return the lstRefundProcess
	 */
	public List<OrderRefundProcessBean> getLstRefundProcess() {
		return lstRefundProcess;
	}

	/**
	 * @param ifAudit the ifAudit to set
	 */
	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	/**
	 * @param orderTotalPrice the orderTotalPrice to set
	 */
	public void setOrderTotalPrice(Integer orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	/**
	 * @param orderShowReturnPrice the orderShowReturnPrice to set
	 */
	public void setOrderShowReturnPrice(String orderShowReturnPrice) {
		this.orderShowReturnPrice = orderShowReturnPrice;
	}

	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * @param returnTradeNo the returnTradeNo to set
	 */
	public void setReturnTradeNo(String returnTradeNo) {
		this.returnTradeNo = returnTradeNo;
	}

	/**
	 * @param tradeNo the tradeNo to set
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * @param refundChannel the refundChannel to set
	 */
	public void setRefundChannel(Integer refundChannel) {
		this.refundChannel = refundChannel;
	}

	/**
	 * @param operatorType the operatorType to set
	 */
	public void setOperatorType(Integer operatorType) {
		this.operatorType = operatorType;
	}

	/**
	 * @param returnStatus the returnStatus to set
	 */
	public void setReturnStatus(Integer returnStatus) {
		this.returnStatus = returnStatus;
	}

	/**
	 * @param refundMemo the refundMemo to set
	 */
	public void setRefundMemo(String refundMemo) {
		this.refundMemo = refundMemo;
	}

	/**
	 * @param returnPrice the returnPrice to set
	 */
	public void setReturnPrice(Integer returnPrice) {
		this.returnPrice = returnPrice;
	}

	/**
	 * @param lstRefundDetail the lstRefundDetail to set
	 */
	public void setLstRefundDetail(List<OrderRefundDetailBean> lstRefundDetail) {
		this.lstRefundDetail = lstRefundDetail;
	}

	/**
	 * @param lstRefundProcess the lstRefundProcess to set
	 */
	public void setLstRefundProcess(List<OrderRefundProcessBean> lstRefundProcess) {
		this.lstRefundProcess = lstRefundProcess;
	}

	/**
	 * @return the orderShowTotalPrice
	 */
	public String getOrderShowTotalPrice() {
		return orderShowTotalPrice;
	}

	/**
	 * @param orderShowTotalPrice the orderShowTotalPrice to set
	 */
	public void setOrderShowTotalPrice(String orderShowTotalPrice) {
		this.orderShowTotalPrice = orderShowTotalPrice;
	}
	
	
	
}
