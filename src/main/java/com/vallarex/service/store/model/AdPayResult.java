/*
 * Carries the answer to placing an ad order for payment. One group of fields holds what a client
 * needs to launch an in-app payment (app id, partner id, prepay id, nonce, timestamp, package,
 * signature, trade number) or to show a code url, while orderStr holds a whole order string for a
 * second payment channel. Every field is a plain value set and read through its accessor, with no
 * checks or derived values.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdPayResult implements Serializable{

	/**
	 * Fixed so that serialized copies stay readable after edits to the class; changing it makes
	 * copies written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -3623884130047374273L;
	
	private Integer type;
	/**
	 * 微信参数
	 */
	private String appId;
	
	private String partnerID;
	
	private String prePayId;
	
	private String nonceStr;
	
	private String timeStamp;
	
	/**
	 * Named packages because package is a reserved word in Java and cannot be a field name.
	 */
	private String packages;
	
	private String sign;
	
	private String tradeNo;
	
	private String codeUrl;

	/*支付宝 参数*/
	private String orderStr;

	/**
	 * 下单结果: 200 = the order can be paid; otherwise message tells why not.
	 */
	private Integer status;

	private String message;

	public String getAppId() {
		return appId;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getOrderStr() {
		return orderStr;
	}

	public String getPackages() {
		return packages;
	}

	public String getPartnerID() {
		return partnerID;
	}

	public String getPrePayId() {
		return prePayId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public Integer getType() {
		return type;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public void setPartnerID(String partnerID) {
		this.partnerID = partnerID;
	}

	public void setPrePayId(String prePayId) {
		this.prePayId = prePayId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
