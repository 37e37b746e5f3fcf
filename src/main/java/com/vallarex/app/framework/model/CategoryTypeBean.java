/*
 * Serializable category type that belongs to a merchant and a parent category, and is ordered by
 * its seq field through compareTo. The parent is referenced both by categoryId and by a full
 * CategoryBean in cateBean; the two are set separately, so nothing here keeps them consistent.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class CategoryTypeBean implements Serializable,Comparable<CategoryTypeBean>{

	private static final long serialVersionUID = -796492396357277199L;
	/**
	 * 商户id
	 */
	private Integer merchantId;
	/**
	 * 类型id
	 */
	private Integer typeId;
	/**
	 * 大分类id
	 */
	private Integer categoryId;
	/**
	 * 大分类
	 */
	private CategoryBean cateBean;
	/**
	 * 类型名称
	 */
	private String typeName;
	/**
	 * 图标/圖片
	 */
	private String pic;
	/**
	 * 排序
	 */
	private Integer seq;
	/**
	 * 数量
	 */
	private Integer goodsCount;
	/**
	 * 是否删除
	 */
	private Integer isDeleted;

	/**
	 * Full category object; it is independent of getCategoryId and may be null while the id is
	 * set.
	 */
	public CategoryBean getCateBean() {
		return cateBean;
	}

	public Integer getCategoryId() {
		return categoryId;
	}


	public Integer getGoodsCount() {
		return goodsCount;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public String getPic() {
		return pic;
	}

	public Integer getSeq() {
		return seq;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setCateBean(CategoryBean cateBean) {
		this.cateBean = cateBean;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}


	/**
	 * Orders ascending by seq: seq 3 against seq 7 gives -4, so this one sorts first, and equal
	 * seq values give 0. Both seq values must be set, because they are unboxed for the
	 * subtraction.
	 */
	@Override
	public int compareTo(CategoryTypeBean categoryTypeBean) {
		return this.getSeq()-categoryTypeBean.getSeq();
	}
}
