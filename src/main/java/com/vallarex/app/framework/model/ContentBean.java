/*
 * Serializable content item holding a numeric type, two string values and an optional height and
 * width, all plain fields with getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class ContentBean implements Serializable {

	private static final long serialVersionUID = 7226772146442246383L;
	/**
	 * 类型
	 */
	private Integer type;
	/**
	 * 数值
	 */
	private String value;
	/**
	 * 数值2
	 */
	private String  bValue;
	/**
	 * 高度
	 */
	private Integer height;
	/**
	 * 宽度
	 */
	private Integer width;
	

	/**
	 * Height and width are boxed and stay null until set, so callers must check for null before
	 * unboxing.
	 */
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

	/**
	 * Second string value, stored apart from value; the two are set and read independently.
	 */
	public String getbValue() {
		return bValue;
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
