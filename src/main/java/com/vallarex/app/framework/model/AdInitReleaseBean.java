/*
 * Serializable container grouping the settings for a release screen: a top-placement flag, the
 * AdInitDaysBean period settings, the AdInitAreaBean area settings and a list of explanation
 * lines. It adds no logic, and each nested bean is held by reference.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitReleaseBean implements Serializable{


	private static final long serialVersionUID = -827688010124897279L;

	//是否置顶
	private Integer ifTop;
	
	//有效期的一些配置项目
	private AdInitDaysBean daysBean;
	
	//区域的一些配置项目
	private AdInitAreaBean areaBean;
	
	//一些说明
	private List<String> lstExplain;

	/**
	 * Boxed flag, null until set.
	 */
	public Integer getIfTop() {
		return ifTop;
	}

	public AdInitDaysBean getDaysBean() {
		return daysBean;
	}

	public AdInitAreaBean getAreaBean() {
		return areaBean;
	}

	public void setIfTop(Integer ifTop) {
		this.ifTop = ifTop;
	}

	public void setDaysBean(AdInitDaysBean daysBean) {
		this.daysBean = daysBean;
	}

	public void setAreaBean(AdInitAreaBean areaBean) {
		this.areaBean = areaBean;
	}

	public List<String> getLstExplain() {
		return lstExplain;
	}

	public void setLstExplain(List<String> lstExplain) {
		this.lstExplain = lstExplain;
	}
	
	
	
}
