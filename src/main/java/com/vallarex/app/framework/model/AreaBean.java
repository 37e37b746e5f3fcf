/*
 * Serializable area record holding ids, names, pinyin spellings, coordinates as strings and a
 * nested list of child areas, so areas form a tree in which each node also carries its parent id
 * and a list of path ids. Instances are filled either through the no-argument constructor plus
 * setters or through the three-argument constructor, and getSection derives an index heading from
 * the pinyin field alone.
 */
package com.vallarex.app.framework.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaBean implements Serializable {

	/**
	 * Fixed serialization version; data serialized under a different value fails to deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = 1041227970388216343L;
	/**
	 * 区域id
	 */
	private Integer areaId;
	/**
	 * 区域名称
	 */
	private String areaName;
	/**
	 * 区域短名称
	 */
	private String shortName;
	/**
	 * 区域代码
	 */
	private String areaCode;
	/**
	 *拼音首大写字母
	 */
	private String firstPinyin;
	/**
	 * 全拼
	 */
	private String pinyin;
	/**
	 * 区域类型
	 */
	private Integer areaType;
	/**
	 * 上级id
	 */
	private Integer fatherId;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * 是否合并支付
	 */
	private Integer ifMergePay;
	/**
	 * 是否搜索区域
	 */
	private Integer isSearch;
	/**
	 * 下级区域列表
	 */
	private List<AreaBean> lstChildArea;
	/**
	 * 路径id
	 */
	private List<Integer> lstPathId;

	/**
	 * Leaves every field null; callers populate it through the setters.
	 */
	public AreaBean() {}


	public String getAreaCode() {
		return areaCode;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	
	public Integer getAreaType() {
		return areaType;
	}


	public Integer getFatherId() {
		return fatherId;
	}


	public String getFirstPinyin() {
		return firstPinyin;
	}

	
	public Integer getIfMergePay() {
		return ifMergePay;
	}

	public Integer getIsSearch() {
		return isSearch;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}


	/**
	 * Returns the stored child list itself, so edits made through it change this node's children;
	 * null until set.
	 */
	public List<AreaBean> getLstChildArea() {
		return lstChildArea;
	}


	public List<Integer> getLstPathId() {
		return lstPathId;
	}


	public String getPinyin() {
		return pinyin;
	}

	/**
	 * Derives a heading from the first character of pinyin. Null or empty pinyin gives "#". An
	 * ASCII letter gives that letter upper-cased, so "beijing" gives "B". One of three specific
	 * Chinese characters gives the whole pinyin string unchanged. Anything else, such as "3abc",
	 * gives "#".
	 */
	public String getSection(){
		if (TextUtils.isEmpty(pinyin)){
			return "#";
		}
		String substring = pinyin.substring(0, 1);
		// The pattern matches one ASCII letter, and matches() requires the whole one-character
		// substring to fit it.
		Pattern pattern = Pattern.compile("[a-zA-Z]");
		Matcher matcher = pattern.matcher(substring);
		if (matcher.matches()){
			return substring.toUpperCase();
		}else{
			// For these three leading characters the full pinyin text serves as the heading
			// instead of a single letter.
			if (TextUtils.equals(substring,"定") ||
							TextUtils.equals(substring,"推") ||
							TextUtils.equals(substring,"已")){

				return pinyin;
			}
			return "#";
		}
	}

	public String getShortName() {
		return shortName;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}


	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}


	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	
	public void setAreaType(Integer areaType) {
		this.areaType = areaType;
	}


	public void setFatherId(Integer fatherId) {
		this.fatherId = fatherId;
	}


	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	
	public void setIfMergePay(Integer ifMergePay) {
		this.ifMergePay = ifMergePay;
	}

	public void setIsSearch(Integer isSearch) {
		this.isSearch = isSearch;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLstChildArea(List<AreaBean> lstChildArea) {
		this.lstChildArea = lstChildArea;
	}

	public void setLstPathId(List<Integer> lstPathId) {
		this.lstPathId = lstPathId;
	}


	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}


	/**
	 * Sets only the name, pinyin and code; every other field, including the child list and ids,
	 * stays null.
	 */
	public AreaBean(String areaName,String pinyin,String areaCode){
		this.areaName = areaName;
		this.pinyin = pinyin;
		this.areaCode = areaCode;
	}
}
