/*
 * Holds one picture entry: an owner user id, a tag, cid, a picture string with its width and
 * heigth, and bpic with its own bwidth and bheight. Every accessor is a plain get or set, so the
 * fields stay independent of one another.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class PicFlow implements Serializable {

	/**
	 * Fixed value, so Java serialization still accepts older streams after compatible edits;
	 * changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1407247690394530801L;

	private Integer id;
	private Integer userId;
	private String tag;
	private String pic;
	private Integer cid;
	private Integer bheight;
	private Integer bwidth;
	private String bpic;
	/**
	 * The field and its accessors share the spelling heigth, so any mapping by name must use that
	 * key.
	 */
	private Integer heigth;
	private Integer width;

	public Integer getBheight() {
		return bheight;
	}

	public String getBpic() {
		return bpic;
	}

	public Integer getBwidth() {
		return bwidth;
	}

	public Integer getCid() {
		return cid;
	}

	public Integer getHeigth() {
		return heigth;
	}

	public Integer getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getTag() {
		return tag;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getWidth() {
		return width;
	}

	public void setBheight(Integer bheight) {
		this.bheight = bheight;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public void setBwidth(Integer bwidth) {
		this.bwidth = bwidth;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public void setHeigth(Integer heigth) {
		this.heigth = heigth;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
