/*
 * Serializable bean with category, channel, info and user ids, a pay channel code, a Float total
 * price, and a list of AdPaymentDetail entries. Nothing here ties totalPrice to the list entries,
 * so any sum has to be computed and set by the caller.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class AdPayInfoBean implements Serializable {

	private static final long serialVersionUID = 1296888784190028593L;

	private Integer categoryId;
	
	private Integer channelId;

	/**
	 * Held and returned by reference. Serializing this bean also writes each AdPaymentDetail, so
	 * that type must be Serializable.
	 */
	private List<AdPaymentDetail>  lstChannelPrice;
	
	/**
	 * A Float keeps about seven significant decimal digits, which limits how exactly large totals
	 * are stored.
	 */
	private Float totalPrice;
	
	private Integer payChannel;
	
	private Integer infoId;

	private Integer userId;

	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public List<AdPaymentDetail> getLstChannelPrice() {
		return lstChannelPrice;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public void setLstChannelPrice(List<AdPaymentDetail> lstChannelPrice) {
		this.lstChannelPrice = lstChannelPrice;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}


}
