package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;

public class MessageInfoBean implements Serializable {

	/**
	 * Keep this fixed so that existing serialized messages still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The ALIAS constants are display labels that repeat the field docs. They are not linked to
	 * the fields, so a change to one must be copied to the other by hand.
	 */
	public final static String TABLE_ALIAS ="MessageInfo";
	public final static String ALIAS_CHANNEL_TYPE ="产商频道类型.1 系统频道 , 2 业务频道";
	public final static String ALIAS_CONTENT ="消息正文";
	public final static String ALIAS_CREATE_DT ="创建时间";
	public final static String ALIAS_DATA_ID ="数据ID";
	/**
	 * The listed codes are documentation only: setDataType accepts any Integer, including null or
	 * values outside 1 to 12.
	 */
	public final static String ALIAS_DATA_TYPE ="数据类型 1．网页，2．商家，3．商品 4.广告，5．新闻，6．每日优惠，7．秒杀，8．通知，9．订单，10 商品推送 11．动态，12．便民";
	public final static String ALIAS_DISP_TYPE ="业务操作类型，1. 详情，2.审核，3.打款";
	public final static String ALIAS_IF_DELETED ="是否删除。0 未删除，1 已删除";
	public final static String ALIAS_MESSAGE_ID ="消息ID";
	public final static String ALIAS_MESSAGE_TYPE ="消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息";
	public final static String ALIAS_PIC ="图片路径";
	public final static String ALIAS_TITLE ="消息标题";
	public final static String ALIAS_URL ="h5页面链接地址";

    /**
     * userType sits outside the columns block and, unlike every other field, has no ALIAS
     * constant.
     */
    private Integer userType;
	
	//columns START
	/**
	 * 产商频道类型.1 系统频道 , 2 业务频道
	 */	
	private Integer channelType;
	/**
	 * 消息正文
	 */	
	private String content;
	/**
	 * 创建时间
	 */	
	private Date createDt;
	/**
	 * 数据ID
	 */	
	private String dataId;
	/**
	 * 数据类型 1．网页，2．商家，3．商品 4.广告，5．新闻，6．每日优惠，7．秒杀，8．通知，9．订单，10 商品推送 11．动态，12．便民
	 */	
	private Integer dataType;
	/**
	 * 业务操作类型，1. 详情，2.审核，3.打款
	 */	
	private Integer dispType;
	/**
	 * 是否删除。0 未删除，1 已删除
	 */	
	private Integer ifDeleted;
	/**
	 * 消息ID
	 */	
	private Integer messageId;
	/**
	 * 消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息
	 */	
	private Integer messageType;
	/**
	 * 图片路径
	 */	
	private String pic;
	/**
	 * 消息标题
	 */	
	private String title;
	/**
	 * h5页面链接地址
	 */	
	private String url;
	//columns END


	//columns getter and setter START
	/**
	 * 取得产商频道类型.1 系统频道 , 2 业务频道	 
	 */
	public Integer getChannelType(){
		return this.channelType;
	}
	/**
	 * 取得消息正文	 
	 */
	public String getContent(){
		return this.content;
	}
	/**
	 * 取得创建时间	 
	 */
	public Date getCreateDt(){
		return this.createDt;
	}
	/**
	 * 取得数据ID	 
	 */
	public String getDataId(){
		// dataId is a String whereas messageId is an Integer, so code comparing it with numeric
		// ids must convert first.
		return this.dataId;
	}
	/**
	 * 取得数据类型 1．网页，2．商家，3．商品 4.广告，5．新闻，6．每日优惠，7．秒杀，8．通知，9．订单，10 商品推送 11．动态，12．便民	 
	 */
	public Integer getDataType(){
		return this.dataType;
	}
	/**
	 * 取得业务操作类型，1. 详情，2.审核，3.打款	 
	 */
	public Integer getDispType(){
		return this.dispType;
	}
	/**
	 * 取得是否删除。0 未删除，1 已删除	 
	 */
	public Integer getIfDeleted(){
		return this.ifDeleted;
	}
	/**
	 * 取得消息ID	 
	 */
	public Integer getMessageId(){
		return this.messageId;
	}
	/**
	 * 取得消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息	 
	 */
	public Integer getMessageType(){
		return this.messageType;
	}
	/**
	 * 取得图片路径	 
	 */
	public String getPic(){
		return this.pic;
	}
	/**
	 * 取得消息标题	 
	 */
	public String getTitle(){
		return this.title;
	}
	/**
	 * 取得h5页面链接地址	 
	 */
	public String getUrl(){
		return this.url;
	}
    public Integer getUserType(){
        return this.userType;
    }
	/**
	 * 产商频道类型.1 系统频道 , 2 业务频道
	 */
	public void setChannelType(Integer channelType) {
		this.channelType=channelType;
	}
	/**
	 * 消息正文
	 */
	public void setContent(String content) {
		this.content=content;
	}
	/**
	 * 创建时间
	 */
	public void setCreateDt(Date createDt) {
		this.createDt=createDt;
	}
	/**
	 * 数据ID
	 */
	public void setDataId(String dataId) {
		this.dataId=dataId;
	}
	/**
	 * 数据类型 1．网页，2．商家，3．商品 4.广告，5．新闻，6．每日优惠，7．秒杀，8．通知，9．订单，10 商品推送 11．动态，12．便民
	 */
	public void setDataType(Integer dataType) {
		this.dataType=dataType;
	}
	/**
	 * 业务操作类型，1. 详情，2.审核，3.打款
	 */
	public void setDispType(Integer dispType) {
		this.dispType=dispType;
	}
	/**
	 * 是否删除。0 未删除，1 已删除
	 */
	public void setIfDeleted(Integer ifDeleted) {
		this.ifDeleted=ifDeleted;
	}
	/**
	 * 消息ID
	 */
	public void setMessageId(Integer messageId) {
		this.messageId=messageId;
	}
	/**
	 * 消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息
	 */
	public void setMessageType(Integer messageType) {
		this.messageType=messageType;
	}
	/**
	 * 图片路径
	 */
	public void setPic(String pic) {
		this.pic=pic;
	}
	/**
	 * 消息标题
	 */
	public void setTitle(String title) {
		this.title=title;
	}
	/**
	 * h5页面链接地址
	 */
	public void setUrl(String url) {
		this.url=url;
	}
    public void setUserType(Integer userType) {
        this.userType=userType;
    }


}
