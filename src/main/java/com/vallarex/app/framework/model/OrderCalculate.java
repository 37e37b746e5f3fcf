package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape. Adding or
 * removing a field makes earlier serialized forms unreadable.
 */
public class OrderCalculate implements Serializable {
	private List<Integer> lstGoodsId;
	private Integer areaId;
	private Integer pickType;
	
	
	/**
	 * @return the lstGoodsId
	 */
	public List<Integer> getLstGoodsId() {
		return lstGoodsId;
	}
	/**
	 * @return the areaId
	 */
	public Integer getAreaId() {
		return areaId;
	}
	/**
	 * @param lstGoodsId the lstGoodsId to set
	 */
	public void setLstGoodsId(List<Integer> lstGoodsId) {
		this.lstGoodsId = lstGoodsId;
	}
	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	/**
	 * @return the pickType
	 */
	public Integer getPickType() {
		return pickType;
	}
	/**
	 * @param pickType the pickType to set
	 */
	public void setPickType(Integer pickType) {
		this.pickType = pickType;
	}
	
	

}
