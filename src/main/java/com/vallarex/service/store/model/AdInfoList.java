/*
 * Serializable ad row that shares AdInfo's ids, text, picture, phone, dates, pay flag and audit
 * state. It adds a status, tags, a top flag, a Float total price, a publish day count and a list
 * of channel ids. All fields are boxed or references and start null. Setters store values without
 * copying, so lists and Dates stay shared with the caller.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AdInfoList implements Serializable {
	
	/**
	 * Fixed stream version. Changing it breaks reading AdInfoList objects that were serialized
	 * with the old value.
	 */
	private static final long serialVersionUID = 619169336717481635L;
	
	private Integer categoryId;//分类ID
	
	private Integer infoTypeId;//信息类型ID

	private String title;//标题
	
	private String intro;//简介
	
	private Integer infoId;//信息ID
	
	private String infoPic;//信息图片
	
	private String phoneNum;//联系电话
	
	/**
	 * A Long here, unlike the Integer userId in AdInfo and AdPayInfoBean.
	 */
	private Long userId;//用户ID

	/**
	 * Mutable Date references shared with callers; neither accessor makes a copy.
	 */
	private Date expiredDt;//过期时间
	
	private Date createDt;//创建时间

	private Integer channelId;//频道ID

	private Integer ifPay;//是否需要广告费

	private Integer status;

	private String tags;//标签

	private Integer ifTop;//是否置顶

	private Integer auditStatus;//审核状态
	
	/**
	 * A Float, so it keeps only about seven significant decimal digits. Nothing here derives it
	 * from publishDays or any other field.
	 */
	private Float totalPrice;//总价
	
	private Integer publishDays;//发布天数

	/**
	 * Holds several channel ids next to the single channelId, with no rule linking them. It is
	 * stored and returned by reference.
	 */
	private List<Integer> lstChannelId;

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public Date getCreateDt() {
		return createDt;
	}

	public Date getExpiredDt() {
		return expiredDt;
	}

	public Integer getIfPay() {
		return ifPay;
	}

	public Integer getIfTop() {
		return ifTop;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public String getInfoPic() {
		return infoPic;
	}

	public Integer getInfoTypeId() {
		return infoTypeId;
	}

	public String getIntro() {
		return intro;
	}

	public List<Integer> getLstChannelId() {
		return lstChannelId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public Integer getPublishDays() {
		return publishDays;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public Long getUserId() {
		return userId;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public void setExpiredDt(Date expiredDt) {
		this.expiredDt = expiredDt;
	}

	public void setIfPay(Integer ifPay) {
		this.ifPay = ifPay;
	}

	public void setIfTop(Integer ifTop) {
		this.ifTop = ifTop;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	public void setInfoTypeId(Integer infoTypeId) {
		this.infoTypeId = infoTypeId;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLstChannelId(List<Integer> lstChannelId) {
		this.lstChannelId = lstChannelId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPublishDays(Integer publishDays) {
		this.publishDays = publishDays;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
