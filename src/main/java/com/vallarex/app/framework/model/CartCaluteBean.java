/*
 * Serializable result of a cart settlement: a status code, the total price both as an Integer and
 * as display text, a message, the merchant and the list of cart goods to buy. It only stores
 * values set by others; nothing here computes the total or checks it against the goods.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class CartCaluteBean implements Serializable{

	

	private static final long serialVersionUID = -1654600287259223680L;

	//结算状态
	private Integer status;
	
	//需要显示的信息
	private String showTotalPrice;
	
	//总价格
	private Integer totalPrice;
		
	//结算信息
	private String sMessage;
	
	//需要购买的商家
	private MerchantInfoBean merchantInfoBean;
	
	//需要购买的商品
	private List<CartGoodsBean> lstCartGoods;

	public String getShowTotalPrice() {
		return showTotalPrice;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * The numeric total is kept apart from showTotalPrice; setting one never updates the other.
	 */
	public Integer getTotalPrice() {
		return totalPrice;
	}

	public String getsMessage() {
		return sMessage;
	}

	public void setShowTotalPrice(String showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTotalPrice(Integer totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setsMessage(String sMessage) {
		this.sMessage = sMessage;
	}

	public MerchantInfoBean getMerchantInfoBean() {
		return merchantInfoBean;
	}

	public List<CartGoodsBean> getLstCartGoods() {
		return lstCartGoods;
	}

	public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
		this.merchantInfoBean = merchantInfoBean;
	}

	public void setLstCartGoods(List<CartGoodsBean> lstCartGoods) {
		this.lstCartGoods = lstCartGoods;
	}
	
	
	
	
	
	
	
}
