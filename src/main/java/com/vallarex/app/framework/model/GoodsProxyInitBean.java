/*
 * Serializable setup data for a proxy purchase: a list of count-price tiers, explanation lines, a
 * minimum count, and a unit fee both as an Integer and as display text.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsProxyInitBean implements Serializable {
	

	private static final long serialVersionUID = -7366087130371456932L;
	
	//数量价格列表
	private List<GoodsProxyBean> listCountPrice;
	
	//说明
	private List<String> lstExplain;
	
	//最小数量
	private Integer minCount;
	
	//代理费用
	private Integer unitPrice;
	
	//展示代理费用
	private String showUnitPrice;
	
	

	public List<GoodsProxyBean> getListCountPrice() {
		return listCountPrice;
	}

	public List<String> getLstExplain() {
		return lstExplain;
	}

	/**
	 * The minimum count is only stored; nothing here checks the tier counts against it.
	 */
	public Integer getMinCount() {
		return minCount;
	}

	public String getShowUnitPrice() {
		return showUnitPrice;
	}

	/**
	 * Numeric fee, set separately from showUnitPrice, so the two are not kept in step.
	 */
	public Integer getUnitPrice() {
		return unitPrice;
	}

	public void setListCountPrice(List<GoodsProxyBean> listCountPrice) {
		this.listCountPrice = listCountPrice;
	}

	public void setLstExplain(List<String> lstExplain) {
		this.lstExplain = lstExplain;
	}

	public void setMinCount(Integer minCount) {
		this.minCount = minCount;
	}

	public void setShowUnitPrice(String showUnitPrice) {
		this.showUnitPrice = showUnitPrice;
	}

	public void setUnitPrice(Integer unitPrice) {
		this.unitPrice = unitPrice;
	}
}
