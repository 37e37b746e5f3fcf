/*
 * Serializable pairing of an AdPrice with an AdInfo. Serializing it also writes both nested
 * objects, which must be Serializable when non-null.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdOrderInfo implements Serializable {
	
	private static final long serialVersionUID = -7265724138317930654L;

	private AdPrice adPrice;
	
	private AdInfo adInfo;

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public AdPrice getAdPrice() {
		return adPrice;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public void setAdPrice(AdPrice adPrice) {
		this.adPrice = adPrice;
	}


}
