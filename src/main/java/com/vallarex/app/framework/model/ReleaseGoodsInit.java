package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 发布商品初始化</p>  
 *
 **/
public class ReleaseGoodsInit implements Serializable {
	private static final long serialVersionUID = -9057903949144105577L;
	/**
	 * Two separate lists. Nothing here relates entries of lstCategory to entries of
	 * lstCateGoryType, so callers keep them consistent.
	 */
	private List<CategoryTypeBean> lstCateGoryType;
	private List<CategoryBean> lstCategory;
	/**
	 * @return the lstCateGoryType
	 */
	public List<CategoryTypeBean> getLstCateGoryType() {
		return lstCateGoryType;
	}
	/**
	 * @return the lstCategory
	 */
	public List<CategoryBean> getLstCategory() {
		return lstCategory;
	}
	/**
	 * @param lstCateGoryType the lstCateGoryType to set
	 */
	public void setLstCateGoryType(List<CategoryTypeBean> lstCateGoryType) {
		this.lstCateGoryType = lstCateGoryType;
	}
	/**
	 * @param lstCategory the lstCategory to set
	 */
	public void setLstCategory(List<CategoryBean> lstCategory) {
		this.lstCategory = lstCategory;
	}
	
	

}
