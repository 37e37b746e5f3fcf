/*
 * Plain, non-serializable holder of an app id string and a key string.
 */
package com.vallarex.app.framework.model;

public class AppConfigBean {

	//唯一识别ID
	private String AppId;
	
	//key
	private String key;

	public String getAppId() {
		return AppId;
	}

	public String getKey() {
		return key;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	
}
