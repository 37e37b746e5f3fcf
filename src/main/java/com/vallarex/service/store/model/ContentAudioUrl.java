/*
 * Pairs a piece of text to be spoken with the url of its audio; both are plain strings, stored and
 * returned without any check.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class ContentAudioUrl  implements Serializable{

	private static final long serialVersionUID = 7729620340194801858L;
	
	/**
	 * 要语音播放的内容
	 */
	private String current;
	/**
	 * url地址，即文字的语音
	 */
	private String url;

	public String getCurrent() {
		return current;
	}

	public String getUrl() {
		return url;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
