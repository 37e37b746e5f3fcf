package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.order.OrderTimeBean;
import com.vallarex.app.framework.model.user.UserOrderStat;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 订单计算结果</p>  
 *
 **/
public class OrderCalculateResult implements Serializable {
	private static final long serialVersionUID = -1369798336892768691L;
	
	/**
	 * Boxed code, null until set. Comparing two Integers with == compares references outside the
	 * cached range of -128 to 127, so use equals.
	 */
	private Integer status;
	
	/**
	 * showTotalPrice, showDiscountPrice and showCouponPrice are display strings. None is derived
	 * from totalPrice or merchantTotalPrice here, so a change to a number needs its text rewritten
	 * by the caller.
	 */
	private String showTotalPrice;
	
	private String showDiscountPrice;
	
	private String showCouponPrice;
	
	private List<GoodsOrderbean> lstGoodsOrder;
	
	private Integer distance;
	
	private Integer isReCoupon;
	
	private List<OrderTimeBean> listOrderTime;
	
	private List<CouponBean> lstCouponBean;
	
	private List<OrderCaluteInfoBean> lstOrderCaluteInfo;
	
	private Integer merchantTotalPrice;
	
	/**
	 * Named like OrderBean.pickType but typed MerchantPickTypeBean, not an Integer code.
	 */
	private MerchantPickTypeBean pickType;
	
	private CouponBean recommendCoupon;
	
	/**
	 * The accessors are getsMessage and setsMessage. Bean-based tools take the property name from
	 * these method names, so renaming them changes the name those tools see.
	 */
	private String sMessage;
	
	/**
	 * Integer here, while PaymentInfoBean.totalPrice is a Float. Boxed Integer and Float are not
	 * assignable to each other, so moving a value across needs an explicit conversion.
	 */
	private Integer totalPrice;
	
	private UserOrderStat userOrderStat;
	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * @return the showTotalPrice
	 */
	public String getShowTotalPrice() {
		return showTotalPrice;
	}
	/**
	 * @return the showDiscountPrice
	 */
	public String getShowDiscountPrice() {
		return showDiscountPrice;
	}
	/**
	 * @return the showCouponPrice
	 */
	public String getShowCouponPrice() {
		return showCouponPrice;
	}
	/**
	 * @return the lstGoodsOrder
	 */
	public List<GoodsOrderbean> getLstGoodsOrder() {
		return lstGoodsOrder;
	}
	/**
	 * @param showTotalPrice the showTotalPrice to set
	 */
	public void setShowTotalPrice(String showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
	/**
	 * @param showDiscountPrice the showDiscountPrice to set
	 */
	public void setShowDiscountPrice(String showDiscountPrice) {
		this.showDiscountPrice = showDiscountPrice;
	}
	/**
	 * @param showCouponPrice the showCouponPrice to set
	 */
	public void setShowCouponPrice(String showCouponPrice) {
		this.showCouponPrice = showCouponPrice;
	}
	/**
	 * @param lstGoodsOrder the lstGoodsOrder to set
	 */
	public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder) {
		this.lstGoodsOrder = lstGoodsOrder;
	}
	/**
	 * @return the distance
	 */
	public Integer getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	/**
	 * @return the isReCoupon
	 */
	public Integer getIsReCoupon() {
		return isReCoupon;
	}
	/**
	 * @param isReCoupon the isReCoupon to set
	 */
	public void setIsReCoupon(Integer isReCoupon) {
		this.isReCoupon = isReCoupon;
	}
	/**
	 * @return the listOrderTime
	 */
	public List<OrderTimeBean> getListOrderTime() {
		return listOrderTime;
	}
	/**
	 * @param listOrderTime the listOrderTime to set
	 */
	public void setListOrderTime(List<OrderTimeBean> listOrderTime) {
		this.listOrderTime = listOrderTime;
	}
	/**
	 * @return the lstCouponBean
	 */
	public List<CouponBean> getLstCouponBean() {
		return lstCouponBean;
	}
	/**
	 * @param lstCouponBean the lstCouponBean to set
	 */
	public void setLstCouponBean(List<CouponBean> lstCouponBean) {
		this.lstCouponBean = lstCouponBean;
	}
	/**
	 * @return the lstOrderCaluteInfo
	 */
	public List<OrderCaluteInfoBean> getLstOrderCaluteInfo() {
		return lstOrderCaluteInfo;
	}
	/**
	 * @param lstOrderCaluteInfo the lstOrderCaluteInfo to set
	 */
	public void setLstOrderCaluteInfo(List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
		this.lstOrderCaluteInfo = lstOrderCaluteInfo;
	}
	/**
	 * @return the merchantTotalPrice
	 */
	public Integer getMerchantTotalPrice() {
		return merchantTotalPrice;
	}
	/**
	 * @param merchantTotalPrice the merchantTotalPrice to set
	 */
	public void setMerchantTotalPrice(Integer merchantTotalPrice) {
		this.merchantTotalPrice = merchantTotalPrice;
	}
	/**
	 * @return the pickType
	 */
	public MerchantPickTypeBean getPickType() {
		return pickType;
	}
	/**
	 * @param pickType the pickType to set
	 */
	public void setPickType(MerchantPickTypeBean pickType) {
		this.pickType = pickType;
	}
	/**
	 * @return the recommendCoupon
	 */
	public CouponBean getRecommendCoupon() {
		return recommendCoupon;
	}
	/**
	 * @param recommendCoupon the recommendCoupon to set
	 */
	public void setRecommendCoupon(CouponBean recommendCoupon) {
		this.recommendCoupon = recommendCoupon;
	}
	/**
	 * @return the sMessage
	 */
	public String getsMessage() {
		return sMessage;
	}
	/**
	 * @param sMessage the sMessage to set
	 */
	public void setsMessage(String sMessage) {
		this.sMessage = sMessage;
	}
	/**
	 * @return the totalPrice
	 */
	public Integer getTotalPrice() {
		return totalPrice;
	}
	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(Integer totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * @return the userOrderStat
	 */
	public UserOrderStat getUserOrderStat() {
		return userOrderStat;
	}
	/**
	 * @param userOrderStat the userOrderStat to set
	 */
	public void setUserOrderStat(UserOrderStat userOrderStat) {
		this.userOrderStat = userOrderStat;
	}
	
	
	

}
