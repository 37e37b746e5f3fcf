/*
 * Holds one written entry about a pest or disease problem of a crop: its own id, the crop id and
 * the problem id it belongs to, the text and a picture. cropId carries a crop id as CropInfo does,
 * linking the entry to a crop.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class DiseasesContent implements Serializable {

	private static final long serialVersionUID = -7371800878380114537L;
	
	/**
	 * 编号
	 */
	private Integer id;
	/**
	 * 作物编号
	 */
	private Integer cropId;
	/**
	 * 病虫草害编号
	 */
	private Integer diseasesId;
	/**
	 * 编写内容
	 */
	private String content;
	/**
	 * 内容图片
	 */
	private String pic;
	public String getContent() {
		return content;
	}
	public Integer getCropId() {
		return cropId;
	}
	public Integer getDiseasesId() {
		return diseasesId;
	}
	public Integer getId() {
		return id;
	}
	public String getPic() {
		return pic;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCropId(Integer cropId) {
		this.cropId = cropId;
	}
	public void setDiseasesId(Integer diseasesId) {
		this.diseasesId = diseasesId;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}

}
