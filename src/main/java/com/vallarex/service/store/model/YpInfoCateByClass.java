/*
 * Groups a category id and name with a picture string and the list of YpInfoCategroy entries under
 * it. Nothing here checks that each entry's own categoryId matches this one.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

/**
 **@desc      根据categoryId 归类后的分类
 */
public class YpInfoCateByClass implements Serializable {

	private static final long serialVersionUID = -181390163901718265L;

	private Integer categoryId;

	private String categoryName;

	/**
	 * Held by reference and may be null. Serializing this object also serializes every entry in
	 * the list.
	 */
	private List<YpInfoCategroy> lstYpClass;

	private String pic;

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<YpInfoCategroy> getLstYpClass() {
		return lstYpClass;
	}

	public String getPic() {
		return pic;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setLstYpClass(List<YpInfoCategroy> lstYpClass) {
		this.lstYpClass = lstYpClass;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
