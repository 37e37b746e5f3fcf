/*
 * Holds one per-channel price line of an ad payment: a channel id and name, that channel's price,
 * a memo, and ids linking the line to a payment record and an info entry. AdPrice gathers these
 * lines in its channel price list.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdPaymentDetail implements Serializable {

	private static final long serialVersionUID = -5938849764098492659L;

	private Long id;

	private Long paymentInfoId;

	private Integer channelId;

	private String channelName;

	private Float price;

	/**
	 * Integer, while id and paymentInfoId are Long.
	 */
	private Integer infoId;

	private String memo;

	public Integer getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public Long getId() {
		return id;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public String getMemo() {
		return memo;
	}

	public Long getPaymentInfoId() {
		return paymentInfoId;
	}

	public Float getPrice() {
		return price;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPaymentInfoId(Long paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

}
