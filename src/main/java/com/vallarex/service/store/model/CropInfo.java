/*
 * Identifies one crop by id, name and a numeric category code; the codes are listed on the
 * category field, and nothing here checks that a set value is one of them.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class CropInfo  implements Serializable{

	private static final long serialVersionUID = -1539283327771840105L;
	/**
	 * 作物编号
	 */
	private Integer cropId;
	/**
	 * 作物类型，1：谷类，2：薯类，3：豆类，4：油料类
	 */
	private Integer cropCategroyId;
	/**
	 * 作物名称
	 */
	private String cropName;
	public Integer getCropCategroyId() {
		return cropCategroyId;
	}
	public Integer getCropId() {
		return cropId;
	}
	public String getCropName() {
		return cropName;
	}
	public void setCropCategroyId(Integer cropCategroyId) {
		this.cropCategroyId = cropCategroyId;
	}
	public void setCropId(Integer cropId) {
		this.cropId = cropId;
	}
	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	
}
