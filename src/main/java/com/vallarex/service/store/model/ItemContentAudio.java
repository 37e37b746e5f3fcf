/*
 * Groups the text pieces of one message, in list order, under its id; itemid is an Integer while
 * Item keeps itemId as a Long, so converting loses values above Integer.MAX_VALUE.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class ItemContentAudio  implements Serializable {
	
	private static final long serialVersionUID = -1855624267523518251L;
	
	/**
	 * 每条消息中文字的内容集合
	 */
	private List<String> listContent;
	
	/**
	 * 消息id
	 */
	private Integer itemid;

	public Integer getItemid() {
		return itemid;
	}

	public List<String> getListContent() {
		return listContent;
	}

	public void setItemid(Integer itemid) {
		this.itemid = itemid;
	}

	public void setListContent(List<String> listContent) {
		this.listContent = listContent;
	}

}
