/*
 * Serializable holder of four strings: three URLs and a code. The accessors keep each field's
 * lowercase s prefix, so the getter for sBigUrl is getsBigUrl. Bean tools therefore see property
 * names with that prefix.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdImageUrl implements Serializable {
	
	private static final long serialVersionUID = 5571861977934523567L;

	private String sBigUrl;

	private String sHareUrl;

	private String sMallUrl;

	private String sCode;

	public String getsBigUrl() {
		return sBigUrl;
	}

	public String getsCode() {
		return sCode;
	}

	public String getsHareUrl() {
		return sHareUrl;
	}

	public String getsMallUrl() {
		return sMallUrl;
	}

	public void setsBigUrl(String sBigUrl) {
		this.sBigUrl = sBigUrl;
	}

	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	public void setsHareUrl(String sHareUrl) {
		this.sHareUrl = sHareUrl;
	}

	public void setsMallUrl(String sMallUrl) {
		this.sMallUrl = sMallUrl;
	}

}
