package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * <p>Title: 支付详情</p>  
 *
 **/
public class PaymentInfoDetailBean implements Serializable {
	private static final long serialVersionUID = 3785547538224522107L;
	private Long id;
	private Integer infoId;
	/**
	 * Same type as PaymentInfoBean.id. Nothing in this class checks that the owning payment
	 * exists.
	 */
	private Long paymentInfoId;
	private Integer areaId;
	private String areaName;
	/**
	 * Double here, while PaymentInfoBean.totalPrice is a Float. Summing detail prices and storing
	 * the result there narrows it and may round.
	 */
	private Double price;
	/**
	 * Display text held apart from price. setPrice does not update it.
	 */
	private String showPrice;
	private String memo;
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @return the infoId
	 */
	public Integer getInfoId() {
		return infoId;
	}
	/**
	 * @return the paymentInfoId
	 */
	public Long getPaymentInfoId() {
		return paymentInfoId;
	}
	/**
	 * @return the areaId
	 */
	public Integer getAreaId() {
		return areaId;
	}
	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}
	/**
	 * @return the price
	 */
	public Double getPrice() {
		return price;
	}
	/**
	 * @return the showPrice
	 */
	public String getShowPrice() {
		return showPrice;
	}
	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @param infoId the infoId to set
	 */
	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}
	/**
	 * @param paymentInfoId the paymentInfoId to set
	 */
	public void setPaymentInfoId(Long paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}
	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(Double price) {
		this.price = price;
	}
	/**
	 * @param showPrice the showPrice to set
	 */
	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}
	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
    
    
	
	
}
