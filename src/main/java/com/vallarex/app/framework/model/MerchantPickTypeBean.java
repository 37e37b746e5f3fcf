/*
 * Describes one pick type for a merchant, holding its ID and name, two prices and a merchant-price
 * flag, each as a field with a getter and setter. Prices are boxed Integers with no unit or range
 * check. Nothing here compares pickPrice with originalPrice or uses isMerchantPrice to choose
 * between them.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class MerchantPickTypeBean implements Serializable {

	private static final long serialVersionUID = 5966774864948362444L;
	private Integer isMerchantPrice;
	private Integer merchantId;
	/**
	 * An unset price reads as null, and unboxing it into an int throws NullPointerException.
	 */
	private Integer originalPrice;
	private Integer pickPrice;
	private Integer pickTypeId;
	private String pickTypeName;

	public Integer getIsMerchantPrice() {
		return isMerchantPrice;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public Integer getOriginalPrice() {
		return originalPrice;
	}

	public Integer getPickPrice() {
		return pickPrice;
	}

	public Integer getPickTypeId() {
		return pickTypeId;
	}

	public String getPickTypeName() {
		return pickTypeName;
	}

	public void setIsMerchantPrice(Integer isMerchantPrice) {
		this.isMerchantPrice = isMerchantPrice;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setOriginalPrice(Integer originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPickPrice(Integer pickPrice) {
		this.pickPrice = pickPrice;
	}

	public void setPickTypeId(Integer pickTypeId) {
		this.pickTypeId = pickTypeId;
	}

	public void setPickTypeName(String pickTypeName) {
		this.pickTypeName = pickTypeName;
	}

}
