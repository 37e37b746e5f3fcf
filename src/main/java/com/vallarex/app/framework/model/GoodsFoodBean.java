/*
 * Serializable named entry holding a list of child food names as strings, with plain accessors and
 * no checks.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsFoodBean implements Serializable {

	private static final long serialVersionUID = -1597849841125066375L;

	private String name;
	
	private List<String> lstChildFood;

	public String getName() {
		return name;
	}

	public List<String> getLstChildFood() {
		return lstChildFood;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLstChildFood(List<String> lstChildFood) {
		this.lstChildFood = lstChildFood;
	}
	
}
