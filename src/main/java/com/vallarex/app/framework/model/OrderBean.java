package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.pick.DeliverInfoBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: 订单实体类</p>  
 *
 **/
public class OrderBean implements Serializable {
	/**
	 * Fixed so serialized orders stay readable after compatible edits to this class. Changing the
	 * value makes instances written under the old one fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4353662624473580367L;

	private String orderCode;

    /**
     * status and orderStatus are two separate fields. Nothing here derives one from the other or
     * from statusName, so a caller who changes one must update the others itself.
     */
    private Integer status;

    private String statusName;
    
    private Integer orderStatus;
    
    private String couponCode;

    private String statusMemo;

    private String orderTip;

    /**
     * originalPrice, totalAmount, goodsTotal, total and pickPrice are independent boxed values. No
     * setter recomputes another, and each stays null until set, so unboxing an unset one throws
     * NullPointerException.
     */
    private Integer originalPrice;

    private Integer totalAmount;

    private DeliverInfoBean deliverInfoBean;

	private UserAddressBean userAddressBean;

    private Integer goodsTotal;

    private Integer orderNum;
    
    private Integer total;
    
    private Integer goodsCount;

    private MerchantInfoBean merchantInfo;

    private String orderMessage;

    private Integer orderType;

    /**
     * Display text kept apart from orderType. setOrderType does not refresh it.
     */
    private String orderTypeName;
    
    private String pickName;
    
    /**
     * Held as an Integer code here, while OrderCalculateResult keeps pickType as a
     * MerchantPickTypeBean. Copying between them needs a mapping, not a plain assignment.
     */
    private Integer pickType;
    
    private Integer pickPrice;
    
    private Integer payType;
    
    /**
     * Same element type as OrderCalculateBean.lstGoodsOrder and
     * OrderCalculateResult.lstGoodsOrder, so one list can be handed between them without
     * conversion.
     */
    private List<GoodsOrderbean> lstGoods;
    
    private List<OrderDateBean> lstOerateDate;
    
    /**
     * A mutable Date. The accessors store and hand out the same instance, so changing the returned
     * object changes this order too.
     */
    private Date arrivalDt;
    
    private String arrivalDtMemo;
    
    private Integer isDelete;
    
    private OrderRefundBean orderRefund;
    
    private List<String> lstFunction;
    
    private List<Integer> lstUserCouponId;

    /**
     * Display string independent of total. Keep both in step when either changes.
     */
    private String showTotal;

    private String memo;

    private UserInfoBean userInfo;

    private List<OrderCaluteInfoBean> lstOrderCaluteInfo;

    /**
     * Long here and in OrderRefundBean but Integer in PaymentInfoBean. Narrowing to Integer cannot
     * hold values above 2147483647.
     */
    private Long userId;

    /**
     * Kept as a String, unlike arrivalDt. No format is checked or parsed here.
     */
    private String bookShipDt;

	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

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
	 * @return the statusName
	 */
	public String getStatusName() {
		return statusName;
	}

	/**
	 * @param statusName the statusName to set
	 */
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * @return the orderStatus
	 */
	public Integer getOrderStatus() {
		return orderStatus;
	}

	/**
	 * @param orderStatus the orderStatus to set
	 */
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * @return the couponCode
	 */
	public String getCouponCode() {
		return couponCode;
	}

	/**
	 * @param couponCode the couponCode to set
	 */
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * @return the statusMemo
	 */
	public String getStatusMemo() {
		return statusMemo;
	}

	/**
	 * @param statusMemo the statusMemo to set
	 */
	public void setStatusMemo(String statusMemo) {
		this.statusMemo = statusMemo;
	}

	/**
	 * @return the orderTip
	 */
	public String getOrderTip() {
		return orderTip;
	}

	/**
	 * @param orderTip the orderTip to set
	 */
	public void setOrderTip(String orderTip) {
		this.orderTip = orderTip;
	}

	/**
	 * @return the originalPrice
	 */
	public Integer getOriginalPrice() {
		return originalPrice;
	}

