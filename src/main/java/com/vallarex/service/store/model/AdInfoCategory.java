/*
 * Serializable bean holding a category id and name, a parent category id, a seq number and a
 * picture string. Each field is boxed or a reference and may be null. Nothing here checks that the
 * parent id matches an existing category or orders entries by seq.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdInfoCategory implements Serializable {
	
	private static final long serialVersionUID = -309108866010209287L;

	private Integer categoryId;

	private String categoryName;

	private Integer parentCategoryId;

	private Integer seq;

	private String pic;

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Integer getParentCategoryId() {
		return parentCategoryId;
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

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setParentCategoryId(Integer parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

}
