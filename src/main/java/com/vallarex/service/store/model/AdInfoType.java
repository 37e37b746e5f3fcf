/*
 * Serializable bean tying an info type id and name to a category id, with a seq number and an
 * isDeleted Integer. Because these fields are boxed, comparing an unset seq or isDeleted with ==
 * against an int unboxes the field and throws a NullPointerException.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdInfoType implements Serializable {
	
	private static final long serialVersionUID = 9139902273361949318L;

	private Integer categoryId;

	private Integer infoTypeId;

	private String infoTypeName;

	private Integer seq;

	private Integer isDeleted;

	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getInfoTypeId() {
		return infoTypeId;
	}

	public String getInfoTypeName() {
		return infoTypeName;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setInfoTypeId(Integer infoTypeId) {
		this.infoTypeId = infoTypeId;
	}

	public void setInfoTypeName(String infoTypeName) {
		this.infoTypeName = infoTypeName;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

}
