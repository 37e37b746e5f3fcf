/*
 * Serializable bean for one merchant wallet settlement row: the merchant, a settlement date, a
 * total, an order count, a grouping date, a display string for the total and the order account
 * entries under it. Every member is a plain accessor. Unlike WalletPersonBean, showTotal here is
 * only stored and is never computed from total.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.List;

public class WalletMerchantBean implements Serializable {
	private Integer id;
	private Integer merchantId;
	private String blanceDate;
	private Integer total;
	private Integer orderCount;
	private String groupDate;
	private String showTotal;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through the
	 * getter; it is null until set.
	 */
	private List<WalletOrderAccountBean> lstOrderAccount;
	private static final long serialVersionUID = -4918719284484205302L;
	public WalletMerchantBean() {
		super();
	}
	/**
	 * Sets only id and leaves every other field null.
	 */
	public WalletMerchantBean(Integer id) {
		super();
		this.id = id;
	}
	public String getBlanceDate() {
		return blanceDate;
	}
	public String getGroupDate() {
		return groupDate;
	}
	public Integer getId() {
		return id;
	}
	public List<WalletOrderAccountBean> getLstOrderAccount() {
		return lstOrderAccount;
	}
	public Integer getMerchantId() {
		return merchantId;
	}
	public Integer getOrderCount() {
		return orderCount;
	}
	public String getShowTotal() {
		return showTotal;
	}
	public Integer getTotal() {
		return total;
	}
	public void setBlanceDate(String blanceDate) {
		this.blanceDate = blanceDate;
	}
	public void setGroupDate(String groupDate) {
		this.groupDate = groupDate;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setLstOrderAccount(List<WalletOrderAccountBean> lstOrderAccount) {
		this.lstOrderAccount = lstOrderAccount;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}
	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
    

}
