/*
 * Holds one screen entry: an id, an image URL and a web URL. Both URLs are plain Strings kept as
 * given, with no parsing or checks.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 **@desc      第一次启动图
 */
public class SplashScreen implements Serializable {

	private static final long serialVersionUID = 7444272967401802472L;

	private Integer id;
	private String webUrl;
	private String imgUrl;

	public Integer getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

}
