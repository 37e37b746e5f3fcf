/*
 * Serializable order line item keyed by a Long order detail id. It carries goods identity and
 * attribute names, quantity, packing and regular prices, refund amount, flash-sale price, count,
 * id and limit, and display strings for prices. It also holds a food code, a type id, a delivery
 * flag and a list of GoodsFoodBean entries. A primitive isCheck flag tracks a selected state apart
 * from the boxed fields.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization version is computed from the class shape
 * and changes when fields or methods change.
 */
public class GoodsOrderbean implements Serializable {


	/**
	 * Long rather than Integer, unlike the other ids in this class.
	 */
	private Long orderDetailId;
	private Integer goodsId;
	private Integer attId;
	/**
	 * Refund and other money amounts are boxed integers and stay null until set.
	 */
	private Integer refundPrice;
	private String colorName;
	private String goodsName;
	private String goodsPic;
	private String sizeName;
	/**
	 * Quantity of this line; nothing here multiplies prices by it, so any totals are computed
	 * elsewhere.
	 */
	private Integer num;
	private Integer packingPrice;
	private String pic;
	private Integer price;
	private Integer status;
	private Integer seckillPrice;
	private Integer seckillCount;
	private Integer seckillId;
	private Integer maxCount;
	/**
	 * Display string for the price, set separately from the integer price field.
	 */
	private String showPrice;
	private String showSeckillPricce;
	private Integer ifAtt;
	private String foodCode;
	private Integer typeId;
	private Integer ifSingleDeliver;
	/**
	 * Held by reference: the getter returns the same list the setter received.
	 */
	private List<GoodsFoodBean> lstGoodsFood;

	/**
	 * Primitive boolean, so it is false on a new instance and never null; isCheck and setCheck are
	 * its accessors.
	 */
	private boolean isCheck;

	public Integer getAttId() {
		return attId;
	}

	public String getColorName() {
		return colorName;
	}

	public String getFoodCode() {
		return foodCode;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public Integer getIfAtt() {
		return ifAtt;
	}

	public Integer getIfSingleDeliver() {
		return ifSingleDeliver;
	}

	public List<GoodsFoodBean> getLstGoodsFood() {
		return lstGoodsFood;
	}

	public Integer getMaxCount() {
		return maxCount;
	}

	public Integer getNum() {
		return num;
	}

	public Long getOrderDetailId() {
		return orderDetailId;
	}

	public Integer getPackingPrice() {
		return packingPrice;
	}

	public String getPic() {
		return pic;
	}

	public Integer getPrice() {
		return price;
	}

	public Integer getRefundPrice() {
		return refundPrice;
	}

	public Integer getSeckillCount() {
		return seckillCount;
	}

	public Integer getSeckillId() {
		return seckillId;
	}

	public Integer getSeckillPrice() {
		return seckillPrice;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public String getShowSeckillPricce() {
		return showSeckillPricce;
	}

	public String getSizeName() {
		return sizeName;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setAttId(Integer attId) {
		this.attId = attId;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public void setFoodCode(String foodCode) {
		this.foodCode = foodCode;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public void setIfAtt(Integer ifAtt) {
		this.ifAtt = ifAtt;
	}

	public void setIfSingleDeliver(Integer ifSingleDeliver) {
		this.ifSingleDeliver = ifSingleDeliver;
	}

	public void setLstGoodsFood(List<GoodsFoodBean> lstGoodsFood) {
		this.lstGoodsFood = lstGoodsFood;
	}

	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public void setOrderDetailId(Long orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public void setPackingPrice(Integer packingPrice) {
		this.packingPrice = packingPrice;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setRefundPrice(Integer refundPrice) {
		this.refundPrice = refundPrice;
	}

	public void setSeckillCount(Integer seckillCount) {
		this.seckillCount = seckillCount;
	}

	public void setSeckillId(Integer seckillId) {
		this.seckillId = seckillId;
	}

	public void setSeckillPrice(Integer seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public void setShowSeckillPricce(String showSeckillPricce) {
		this.showSeckillPricce = showSeckillPricce;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
}
