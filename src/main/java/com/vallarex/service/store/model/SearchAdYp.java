/*
 * Holds one entry: an id, a channel id and name, a title, a phone number, a memo, a class name,
 * and share content, share URL and share picture strings. It stores whatever it is given, with no
 * validation, formatting or lookup. infoYpClassName has the same name as the field in
 * YpInfoCategroy, but nothing here links the two.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class SearchAdYp implements Serializable {

	private static final long serialVersionUID = -6657695554355963073L;
	/**
	 * Ids here are Long, while PayAdInfoDetail uses Integer for channelId. Long.equals(Integer) is
	 * false, so compare numeric values rather than boxed objects.
	 */
	private Long id;
	private Long channelId;
	private String title;
	private String shareContent;
	private String shareUrl;
	private String sharePic;
	private String memo;
	private String phoneNum;
	private String channelName;
	private String infoYpClassName;

	public Long getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public Long getId() {
		return id;
	}

	public String getInfoYpClassName() {
		return infoYpClassName;
	}

	public String getMemo() {
		return memo;
	}

	public String getPhoneNum() {
		return phoneNum;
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

	public String getTitle() {
		return title;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInfoYpClassName(String infoYpClassName) {
		this.infoYpClassName = infoYpClassName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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

	public void setTitle(String title) {
		this.title = title;
	}

}
