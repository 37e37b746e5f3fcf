/*
 * Serializable bean with a default day count, a default price stored as a Float, and a list of day
 * options. The list is held by reference and, like the other fields, stays null until set.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class AdInfoDays implements Serializable {
	
	private static final long serialVersionUID = 8289633369301944997L;

	private Integer defaultDay;
	
	private Float defaultPrice;

	private List<Integer> lstDay;

	public Integer getDefaultDay() {
		return defaultDay;
	}

	public Float getDefaultPrice() {
		return defaultPrice;
	}

	public List<Integer> getLstDay() {
		return lstDay;
	}

	public void setDefaultDay(Integer defaultDay) {
		this.defaultDay = defaultDay;
	}

	public void setDefaultPrice(Float defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public void setLstDay(List<Integer> lstDay) {
		this.lstDay = lstDay;
	}

}
