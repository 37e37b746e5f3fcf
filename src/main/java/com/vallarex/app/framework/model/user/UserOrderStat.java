/*
 * Serializable pair of order counts, one for merchant orders and one for platform orders, with
 * plain accessors; both stay null until set.
 */
package com.vallarex.app.framework.model.user;

import java.io.Serializable;

public class UserOrderStat implements Serializable {
	private Integer merchantCount;
	private Integer platformCount;
	private static final long serialVersionUID = -3015927071347235995L;
	public Integer getMerchantCount() {
		return merchantCount;
	}
	public Integer getPlatformCount() {
		return platformCount;
	}
	public void setMerchantCount(Integer merchantCount) {
		this.merchantCount = merchantCount;
	}
	public void setPlatformCount(Integer platformCount) {
		this.platformCount = platformCount;
	}

}
