/*
 * Adds an id, down, isuser and ofType to BaseVideo, each read and written directly without checks.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 **@desc      视频
 */
public class Video extends BaseVideo implements Serializable {

	private static final long serialVersionUID = 7277143376156181137L;
	private Long id;
	private int down = 0;
	public int getDown() {
		return down;
	}

	public Long getId() {
		return id;
	}

	public int getIsuser() {
		return isuser;
	}

	public Integer getOfType() {
		return ofType;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsuser(int isuser) {
		this.isuser = isuser;
	}

	public void setOfType(Integer ofType) {
		this.ofType = ofType;
	}

	/**
	 * Primitive int, so an unset value reads as 0, which the comment treats as not liked.
	 */
	private int isuser;// 是否已点赞0:未点赞1已点赞
	private Integer ofType;// 视频所属商家类别

}
