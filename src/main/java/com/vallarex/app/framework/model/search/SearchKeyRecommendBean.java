/*
 * Holds one search keyword recommendation record as a serializable bean with plain getters and
 * setters. It also has string constants that name its table alias and label its columns. No method
 * checks or links the values.
 */
package com.vallarex.app.framework.model.search;

import java.io.Serializable;

public class SearchKeyRecommendBean implements Serializable {
	private Integer id;
	/**
	 * Kind of recommendation; its label constant gives 1 category, 2 type, 3 category filter list,
	 * 4 type filter list and 5 search.
	 */
	private Integer recommendType;
	private Integer dispType;
	private String relatedValue;
	/**
	 * Id in the table chosen by recommendType; the label gives 0 as the default for the search
	 * kind.
	 */
	private Integer releatdId;
	private Integer beginTime;
	private Integer endTime;
	/**
	 * Per its label, 0 marks an entry that applies to every area.
	 */
	private Integer areaId;
	private Integer showType;
	/**
	 * Display place; the label gives 1 for app and mini program and 2 for website.
	 */
	private Integer placeSys;
	private static final long serialVersionUID = -7867504042162062387L;
	/**
	 * Chinese display labels for the columns follow; dispType and showType have none.
	 */
	public static final String TABLE_ALIAS = "SysSearchKeyRecommend";
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_RECOMMEND_TYPE = "推荐类型。1 分类 2 类型 3 分类过滤列表 4 类型过滤列表 5 搜索";
	public static final String ALIAS_RELATED_VALUE = "显示中文";
	public static final String ALIAS_RELEATD_ID = "根据recommend_type推荐类型关联对应表，搜索类型默认值0";
	public static final String ALIAS_BEGIN_TIME = "开始时间";
	public static final String ALIAS_END_TIME = "结束时间";
	public static final String ALIAS_AREA_ID = "地区，0为通用。";
	public static final String ALIAS_PLACE_SYS = "显示位置。1 app 和 小程序,2 网站";
	public SearchKeyRecommendBean() {
		super();
	}
	public SearchKeyRecommendBean(Integer id) {
		super();
		this.id = id;
	}
	public Integer getAreaId() {
		return areaId;
	}
	public Integer getBeginTime() {
		return beginTime;
	}
	public Integer getDispType() {
		return dispType;
	}
	public Integer getEndTime() {
		return endTime;
	}
	public Integer getId() {
		return id;
	}
	public Integer getPlaceSys() {
		return placeSys;
	}
	public Integer getRecommendType() {
		return recommendType;
	}
	public String getRelatedValue() {
		return relatedValue;
	}
	public Integer getReleatdId() {
		return releatdId;
	}
	public Integer getShowType() {
		return showType;
	}
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	public void setBeginTime(Integer beginTime) {
		this.beginTime = beginTime;
	}
	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}
	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setPlaceSys(Integer placeSys) {
		this.placeSys = placeSys;
	}
	public void setRecommendType(Integer recommendType) {
		this.recommendType = recommendType;
	}
	public void setRelatedValue(String relatedValue) {
		this.relatedValue = relatedValue;
	}
	public void setReleatdId(Integer releatdId) {
		this.releatdId = releatdId;
	}
	public void setShowType(Integer showType) {
		this.showType = showType;
	}
	
}
