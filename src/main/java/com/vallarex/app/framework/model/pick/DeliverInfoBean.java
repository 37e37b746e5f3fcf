/*
 * Gathers what a delivery view needs for one order: the merchant name, the goods count and list,
 * the people who accepted and operated on it, the rider's name, phone, picture and plate, the
 * order status and its text, a memo, three Location values and a MapZoomBean. Each setter assigns
 * its field and each getter returns it, with no validation or derived values. Every field starts
 * null, and lists and objects are kept by reference rather than copied.
 */
package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapZoomBean;

import java.io.Serializable;
import java.util.List;

public class DeliverInfoBean implements Serializable {
    private static final long serialVersionUID = 2560560281630137683L;
    // 商户名称
    private String merchantName;
    // 商品数量
    private Integer goodsNums;
    // 接单人
    private String pickName;
    // 骑手ID
    private Integer pickUserId;
    // 操作时间
    private String operateTime;
    // 操作人
    private String operateName;
    //骑手名称
    private String deliverName;
    // 骑手电话
    private String phone;
    // 骑手头像
    private String deliverPic;
    // 车牌号
    private String plateNumber;
    // 订单状态
    private Integer orderStatus;
    // 订单状态描述
    private String orderStatusMemo;
    // 订单备注
    private String memo;

    // 商品详情
    private List<GoodsOrderbean> lstGoods;

    // 骑手位置
    private Location location;

    // 用户地址位置
    private Location uLocation;

    // 商户位置
    private Location mLocation;

    /**
     * Integer id kept apart from merchantName; its accessors are getmMerchantId and
     * setmMerchantId, with the lowercase m right after get or set.
     */
    private Integer mMerchantId;

    // 地图放大比例
    private MapZoomBean mapZoom;

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliverPic() {
        return deliverPic;
    }

    public Integer getGoodsNums() {
        return goodsNums;
    }

    /**
     * Returns the rider's position; it is independent of uLocation and mLocation, and any of the
     * three may be null.
     */
    public Location getLocation() {
        return location;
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

    public String getMerchantName() {
        return merchantName;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    /**
     * orderStatus is a bare Integer code and orderStatusMemo a separate string; nothing here keeps
     * the two consistent, so updating one leaves the other as it was.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusMemo() {
        return orderStatusMemo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickName() {
        return pickName;
    }

    public Integer getPickUserId() {
        return pickUserId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Location getmLocation() {
        return mLocation;
    }

    public Integer getmMerchantId() {
        return mMerchantId;
    }

    public Location getuLocation() {
        return uLocation;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public void setDeliverPic(String deliverPic) {
        this.deliverPic = deliverPic;
    }

    public void setGoodsNums(Integer goodsNums) {
        this.goodsNums = goodsNums;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLstGoods(List<GoodsOrderbean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    /**
     * Stores the MapZoomBean as given; nothing here derives it from the three locations.
     */
    public void setMapZoom(MapZoomBean mapZoom) {
        this.mapZoom = mapZoom;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusMemo(String orderStatusMemo) {
        this.orderStatusMemo = orderStatusMemo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    /**
     * pickUserId is stored apart from pickName and deliverName, and no link between them is
     * enforced.
     */
    public void setPickUserId(Integer pickUserId) {
        this.pickUserId = pickUserId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setmLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public void setmMerchantId(Integer mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public void setuLocation(Location uLocation) {
        this.uLocation = uLocation;
    }
}
