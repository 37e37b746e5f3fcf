/*
 * Holds the metadata of one video: an item id, three picture urls (hpic, spic, bpic), html, a
 * memo, a share url, the duration, title, tags and a playlist id. Every member only stores or
 * returns its field, and all values stay null until set.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class BaseVideo  implements Serializable{
/**
 * Serialization checks this number when reading back; changing it makes copies written earlier
 * fail to load.
 */
private static final long serialVersionUID = -8795898177574414456L;
	
	private Long itemId;
	
	private String hpic;
	/**
	 * 小封面图
	 */
	private String spic;
	/**
	 * 宽屏大封面图
	 */
	private String bpic;
	/**
	 * html
	 */
	private String html;
	/**
	 * 简介
	 */
	private String memo;

	private String shareUrl;
	/**
	 * 视频时长
	 */
	private String seconds;
	/**
	 * 视频名称
	 */
	private String title;
	/**
	 * 视频标签
	 */
	private String tags;
	/**
	 * 专题列表
	 */
	private Integer playlistId;

	public String getBpic() {
		return bpic;
	}

	public String getHpic() {
		return hpic;
	}

	public String getHtml() {
		return html;
	}

	public Long getItemId() {
		return itemId;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Boxed, so null when no playlist is set.
	 */
	public Integer getPlaylistId() {
		return playlistId;
	}

	/**
	 * Duration comes back as text; code needing a number must parse it and handle null or
	 * non-numeric values.
	 */
	public String getSeconds() {
		return seconds;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSpic() {
		return spic;
	}

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public void setHpic(String hpic) {
		this.hpic = hpic;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPlaylistId(Integer playlistId) {
		this.playlistId = playlistId;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSpic(String spic) {
		this.spic = spic;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
