/*
 * Serializable image entry holding two string values, each with its own size: value with width and
 * height, and bValue with bwidth and bheight. The class declares no serialVersionUID, so Java
 * computes one from the class's shape. Any change to its members can then break reading previously
 * serialized objects.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class AdInfoImage implements Serializable {
	
	private String value;
	
	private Integer width;
	
	private Integer height;

	private String bValue;

	private Integer bwidth;

	private Integer bheight;

	public Integer getBheight() {
		return bheight;
	}

	public Integer getBwidth() {
		return bwidth;
	}

	public Integer getHeight() {
		return height;
	}

	public String getValue() {
		return value;
	}

	public Integer getWidth() {
		return width;
	}

	public String getbValue() {
		return bValue;
	}

	public void setBheight(Integer bheight) {
		this.bheight = bheight;
	}

	public void setBwidth(Integer bwidth) {
		this.bwidth = bwidth;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setbValue(String bValue) {
		this.bValue = bValue;
	}

}
