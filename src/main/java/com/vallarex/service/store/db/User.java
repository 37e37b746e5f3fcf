/*
 * Holds one user's account and profile data as a plain bean, with a getter and setter for each
 * field, for storage through the kjframe database layer, which finds the key by the Id annotation
 * on id. No value is checked or derived: each setter stores its argument exactly as given.
 */
package com.vallarex.service.store.db;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 用户信息类
 */
public class User {
	
	/**
	 * Row key for the database library; as a primitive int it reads 0 until it is set.
	 */
	@Id
    private int id;
	
	private String accessToken;
	
	private String uid;
	
	private String username;
	
	/**
	 * Boxed, like userSource, userid and appid, so this field may be null, unlike the primitive
	 * createDt and type.
	 */
	private Integer gender;//性别
	
	private Integer userSource;//用户来源
	
	private Long userid;//第三方用户id
	
	/**
	 * Primitive, so an unset creation time reads as 0 rather than null.
	 */
	private long createDt ;
	
	private String ico;
	
	private String screenName;//昵称

	private String relName ;//真实姓名
	
	private String tel;
	
	private String address;
	
	private String postno;
	
	private String userMemo;//个人说明
	
	private Long appid ;
	
	/**
	 * Every new object starts with 0 here until setType changes it.
	 */
	private int type = 0;


	public String getAccessToken() {
		return accessToken;
	}

	public String getAddress() {
		return address;
	}

	public Long getAppid() {
		return appid;
	}

	public long getCreateDt() {
		return createDt;
	}

	public Integer getGender() {
		return gender;
	}

	public String getIco() {
		return ico;
	}

	public int getId() {
		return id;
	}

	public String getPostno() {
		return postno;
	}

	public String getRelName() {
		return relName;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getTel() {
		return tel;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUserMemo() {
		return userMemo;
	}

	public Integer getUserSource() {
		return userSource;
	}

	public Long getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppid(Long appid) {
		this.appid = appid;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPostno(String postno) {
		this.postno = postno;
	}

	public void setRelName(String relName) {
		this.relName = relName;
	}

	/**
	 * Stores its argument into screenName; the parameter is named differently from the field, but
	 * nothing else happens.
	 */
	public void setScreenName(String nickName) {
		this.screenName = nickName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserMemo(String userMemo) {
		this.userMemo = userMemo;
	}

	public void setUserSource(Integer userSource) {
		this.userSource = userSource;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}



}
