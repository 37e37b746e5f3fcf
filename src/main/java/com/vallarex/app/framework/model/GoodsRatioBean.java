/*
 * Serializable discount entry tied to a goods id, holding a range string, an amount, a discount
 * value, a delete flag, a type, a level and an explanation. Two constructors let it start empty or
 * with only its id.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class GoodsRatioBean implements Serializable {

	/**
	 * 商品折扣表
	 */
	private static final long serialVersionUID = -4020477066929189623L;

	private Integer id;

	// 折扣范围
	private String mixture;

	// 金额
	private Integer money;

	// 折扣
	private Integer discount;

	// 删除状态
	private Integer ifDelete;

	// 类型
	private Integer type;

	// 等级
	private Integer level;

	// 描述
	private String explain;
	
	//商品
	private Integer goodsId;

	public GoodsRatioBean() {
		super();
	}

	/**
	 * Sets only the id; every other field, goodsId included, stays null.
	 */
	public GoodsRatioBean(Integer id) {
		this.id = id;
	}

	public Integer getDiscount() {
		return discount;
	}

	public String getExplain() {
		return explain;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIfDelete() {
		return ifDelete;
	}

	public Integer getLevel() {
		return level;
	}

	/**
	 * The range is kept as a String and never parsed here.
	 */
	public String getMixture() {
		return mixture;
	}

	/**
	 * Amount and discount are separate Integers, with no relation enforced between them.
	 */
	public Integer getMoney() {
		return money;
	}

	public Integer getType() {
		return type;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIfDelete(Integer ifDelete) {
		this.ifDelete = ifDelete;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMixture(String mixture) {
		this.mixture = mixture;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
