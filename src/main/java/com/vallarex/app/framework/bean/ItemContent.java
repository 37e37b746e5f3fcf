package com.vallarex.app.framework.bean;

import java.io.Serializable;

public class ItemContent implements Serializable{
	private static final long serialVersionUID = 4227277333241114668L;
	private Integer type;
	private String value;
	private String bValue;
	private Integer width;
	private Integer height;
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
	public Integer getType() {
		return type;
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
	public void setType(Integer type) {
		this.type = type;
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
