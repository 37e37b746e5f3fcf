package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * <p>Title: 营业时间实体类</p> 
 *
 **/
public class OrderDateBean implements Serializable {
	private static final long serialVersionUID = 1674296435444653371L;

	/**
	 * An Integer flag, not a boolean. Null means it was never set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Integer isOpen;
	
	private String name;
	
	private String showOperateTime;

	/**
	 * @return the isOpen
	 */
	public Integer getIsOpen() {
		return isOpen;
	}

	/**
	 * @param isOpen the isOpen to set
	 */
	public void setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the showOperateTime
	 */
	public String getShowOperateTime() {
		return showOperateTime;
	}

	/**
	 * @param showOperateTime the showOperateTime to set
	 */
	public void setShowOperateTime(String showOperateTime) {
		this.showOperateTime = showOperateTime;
	}
	
	
}
