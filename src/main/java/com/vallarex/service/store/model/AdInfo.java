/*
 * Serializable record of one posted ad: category and type ids, text, pictures, phone, dates,
 * channel, payment flag, audit state, share links and report data. lstInfoPic nests AdInfoImage
 * entries and channel nests a Channel object, so serializing an AdInfo also writes those objects,
 * and each must be Serializable when non-null. Every field is boxed or a reference, so any of them
 * can be null. Setters store what they receive without copying.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AdInfo implements Serializable {

	/**
	 * Fixed stream version. Changing it breaks reading AdInfo objects that were serialized before
	 * the change.
	 */
	private static final long serialVersionUID = -580431004761334408L;
	
	private Integer categoryId;//分类ID
	
	private Integer infoTypeId;//信息类型ID
	
	private String title;//标题
	
	private String intro;//简介
	
	private Integer infoId;//信息ID
	
	private String infoPic;//信息图片
	
	private String phoneNum;//联系电话
	
	/**
	 * Both dates are mutable Date references shared with callers, so editing a returned Date edits
	 * this record.
	 */
	private Date expiredDt;//过期时间
	
	private Date createDt;//创建时间

	private Integer channelId;//频道ID

	private Integer ifPay;//是否需要广告费

	private Integer auditStatus;//审核状态

	private String auditLog;//审核日志

	/**
	 * Stored by reference. Later changes to the caller's list show through getLstInfoPic, which
	 * returns that same list.
	 */
	private List<AdInfoImage> lstInfoPic;//图片信息

	private String shareUrl;//分享地址

	private String sharePic;//分享图片

	/**
	 * Full channel object carried next to channelId. Nothing in this class keeps the two in step.
	 */
	private Channel channel;//频道信息

	private Integer reportType;//是否具有投诉属性

	private String reportMemo;//投诉的原因说明

	/**
	 * Integer here, while AdInfoList holds userId as a Long, so copying between the two needs a
	 * conversion.
	 */
	private Integer userId;//用户ID

	public String getAuditLog() {
		return auditLog;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public Channel getChannel() {
		return channel;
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

	public List<AdInfoImage> getLstInfoPic() {
		return lstInfoPic;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getReportMemo() {
		return reportMemo;
	}

	public Integer getReportType() {
		return reportType;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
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

	public void setLstInfoPic(List<AdInfoImage> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setReportMemo(String reportMemo) {
		this.reportMemo = reportMemo;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
