/*
 * Bundles a price quote for an ad: a total, a publish time kept as text, a number of days and the
 * per-channel AdPaymentDetail lines. Nothing here derives the total from the lines or the days, so
 * whoever fills the object keeps them consistent.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class AdPrice implements Serializable {

	private static final long serialVersionUID = -4844577598113668393L;
	/**
	 * 价格小计
	 */
	private Float totalPrice;
	//发布时间
	private String publishTime;
	//天数
	private Integer totalDays;
	//分类价格集合
	private List<AdPaymentDetail> lstChannelPrice;

	public List<AdPaymentDetail> getLstChannelPrice() {
		return lstChannelPrice;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public Integer getTotalDays() {
		return totalDays;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public void setLstChannelPrice(List<AdPaymentDetail> lstChannelPrice) {
		this.lstChannelPrice = lstChannelPrice;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setTotalDays(Integer totalDays) {
		this.totalDays = totalDays;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
