/*
 * Describes one listed entry with title, phone, plate number, picture, memo, an item list, pinyin
 * forms, distance, a status code and share data. Apart from getSection, which derives a section
 * label from pinyin, every member just stores or returns a field.
 */
package com.vallarex.service.store.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class AdYpInfo implements Serializable {

	private static final long serialVersionUID = 5214605785901543103L;

	private Long infoYpId;

	private Integer channelId;
	
	private Integer infoYpClassId;
	
	private String title;
	
	private String phoneNum;

	private String plateNumber;

	private String infoPic;
	
	private String memo;
	
	private List<String> lstItem;

	private String pinyin;

	private String firstPinyin;

	/**
	 * 信息距离
	 */
	private String distance;

	/**
	 * 0：已定税;1:正在推荐;
	 */
	private Integer taxStatus = 0;
	
	private String shareUrl;
	
	private String sharePic;
	
	private String shareContent;

	public Integer getChannelId() {
		return channelId;
	}

	public String getDistance() {
		return distance;
	}

	public String getFirstPinyin() {
		return firstPinyin;
	}

	public String getInfoPic() {
		return infoPic;
	}

	public Integer getInfoYpClassId() {
		return infoYpClassId;
	}

	public Long getInfoYpId() {
		return infoYpId;
	}

	public List<String> getLstItem() {
		return lstItem;
	}

	public String getMemo() {
		return memo;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	/**
	 * Derives a section label from pinyin: "#" when pinyin is null or empty, the upper-cased first
	 * letter when it starts with an ASCII letter, the whole pinyin when it starts with one of
	 * three listed characters, and "#" otherwise. For example "zhang" gives "Z" and "123" gives
	 * "#".
	 */
	public String getSection() {
		String section = "#";
		if (TextUtils.isEmpty(pinyin)) {
			return section;
		}
		// Takes one UTF-16 char, so a character outside the Basic Multilingual Plane yields half a
		// surrogate pair, which matches neither test below and ends as "#".
		section = pinyin.substring(0, 1);
		// Matches exactly one ASCII letter; accented or full-width letters fall through to "#".
		Pattern pattern = Pattern.compile("[a-zA-Z]");
		if (pattern.matcher(section).matches()) {
			return section.toUpperCase();
		} else if (TextUtils.equals(section,"定") || TextUtils.equals(section,"推")
				|| TextUtils.equals(section,"已")) {
			// Returns all of pinyin, not just its first character, so such entries are labelled by
			// their full text.
			return pinyin;
		} else {
			return "#";
		}
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Integer getTaxStatus() {
		return taxStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	public void setInfoYpClassId(Integer infoYpClassId) {
		this.infoYpClassId = infoYpClassId;
	}

	public void setInfoYpId(Long infoYpId) {
		this.infoYpId = infoYpId;
	}

	public void setLstItem(List<String> lstItem) {
		this.lstItem = lstItem;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTaxStatus(Integer taxStatus) {
		this.taxStatus = taxStatus;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
