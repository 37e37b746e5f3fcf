package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 支付实体类
 *
 **/
public class PaymentInfoBean implements Serializable {
	private static final long serialVersionUID = -4921098481085544109L;
	/**
	 * Same type as PaymentInfoDetailBean.paymentInfoId. Nothing here keeps the details in
	 * lstAreaPrice pointing at this id.
	 */
	private Long id;
	private String tradeNo;
	private Integer infoId;
	private String wxOpenId;
	/**
	 * Integer here but Long in OrderBean and OrderRefundBean, so an id above Integer.MAX_VALUE
	 * (2147483647) cannot be copied in unchanged.
	 */
	private Integer userId;
	/**
	 * A Float keeps about 7 significant decimal digits. For example, 16777217 stored as a Float
	 * reads back as 16777216.
	 */
	private Float totalPrice;
	/**
	 * createDate and payDate are mutable Dates stored and returned by reference, so changing a
	 * returned Date changes this bean.
	 */
	private Date createDate;
	private Integer payStatus;
	private String payTradeNo;
	private Date payDate;
	private Integer areaId;
	private Integer categoryId;
	private Integer merchantId;
	private Integer payChannel;
	private List<PaymentInfoDetailBean> lstAreaPrice;
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @return the tradeNo
	 */
	public String getTradeNo() {
		return tradeNo;
	}
	/**
	 * @return the infoId
	 */
	public Integer getInfoId() {
		return infoId;
	}
	/**
	 * @return the wxOpenId
	 */
	public String getWxOpenId() {
		return wxOpenId;
	}
	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}
	/**
	 * @return the totalPrice
	 */
	public Float getTotalPrice() {
		return totalPrice;
	}
	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * @return the payStatus
	 */
	public Integer getPayStatus() {
		return payStatus;
	}
	/**
	 * @return the payTradeNo
	 */
	public String getPayTradeNo() {
		return payTradeNo;
	}
	/**
	 * @return the payDate
	 */
	public Date getPayDate() {
		return payDate;
	}
	/**
	 * @return the areaId
	 */
	public Integer getAreaId() {
		return areaId;
	}
	/**
	 * @return the categoryId
	 */
	public Integer getCategoryId() {
		return categoryId;
	}
	/**
	 * @return the merchantId
	 */
	public Integer getMerchantId() {
		return merchantId;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @param tradeNo the tradeNo to set
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	/**
	 * @param infoId the infoId to set
	 */
	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}
	/**
	 * @param wxOpenId the wxOpenId to set
	 */
	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	/**
	 * @param payStatus the payStatus to set
	 */
	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}
	/**
	 * @param payTradeNo the payTradeNo to set
	 */
	public void setPayTradeNo(String payTradeNo) {
		this.payTradeNo = payTradeNo;
	}
	/**
	 * @param payDate the payDate to set
	 */
	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}
	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the payChannel
	 */
	public Integer getPayChannel() {
		return payChannel;
	}
	/**
	 * @param payChannel the payChannel to set
	 */
	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}
	/**
	 * @return the lstAreaPrice
	 */
	public List<PaymentInfoDetailBean> getLstAreaPrice() {
		return lstAreaPrice;
	}
	/**
	 * @param lstAreaPrice the lstAreaPrice to set
	 */
	public void setLstAreaPrice(List<PaymentInfoDetailBean> lstAreaPrice) {
		this.lstAreaPrice = lstAreaPrice;
	} 
	
	
	
	
}
