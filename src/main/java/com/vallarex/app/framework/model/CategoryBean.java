/*
 * Serializable category node that forms a tree through lstChildCategory downward and
 * parentCategoryId upward. It also carries display settings (display order, header type, style
 * type, picture, tag), lists of pick types and category types, and one release image. All state
 * sits in private fields reached through getters and setters with no validation, so any field may
 * be null until set.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {

	/**
	 * Fixed serialization version; data written under another value fails to deserialize.
	 */
	private static final long serialVersionUID = 2100213760445798042L;
	/**
	 * 分类ID
	 */
	private Integer categoryId;
	/**
	 * 分类名称
	 */
	private String categoryName;
	/**
	 * 父分类ID
	 */
	private Integer parentCategoryId;
	/**
	 * 显示顺序
	 */
	private Integer dispType;
	/**
	 * 图片
	 */
	private String pic;
	/**
	 * 标签
	 */
	private String tag;
	/**
	 * 分类类型
	 */
	private Integer type;
	/**
	 * 头部显示类型
	 */
	private Integer headType;
	/**
	 * 下级分类数据
	 */
	private List<CategoryBean> lstChildCategory;
	/**
	 * 发布商品模版属性
	 */
	private Integer releaseGoodsAtt;
	/**
	 * 拼团定制类型
	 */
	private List<PickTypeBean> lstPickType;
	/**
	 * 样式类型
	 */
	private Integer showType;
	/**
	 * 商品类别
	 */
	private List<CategoryTypeBean> lstCateType;
	/**
	 * 发布商品图片说明
	 */
	private ImageBean releaseImage;

	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Integer getDispType() {
		return dispType;
	}

	public Integer getHeadType() {
		return headType;
	}

	/**
	 * Category types attached to this category; CategoryTypeBean orders itself by seq, so this
	 * list can be sorted with Collections.sort once every seq is set.
	 */
	public List<CategoryTypeBean> getLstCateType() {
		return lstCateType;
	}

	/**
	 * Returns the stored child list itself, so callers walking or editing the tree act on this
	 * node's own list; null when no children were set.
	 */
	public List<CategoryBean> getLstChildCategory() {
		return lstChildCategory;
	}

	public List<PickTypeBean> getLstPickType() {
		return lstPickType;
	}

	/**
	 * Links upward by id only; the parent object is not held, so moving up the tree needs a lookup
	 * by this id.
	 */
	public Integer getParentCategoryId() {
		return parentCategoryId;
	}


	public String getPic() {
		return pic;
	}

	public Integer getReleaseGoodsAtt() {
		return releaseGoodsAtt;
	}

	/**
	 * Image describing goods release for this category, held as the same ImageBean reference that
	 * was passed to the setter.
	 */
	public ImageBean getReleaseImage() {
		return releaseImage;
	}
	
	public Integer getShowType() {
		return showType;
	}

	public String getTag() {
		return tag;
	}


	public Integer getType() {
		return type;
	}


	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}


	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public void setHeadType(Integer headType) {
		this.headType = headType;
	}

	public void setLstCateType(List<CategoryTypeBean> lstCateType) {
		this.lstCateType = lstCateType;
	}

	public void setLstChildCategory(List<CategoryBean> lstChildCategory) {
		this.lstChildCategory = lstChildCategory;
	}

	public void setLstPickType(List<PickTypeBean> lstPickType) {
		this.lstPickType = lstPickType;
	}

	public void setParentCategoryId(Integer parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}


	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setReleaseGoodsAtt(Integer releaseGoodsAtt) {
		this.releaseGoodsAtt = releaseGoodsAtt;
	}

	public void setReleaseImage(ImageBean releaseImage) {
		this.releaseImage = releaseImage;
	}

	public void setShowType(Integer showType) {
		this.showType = showType;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
