/*
 * Serializable holder of area settings: a default area, a list of child areas, a tip text and a
 * maximum selection count, read and written only through plain getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitAreaBean implements Serializable{

	
	private static final long serialVersionUID = -4583574965645004351L;

	//默认的区域
	private AreaBean defaultArea;
	
	//下属的区域
	private List<AreaBean> lstArea;
	
	//文字提示
	private String sTip;

	//最大的选择数量
	private Integer maxCount;
	
	public AreaBean getDefaultArea() {
		return defaultArea;
	}

	public List<AreaBean> getLstArea() {
		return lstArea;
	}

	/**
	 * Boxed Integer, so it is null until set; check it before unboxing.
	 */
	public Integer getMaxCount() {
		return maxCount;
	}

	public String getsTip() {
		return sTip;
	}

	public void setDefaultArea(AreaBean defaultArea) {
		this.defaultArea = defaultArea;
	}

	public void setLstArea(List<AreaBean> lstArea) {
		this.lstArea = lstArea;
	}

	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}

	public void setsTip(String sTip) {
		this.sTip = sTip;
	}
	
	
	
	
}
