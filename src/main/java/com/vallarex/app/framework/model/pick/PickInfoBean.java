package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapZoomBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 配送信息
 */
public class PickInfoBean implements Serializable {
    /**
     * Fixed version id; changing it breaks deserialization of instances written with the old
     * value.
     */
    private static final long serialVersionUID = -187675637300959438L;

    // 下单时间
    private Date createDt;
    // 订单编号
    private String orderCode;
    /**
     * orderNum is an Integer held apart from the string orderCode; neither is derived from the
     * other.
     */
    private Integer orderNum;
    // 商品数量
    private Integer goodsNums;
    // 商户名称
    private String merchantName;
    //商户id
    private Integer merchantId;
    // 商户电话
    private String merchantPhone;
    // 订单状态
    private Integer orderStatus;
    // 商户地址
    private String merchantAdress;
    /**
     * orderCreate is a String while createDt is a Date; both are stored with no conversion between
     * them, so they can disagree.
     */
    private String orderCreate;
    // 预定送货时间
    private String bookShipDt;
    // 快递费用
    private String pickPrice;
    // 订单类别值
    private Integer orderType;
    // 订单类型名称
    private String orderTypeName;
    // 订单备注
    private String memo;
    // 订单状态

    private Integer status;

    // 商品详情
    private List<GoodsOrderbean> lstGoods;
    // 商户位置
    private Location merchantLocation;
    // 用户位置
    private Location userLocation;
    // 用户地址
    private String userAddress;
    // 用户电话
    private String userPhone;
    // 用户名称
    private String userName;
    // 配送员
    private UserInfoBean riderUser;
    /**
     * List of strings that getLstFunction returns exactly as set, with no check on its entries.
     */
    private List<String> lstFunction;
    // 地图放大比例
    private MapZoomBean mapZoom;

    /**
     * userAreaName is a String held beside userAddress; each is set on its own.
     */
    private String userAreaName;


    public String getBookShipDt() {
        return bookShipDt;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this bean's value.
     */
    public Date getCreateDt() {
        return createDt;
    }

    public Integer getGoodsNums() {
        return goodsNums;
    }

    public List<String> getLstFunction() {
        return lstFunction;
    }

    public List<GoodsOrderbean> getLstGoods() {
        return lstGoods;
    }

    public MapZoomBean getMapZoom() {
        return mapZoom;
    }

    public String getMemo() {
        return memo;
    }

    public String getMerchantAdress() {
        return merchantAdress;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public Location getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderCreate() {
        return orderCreate;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    /**
     * The fee is held as a String, so any arithmetic on it needs the caller to parse it first.
     */
    public String getPickPrice() {
        return pickPrice;
    }

    public UserInfoBean getRiderUser() {
        return riderUser;
    }

    /**
     * status is a second Integer beside orderStatus; each is set and returned separately, with no
     * link between them.
     */
    public Integer getStatus() {
        return status;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserAreaName() {
        return userAreaName;
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setBookShipDt(String bookShipDt) {
        this.bookShipDt = bookShipDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public void setGoodsNums(Integer goodsNums) {
        this.goodsNums = goodsNums;
    }

    public void setLstFunction(List<String> lstFunction) {
        this.lstFunction = lstFunction;
    }

    public void setLstGoods(List<GoodsOrderbean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    public void setMapZoom(MapZoomBean mapZoom) {
        this.mapZoom = mapZoom;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMerchantAdress(String merchantAdress) {
        this.merchantAdress = merchantAdress;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLocation(Location merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderCreate(String orderCreate) {
        this.orderCreate = orderCreate;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setPickPrice(String pickPrice) {
        this.pickPrice = pickPrice;
    }

    /**
     * Keeps the given UserInfoBean reference without copying it; the field stays null until this
     * is called.
     */
    public void setRiderUser(UserInfoBean riderUser) {
        this.riderUser = riderUser;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserAreaName(String userAreaName) {
        this.userAreaName = userAreaName;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
