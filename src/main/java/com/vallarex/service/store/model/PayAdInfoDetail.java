/*
 * Holds one priced entry with its channel id and name, a payment-info id and a memo. Callers fill
 * it through the setters and read it back through the getters, and no method checks or derives any
 * value.
 */
package com.vallarex.service.store.model;

public class PayAdInfoDetail {
	private Integer id;
	private Integer infoId;
	/**
	 * Boxed Float, so an unset price stays null, and unboxing it to float then throws a
	 * NullPointerException.
	 */
	private Float price;
	private Integer channelId;
	private String channelName;
	private Integer paymentInfoId;
	private String memo;
	public Integer getChannelId() {
		return channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public Integer getId() {
		return id;
	}
	public Integer getInfoId() {
		return infoId;
	}
	public String getMemo() {
		return memo;
	}
	public Integer getPaymentInfoId() {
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
	public void setId(Integer id) {
		this.id = id;
	}
	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setPaymentInfoId(Integer paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
}
