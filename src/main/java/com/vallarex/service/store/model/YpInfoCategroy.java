/*
 * Holds one class record: its id and name, the owning categoryId, a display type, a picture, a
 * sequence number, and deletion and recommendation markers held as Integers. All values pass
 * through unchanged, so sorting by seq or filtering on isDeleted and ifRecommend is left to
 * callers.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 * 预约信息类别
 */
public class YpInfoCategroy implements Serializable {

	private static final long serialVersionUID = -1188939805506829582L;

	private Integer infoYpClassId;

	private String infoYpClassName;

	private Integer categoryId;

	private Integer dispType;

	private String pic;

	private Integer seq;

	/**
	 * Integer rather than boolean, so null, 0 and 1 are three distinct states. Compare with
	 * equals, or unbox only after a null check.
	 */
	private Integer isDeleted;

	private Integer ifRecommend;

	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getDispType() {
		return dispType;
	}

	public Integer getIfRecommend() {
		return ifRecommend;
	}

	public Integer getInfoYpClassId() {
		return infoYpClassId;
	}

	public String getInfoYpClassName() {
		return infoYpClassName;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public String getPic() {
		return pic;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public void setIfRecommend(Integer ifRecommend) {
		this.ifRecommend = ifRecommend;
	}

	public void setInfoYpClassId(Integer infoYpClassId) {
		this.infoYpClassId = infoYpClassId;
	}

	public void setInfoYpClassName(String infoYpClassName) {
		this.infoYpClassName = infoYpClassName;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

}
