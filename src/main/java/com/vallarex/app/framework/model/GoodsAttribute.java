/*
 * Serializable set of a goods item's attribute options: display names for the colour and size
 * dimensions, the attribute, colour and size lists, the colour-size pairings as ReleaseGoodsAtt
 * entries, and a list of integer indexes. Lists are stored and returned by reference, so changes
 * made through a getter's result affect this object.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 *  宝贝属性
 **/
public class GoodsAttribute implements Serializable {
	
	private static final long serialVersionUID = -8294080063465351009L;

	//商品颜色名称
	private String goodsColrName;

	//商品尺寸名称
	private String goodsSizeName;
	
	//商品属性
	private List<GoodsAttBean> lstGoodsAtt;
	
	//颜色集合
	private List<GoodsColorBean> lstGoodsColr;
	
	//尺寸集合
	private List<GoodsSizeBean> lstGoodsSize;
	
	//尺寸颜色搭配
	private List<ReleaseGoodsAtt> lstColorSize;
	
	//回退的角标
	private List<Integer> lstRowBack;

	public String getGoodsColrName() {
		return goodsColrName;
	}

	public String getGoodsSizeName() {
		return goodsSizeName;
	}

	public List<GoodsAttBean> getLstGoodsAtt() {
		return lstGoodsAtt;
	}

	public List<GoodsColorBean> getLstGoodsColr() {
		return lstGoodsColr;
	}

	public List<GoodsSizeBean> getLstGoodsSize() {
		return lstGoodsSize;
	}

	public List<ReleaseGoodsAtt> getLstColorSize() {
		return lstColorSize;
	}

	public void setGoodsColrName(String goodsColrName) {
		this.goodsColrName = goodsColrName;
	}

	public void setGoodsSizeName(String goodsSizeName) {
		this.goodsSizeName = goodsSizeName;
	}

	public void setLstGoodsAtt(List<GoodsAttBean> lstGoodsAtt) {
		this.lstGoodsAtt = lstGoodsAtt;
	}

	public void setLstGoodsColr(List<GoodsColorBean> lstGoodsColr) {
		this.lstGoodsColr = lstGoodsColr;
	}

	public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
		this.lstGoodsSize = lstGoodsSize;
	}

	public void setLstColorSize(List<ReleaseGoodsAtt> lstColorSize) {
		this.lstColorSize = lstColorSize;
	}

	/**
	 * Integer list described as row indexes to go back to; the bean stores it without checking the
	 * values against the other lists.
	 */
	public List<Integer> getLstRowBack() {
		return lstRowBack;
	}

	public void setLstRowBack(List<Integer> lstRowBack) {
		this.lstRowBack = lstRowBack;
	}
	
	
}
