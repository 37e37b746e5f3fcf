/*
 * Holds one picture-list record of a merchant, covering a cover image path, title, memo, owning
 * merchant ID and a delete flag, each with a plain getter and setter. It can be built empty or
 * with only its ID, and it can be serialized as it stands.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class MerchantPicListBean implements Serializable {

	private static final long serialVersionUID = -6332315664172619303L;
	private String coverPic;
	private Integer id;
	private Integer isDelete;
	private String memo;
	private Integer merchantId;
	private String title;
	/**
	 * Kept beside the ID constructor, since declaring any constructor removes Java's default one,
	 * and code that builds beans by reflection needs a no-argument constructor.
	 */
	public MerchantPicListBean(){
		
	}
	public String getCoverPic(){
		return this.coverPic;
	}
	public Integer getId(){
		return this.id;
	}
	public Integer getIsDelete(){
		return this.isDelete;
	}
	public String getMemo(){
		return this.memo;
	}
	public Integer getMerchantId(){
		return this.merchantId;
	}
	public String getTitle(){
		return this.title;
	}
	public void setCoverPic(String coverPic){
		this.coverPic=coverPic;
	}
	public void setId(Integer id){
		this.id=id;
	}
	public void setIsDelete(Integer isDelete){
		this.isDelete=isDelete;
	}
	public void setMemo(String memo){
		this.memo=memo;
	}
	public void setMerchantId(Integer merchantId){
		this.merchantId=merchantId;
	}
	public void setTitle(String title){
		this.title=title;
	}
	/**
	 * Sets only id; every other field stays null until its setter runs.
	 */
	public MerchantPicListBean(Integer id){
		this.id=id;
	}

}
