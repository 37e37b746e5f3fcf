/*
 * Serializable holder of validity-period settings: the preselected day count, its default price as
 * text, and the list of InfoAgioRuleBean day options.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitDaysBean implements Serializable {

	private static final long serialVersionUID = -3062060830333347910L;

	//默认选中的天数
	private Integer defaultDay;
	
	//默认天数所对应的默认价格
	private String  defaultPrice;
	
	//天数列表
	private List<InfoAgioRuleBean> lstDay;

	public Integer getDefaultDay() {
		return defaultDay;
	}

	/**
	 * The price is a String, unlike the Integer day count, so it is shown as given rather than
	 * computed.
	 */
	public String getDefaultPrice() {
		return defaultPrice;
	}

	public List<InfoAgioRuleBean> getLstDay() {
		return lstDay;
	}

	public void setDefaultDay(Integer defaultDay) {
		this.defaultDay = defaultDay;
	}

	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public void setLstDay(List<InfoAgioRuleBean> lstDay) {
		this.lstDay = lstDay;
	}

	
	
	
	
	
}
