package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 计算实体类
 *
 **/
public class OrderCalculateBean implements Serializable {
	private static final long serialVersionUID = -4666032271842668105L;
	
	private List<GoodsOrderbean> lstGoodsOrder;
	private Integer orderType;
	/**
	 * Integer ids, the same element type as OrderBean.lstUserCouponId. The list is stored by
	 * reference and is null until set.
	 */
	private List<Integer> lstUserCouponId;
	/**
	 * Nothing here ties merchantId to the goods in lstGoodsOrder or to userAddressBean. The caller
	 * supplies them and keeps them consistent.
	 */
	private Integer merchantId;
	private UserAddressBean userAddressBean;
	
	/**
	 * @return the lstGoodsOrder
	 */
	public List<GoodsOrderbean> getLstGoodsOrder() {
		return lstGoodsOrder;
	}
	/**
	 * @return the orderType
	 */
	public Integer getOrderType() {
		return orderType;
	}
	/**
	 * @param lstGoodsOrder the lstGoodsOrder to set
	 */
	public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder) {
		this.lstGoodsOrder = lstGoodsOrder;
	}
	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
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
	 * @return the merchantId
	 */
	public Integer getMerchantId() {
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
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
	
	
	

	

}