	/**
	 * @param originalPrice the originalPrice to set
	 */
	public void setOriginalPrice(Integer originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * @return the totalAmount
	 */
	public Integer getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(Integer totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the deliverInfoBean
	 */
	public DeliverInfoBean getDeliverInfoBean() {
		return deliverInfoBean;
	}

	/**
	 * @param deliverInfoBean the deliverInfoBean to set
	 */
	public void setDeliverInfoBean(DeliverInfoBean deliverInfoBean) {
		this.deliverInfoBean = deliverInfoBean;
	}

	/**
	 * @return the userAddressBean
	 */
	public UserAddressBean getUserAddressBean() {
		return userAddressBean;
	}

	/**
	 * @param userAddressBean the userAddressBean to set
	 */
	public void setUserAddressBean(UserAddressBean userAddressBean) {
		this.userAddressBean = userAddressBean;
	}

	/**
	 * @return the goodsTotal
	 */
	public Integer getGoodsTotal() {
		return goodsTotal;
	}

	/**
	 * @param goodsTotal the goodsTotal to set
	 */
	public void setGoodsTotal(Integer goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	/**
	 * @return the orderNum
	 */
	public Integer getOrderNum() {
		return orderNum;
	}

	/**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * @return the total
	 */
	public Integer getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(Integer total) {
		this.total = total;
	}

	/**
	 * @return the goodsCount
	 */
	public Integer getGoodsCount() {
		return goodsCount;
	}

	/**
	 * @param goodsCount the goodsCount to set
	 */
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	/**
	 * @return the merchantInfo
	 */
	public MerchantInfoBean getMerchantInfo() {
		return merchantInfo;
	}

	/**
	 * @param merchantInfo the merchantInfo to set
	 */
	public void setMerchantInfo(MerchantInfoBean merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	/**
	 * @return the orderMessage
	 */
	public String getOrderMessage() {
		return orderMessage;
	}

	/**
	 * @param orderMessage the orderMessage to set
	 */
	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	/**
	 * @return the orderType
	 */
	public Integer getOrderType() {
		return orderType;
	}

	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	/**
	 * @return the orderTypeName
	 */
	public String getOrderTypeName() {
		return orderTypeName;
	}

	/**
	 * @param orderTypeName the orderTypeName to set
	 */
	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	/**
	 * @return the pickName
	 */
	public String getPickName() {
		return pickName;
	}

	/**
	 * @param pickName the pickName to set
	 */
	public void setPickName(String pickName) {
		this.pickName = pickName;
	}

	/**
	 * @return the pickType
	 */
	public Integer getPickType() {
		return pickType;
	}

	/**
	 * @param pickType the pickType to set
	 */
	public void setPickType(Integer pickType) {
		this.pickType = pickType;
	}

	/**
	 * @return the pickPrice
	 */
	public Integer getPickPrice() {
		return pickPrice;
	}

	/**
	 * @param pickPrice the pickPrice to set
	 */
	public void setPickPrice(Integer pickPrice) {
		this.pickPrice = pickPrice;
	}

	/**
	 * @return the payType
	 */
	public Integer getPayType() {
		return payType;
	}

	/**
	 * @param payType the payType to set
	 */
	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	/**
	 * @return the lstGoods
	 */
	public List<GoodsOrderbean> getLstGoods() {
		// Returns the stored list itself, not a copy. The caller's edits show up in this order,
		// and null comes back if nothing was set.
		return lstGoods;
	}

	/**
	 * @param lstGoods the lstGoods to set
	 */
	public void setLstGoods(List<GoodsOrderbean> lstGoods) {
		// Keeps the caller's list by reference, so later changes made through that reference are
		// seen here.
		this.lstGoods = lstGoods;
	}

	/**
	 * @return the lstOerateDate
	 */
	public List<OrderDateBean> getLstOerateDate() {
		return lstOerateDate;
	}

	/**
	 * @param lstOerateDate the lstOerateDate to set
	 */
	public void setLstOerateDate(List<OrderDateBean> lstOerateDate) {
		this.lstOerateDate = lstOerateDate;
	}

	/**
	 * @return the arrivalDt
	 */
	public Date getArrivalDt() {
		return arrivalDt;
	}

	/**
	 * @param arrivalDt the arrivalDt to set
	 */
	public void setArrivalDt(Date arrivalDt) {
		this.arrivalDt = arrivalDt;
	}

	/**
	 * @return the arrivalDtMemo
	 */
	public String getArrivalDtMemo() {
		return arrivalDtMemo;
	}

	/**
	 * @param arrivalDtMemo the arrivalDtMemo to set
	 */
	public void setArrivalDtMemo(String arrivalDtMemo) {
		this.arrivalDtMemo = arrivalDtMemo;
	}

	/**
	 * @return the isDelete
	 */
	public Integer getIsDelete() {
		return isDelete;
	}

	/**
	 * @param isDelete the isDelete to set
	 */
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * @return the orderRefund
	 */
	public OrderRefundBean getOrderRefund() {
		return orderRefund;
	}

	/**
	 * @param orderRefund the orderRefund to set
	 */
	public void setOrderRefund(OrderRefundBean orderRefund) {
		this.orderRefund = orderRefund;
	}

	/**
	 * @return the lstFunction
	 */
	public List<String> getLstFunction() {
		return lstFunction;
	}

	/**
	 * @param lstFunction the lstFunction to set
	 */
	public void setLstFunction(List<String> lstFunction) {
		this.lstFunction = lstFunction;
	}

	/**
	 * @return the lstUserCouponId
	 */
	public List<Integer> getLstUserCouponId() {
		return lstUserCouponId;
	}

	/**
	 * @param lstUserCouponId the lstUserCouponId to set
	 */
	public void setLstUserCouponId(List<Integer> lstUserCouponId) {
		this.lstUserCouponId = lstUserCouponId;
	}

	/**
	 * @return the showTotal
	 */
	public String getShowTotal() {
		return showTotal;
	}

	/**
	 * @param showTotal the showTotal to set
	 */
	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public List<OrderCaluteInfoBean> getLstOrderCaluteInfo() {
		return lstOrderCaluteInfo;
	}

	public void setLstOrderCaluteInfo(List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
		this.lstOrderCaluteInfo = lstOrderCaluteInfo;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * @return the bookShipDt
	 */
	public String getBookShipDt() {
		return bookShipDt;
	}

	/**
	 * @param bookShipDt the bookShipDt to set
	 */
	public void setBookShipDt(String bookShipDt) {
		this.bookShipDt = bookShipDt;
	}

	
	
}
