/*
 * Extends BaseNews with the body as a list of ItemContent blocks and a picture count. The count is
 * stored on its own, not derived from the inherited picture list, so the two can disagree.
 */
package com.vallarex.service.store.model;

import com.vallarex.app.framework.bean.ItemContent;

import java.io.Serializable;
import java.util.ArrayList;

public class News extends BaseNews implements Serializable {

	private static final long serialVersionUID = -7027516356289871719L;
	
	/**
	 * 栏目详情
	 */
	private ArrayList<ItemContent> content;
	/**
	 * 图片数量
	 */
	private Integer picCount;

	public ArrayList<ItemContent> getContent() {
		return content;
	}

	public Integer getPicCount() {
		return picCount;
	}

	public void setContent(ArrayList<ItemContent> content) {
		this.content = content;
	}

	public void setPicCount(Integer picCount) {
		this.picCount = picCount;
	}

}
