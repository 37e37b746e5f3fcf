/*
 * Serializable snapshot of a cart item's current state: goods id, status, flash-sale id with its
 * remaining and per-buyer limit counts, and two prices, each kept both as an integer and as a
 * display string. The integer and string forms of a price are set independently, so nothing here
 * keeps them in step.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class CartGoodsBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5782422332927225300L;
	/**
	 * 商品id
	 */
	private Integer goodsId;
	/**
	 * 状态
	 */
	private Integer status;
	/**
	 * 秒杀id
	 */
	private Integer seckillId;
	/**
	 * 秒杀剩余数量
	 */
	private Integer seckillCount;
	/**
	 * 秒杀限购数量
	 */
	private Integer maxNum;
	/**
	 * 商品最新价格
	 */
	private Integer price;
	/**
	 * 商品默认值最新价格
	 */
	private Integer defaultPrice;
	/**
	 * 显示商品最新价格
	 */
	private String showPrice;
	/**
	 * 显示商品默认值最新价格
	 */
	private String showDefaultPrice;
	

	public Integer getDefaultPrice() {
		return defaultPrice;
	}


	public Integer getGoodsId() {
		return goodsId;
	}

	public Integer getMaxNum() {
		return maxNum;
	}

	/**
	 * Integer form of the latest price; the text shown to users comes separately from
	 * getShowPrice.
	 */
	public Integer getPrice() {
		return price;
	}


	public Integer getSeckillCount() {
		return seckillCount;
	}

	public Integer getSeckillId() {
		return seckillId;
	}


	/**
	 * Display text for the default price, independent of the integer from getDefaultPrice; setting
	 * one never updates the other.
	 */
	public String getShowDefaultPrice() {
		return showDefaultPrice;
	}

	public String getShowPrice() {
		return showPrice;
	}


	public Integer getStatus() {
		return status;
	}


	public void setDefaultPrice(Integer defaultPrice) {
		this.defaultPrice = defaultPrice;
	}


	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setMaxNum(Integer maxNum) {
		this.maxNum = maxNum;
	}


	public void setPrice(Integer price) {
		this.price = price;
	}


	public void setSeckillCount(Integer seckillCount) {
		this.seckillCount = seckillCount;
	}

	public void setSeckillId(Integer seckillId) {
		this.seckillId = seckillId;
	}

	public void setShowDefaultPrice(String showDefaultPrice) {
		this.showDefaultPrice = showDefaultPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	
}
