/*
 * Serializable pair joining an AdInfoBean with its AdPriceBean, so both travel together as one
 * order object through plain getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class AdOrderBean implements Serializable{


	private static final long serialVersionUID = -4747227399354958980L;

	//广告数据
	private AdInfoBean adInfo;
	
	//价格数据
	private AdPriceBean adPrice;

	public AdInfoBean getAdInfo() {
		return adInfo;
	}

	public AdPriceBean getAdPrice() {
		return adPrice;
	}

	public void setAdInfo(AdInfoBean adInfo) {
		this.adInfo = adInfo;
	}

	public void setAdPrice(AdPriceBean adPrice) {
		this.adPrice = adPrice;
	}
	
	
}
