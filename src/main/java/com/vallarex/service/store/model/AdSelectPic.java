/*
 * Holds one picked image, either as a Bitmap already in memory or as a url, with type marking
 * which; unlike the other models it is not Serializable.
 */
package com.vallarex.service.store.model;

import android.graphics.Bitmap;

/**
 * 图片选择实体
 */
public class AdSelectPic {
	
	private String sPicUrl;    //网络路径
	private Bitmap bitmap;
	private Integer type; // 0:本地图片,1：网络图片
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public Integer getType() {
		return type;
	}
	public String getsPicUrl() {
		return sPicUrl;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setsPicUrl(String sPicUrl) {
		this.sPicUrl = sPicUrl;
	}
	
	
}
