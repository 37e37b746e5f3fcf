/*
 * Holds the fields shared by news content: an item id, a list of picture urls and a source string.
 * News extends it, so these fields travel with every News when it is serialized.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class BaseNews  implements Serializable {
	private static final long serialVersionUID = -7492066892794513089L;
	
	
	private Long itemId;
	
	private List<String> picList;
	
	private String sourceNews;
	
	
	public Long getItemId() {
		return itemId;
	}

	public List<String> getPicList() {
		return picList;
	}

	public String getSourceNews() {
		return sourceNews;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setSourceNews(String sourceNews) {
		this.sourceNews = sourceNews;
	}
}
