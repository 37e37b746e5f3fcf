/*
 * Serializable pair holding a default time and a list of time choices. Both read null until set,
 * and the setter keeps the caller's list rather than a copy.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class AdGoTime implements Serializable {
	
	private static final long serialVersionUID = -5528824389152011729L;

	private Integer defaultTime;
	
	private List<Integer> lstTimes;

	public Integer getDefaultTime() {
		return defaultTime;
	}

	public List<Integer> getLstTimes() {
		return lstTimes;
	}

	public void setDefaultTime(Integer defaultTime) {
		this.defaultTime = defaultTime;
	}

	public void setLstTimes(List<Integer> lstTimes) {
		this.lstTimes = lstTimes;
	}

}
