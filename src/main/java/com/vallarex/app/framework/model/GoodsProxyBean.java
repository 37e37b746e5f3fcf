/*
 * Serializable proxy pricing record holding a count, an agent price and a profit share as
 * integers, with each amount also kept as a display string.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class GoodsProxyBean implements Serializable {

	/**
	 * Fixed serialization version; data written under another value fails to deserialize.
	 */
	private static final long serialVersionUID = 2760711059302611112L;
	/**
	 * 数量
	 */
	private Integer count;
	/**
	 * 代理价
	 */
	private Integer price;
	/**
	 * 分润
	 */
	private Integer agio;
	/**
	 * 显示分润
	 */
	private String showAgio;
	/**
	 * 显示代理价
	 */
	private String showPrice;
	
	
	public Integer getAgio() {
		return agio;
	}
	public Integer getCount() {
		return count;
	}
	public Integer getPrice() {
		return price;
	}
	/**
	 * Display form of agio, stored apart from the integer, so the two match only if callers set
	 * both.
	 */
	public String getShowAgio() {
		return showAgio;
	}
	
	/**
	 * Display form of the agent price, independent of getPrice.
	 */
	public String getShowPrice() {
		return showPrice;
	}
	public void setAgio(Integer agio) {
		this.agio = agio;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	
	public void setPrice(Integer price) {
		this.price = price;
	}
	public void setShowAgio(String showAgio) {
		this.showAgio = showAgio;
	}
	
	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}
}
