/*
 * Serializable result of a filter, holding a data type code beside a merchant list and a goods
 * list; both lists sit side by side and nothing here ties either one to dataType.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 *  过滤后的数据
 **/
public class FilterDataBean implements Serializable{

	private static final long serialVersionUID = 8451402069884793424L;

	//数据类型
	private Integer dataType;
	
	//商家数据
	private List<MerchantInfoBean> lstMerchantData;
	
	//商品数据
	private List<GoodsInfoBean> lstGoodsData;

	/**
	 * Null until set, since it is a boxed Integer.
	 */
	public Integer getDataType() {
		return dataType;
	}

	public List<MerchantInfoBean> getLstMerchantData() {
		return lstMerchantData;
	}

	public List<GoodsInfoBean> getLstGoodsData() {
		return lstGoodsData;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setLstMerchantData(List<MerchantInfoBean> lstMerchantData) {
		this.lstMerchantData = lstMerchantData;
	}

	public void setLstGoodsData(List<GoodsInfoBean> lstGoodsData) {
		this.lstGoodsData = lstGoodsData;
	}
	
	
	
}
