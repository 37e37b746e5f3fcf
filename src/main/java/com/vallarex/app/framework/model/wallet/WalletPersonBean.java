/*
 * Serializable bean for one person's wallet settlement row under a merchant. All accessors are
 * plain except getShowTotal, which formats total as a two-decimal amount.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.text.DecimalFormat;

public class WalletPersonBean implements Serializable {
	private Integer id;
	private Integer merchantId;
	private Integer userId;
	private String blanceDate;
	private Integer total;
	private Integer orderCount;
	private String showTotal;
	private String userName;
	private static final long serialVersionUID = 8014339028235708694L;
	public WalletPersonBean() {
		super();
	}
	public WalletPersonBean(Integer id) {
		super();
		this.id = id;
	}
	public String getBlanceDate() {
		return blanceDate;
	}
	public Integer getId() {
		return id;
	}
	public Integer getMerchantId() {
		return merchantId;
	}
	public Integer getOrderCount() {
		return orderCount;
	}
	public String getShowTotal() {
		// total is read as hundredths: 1234 becomes 12.34 and gives "12.34", and 5 gives "0.05". A
		// null, zero or negative total gives "0.00".
		if(total != null && total > 0){
			// The no-arg constructor takes the default locale's symbols, so the decimal separator
			// may be a comma; the applied pattern has no grouping, so 100000 gives "1000.00".
			DecimalFormat format = new DecimalFormat();
			double r = total/100.0;
			format.applyPattern("0.00");
			return format.format(r);
		}else{
			return "0.00";
		}
	}
	public Integer getTotal() {
		return total;
	}
	public Integer getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setBlanceDate(String blanceDate) {
		this.blanceDate = blanceDate;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}
	/**
	 * Only stored; getShowTotal builds its result from total and never reads this field.
	 */
	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
  
    
}
