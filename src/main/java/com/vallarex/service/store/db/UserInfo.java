/*
 * Serializable bean for a user's profile, account, channel and publishing data, keyed for the
 * kjframe database by its Id field. Three fields start with defaults: type 0, channelType 1 and
 * taxStatus 0. The other boxed and reference fields start null. Setters store values as given, and
 * Date objects are passed by reference in both directions, so changing a returned Date changes
 * this object. getType is the only getter that returns a primitive derived from a boxed field. The
 * setType overloads let callers pass either an int or an Integer into that one field.
 */
package com.vallarex.service.store.db;

import java.io.Serializable;
import java.util.Date;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 用户信息类
 */
public class UserInfo implements Serializable {
	
	/**
	 * Fixed stream version. Changing it stops Java serialization from reading objects that were
	 * written with the old value.
	 */
	private static final long serialVersionUID = 7846487492437630208L;

	/**
	 * Primary key for the database library; as a primitive int it is 0 before it is assigned.
	 */
	@Id
    private int id;
	
	private Date createDate ;//创建时间
	
	private String uid;          //用户在SNS平台上的UID
	
	private String userName;    //用户在SNS平台上的名称
	
	private Long userId;    //用户在SNS平台上的UserId
	
	private String phoneNum;     //用户在SNS平台上的电话号码
	
	private String passwd;      //用户密码
	
	private Integer userSource;//用户来源
	
	private String userPic;    //用户在SNS平台上的头像
	
	private Integer userType;    //用户在SNS平台上的用户类别
	
	private String accessToken;    //用户在SNS平台上的accessToken

	private String channelName;
	
	/**
	 * type is boxed, so setType(Integer) can store null. getType then returns the default type 0.
	 */
	private Integer type = 0;
	
	private Integer status;
	
	private Integer gender;//性别
	
	private Integer isNewUser;//是否是新用户
	
	private Integer channelId;//频道ID
	
	/**
	 * Starts at 1 and is the only field with a nonzero default, but setChannelType(null) can still
	 * clear it.
	 */
	private Integer channelType = 1;//频道类型
	
	/**
	 * Starts at 0 rather than null, so a new object reports a tax status without any setter call.
	 */
	private Integer taxStatus = 0;//税票状态
	
	private String customPhone;
	
	private Integer freePublish;
	
	private Integer isReLogin;//用户是否重新登录
	
	private Integer publishCount;//发布信息总数
	
	private Integer ifPublishUsego;//是否使用过发布信息

	/**
	 * Held as a mutable Date reference. The setter and getter share the caller's object and make
	 * no copy.
	 */
	private Date expiredDt;//过期时间

	public String getAccessToken() {
		return accessToken;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public Integer getChannelType() {
		return channelType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCustomPhone() {
		return customPhone;
	}

	public Date getExpiredDt() {
		return expiredDt;
	}

	public Integer getFreePublish() {
		return freePublish;
	}

	public Integer getGender() {
		return gender;
	}

	public int getId() {
		return id;
	}

	public Integer getIfPublishUsego() {
		return ifPublishUsego;
	}

	public Integer getIsNewUser() {
		return isNewUser;
	}

	public Integer getIsReLogin() {
		return isReLogin;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public Integer getPublishCount() {
		return publishCount;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getTaxStatus() {
		return taxStatus;
	}

	/**
	 * Unboxes the field and substitutes 0 for null, so callers never get a NullPointerException
	 * from unboxing. For example, after setType((Integer) null), getType() returns 0.
	 */
	public int getType() {
		return type == null ? 0 : type;
	}

	public String getUid() {
		return uid;
	}

	public Long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public Integer getUserSource() {
		return userSource;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelType(Integer channelType) {
		this.channelType = channelType;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCustomPhone(String customPhone) {
		this.customPhone = customPhone;
	}

	public void setExpiredDt(Date expiredDt) {
		this.expiredDt = expiredDt;
	}

	public void setFreePublish(Integer freePublish) {
		this.freePublish = freePublish;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIfPublishUsego(Integer ifPublishUsego) {
		this.ifPublishUsego = ifPublishUsego;
	}

	public void setIsNewUser(Integer isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setIsReLogin(Integer isReLogin) {
		this.isReLogin = isReLogin;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPublishCount(Integer publishCount) {
		this.publishCount = publishCount;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTaxStatus(Integer taxStatus) {
		this.taxStatus = taxStatus;
	}

	/**
	 * Java picks this overload for int arguments, and the value autoboxes into the same Integer
	 * field.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A bare setType(null) resolves to this overload, because null cannot convert to int.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public void setUserSource(Integer userSource) {
		this.userSource = userSource;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}


}
