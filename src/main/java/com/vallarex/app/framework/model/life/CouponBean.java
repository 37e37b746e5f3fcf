/*
 * Carries a coupon's data between layers as a mutable, serializable record of thirty instance
 * fields. Each field has a plain getter and setter that store and return the value as given, with
 * no validation, defaults or derived values. Every field is a wrapper type, String or Date, so any
 * of them may be null until set. A coupon is built either empty or from its coupon id alone, and
 * callers fill the rest through setters in any order; nothing here checks that related fields
 * agree with one another.
 */
package com.vallarex.app.framework.model.life;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: 优惠券的相关字段信息
 */
public class CouponBean implements Serializable {
    /**
     * Fixed serialization id: keep it while the field layout stays compatible, because a different
     * value makes coupons serialized earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -3937929447326185693L;
    /**
     * 优惠券id
     */
    private Integer couponId;
    /**
     * 店铺id
     */
    private Integer merchantId;
    private String merchantName;
    private String merchantPic;

    private String couponCode;
    private String couponName;
    /**
     * beginDt and endDt are plain strings, kept apart from the Date-typed activityBeginDt and
     * activityEndDt below. No code here parses or compares them, so their format is whatever the
     * caller stores.
     */
    private String beginDt;
    private String endDt;

    private Integer couponType;
    private Integer couponValue;

    private Integer createUser;
    private Integer createUserType;

    private String memo;
    private String couponRule;

    private Integer status;

    /**
     * Separate from couponId. The one-argument constructor sets only couponId, so id stays null
     * unless setId is called.
     */
    private Integer id;

    private Integer ifDeleted;

    private Integer lowestUse;

    private Integer amount;

    private Integer isSelect;

    private String memoMore;

    private Integer areaId;

    private String areaName;

    private Integer amountSend;

    private Integer getLimit;

    private Integer expiredDays;

    private Integer userId;

    /**
     * The activity window is held as java.util.Date references. The getters and setters pass the
     * same mutable Date object in and out, so changing a returned Date also changes this bean.
     */
    private Date activityBeginDt;

    private Date activityEndDt;

    private Integer perGetMax;

    public Date getActivityBeginDt() {
        return activityBeginDt;
    }

    public Date getActivityEndDt() {
        return activityEndDt;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getAmountSend() {
        return amountSend;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public Integer getCreateUserType() {
        return createUserType;
    }

    public String getEndDt() {
        return endDt;
    }

    public Integer getExpiredDays() {
        return expiredDays;
    }

    /**
     * getGetLimit is the getter name built from the field getLimit. JavaBeans introspection
     * therefore reports a property called getLimit, and renaming the method changes that property
     * name.
     */
    public Integer getGetLimit() {
        return getLimit;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIfDeleted() {
        return ifDeleted;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public Integer getLowestUse() {
        return lowestUse;
    }

    public String getMemo() {
        return memo;
    }

    public String getMemoMore() {
        return memoMore;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPic() {
        return merchantPic;
    }

    public Integer getPerGetMax() {
        return perGetMax;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setActivityBeginDt(Date activityBeginDt) {
        this.activityBeginDt = activityBeginDt;
    }

    public void setActivityEndDt(Date activityEndDt) {
        this.activityEndDt = activityEndDt;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAmountSend(Integer amountSend) {
        this.amountSend = amountSend;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserType(Integer createUserType) {
        this.createUserType = createUserType;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setExpiredDays(Integer expiredDays) {
        this.expiredDays = expiredDays;
    }

    public void setGetLimit(Integer getLimit) {
        this.getLimit = getLimit;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIfDeleted(Integer ifDeleted) {
        this.ifDeleted = ifDeleted;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }

    public void setLowestUse(Integer lowestUse) {
        this.lowestUse = lowestUse;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMemoMore(String memoMore) {
        this.memoMore = memoMore;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPic(String merchantPic) {
        this.merchantPic = merchantPic;
    }

    public void setPerGetMax(Integer perGetMax) {
        this.perGetMax = perGetMax;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Builds a coupon that knows only its id, with every other field null: new CouponBean(7) gives
     * couponId 7 and null for merchantId, couponValue and the rest.
     */
    public CouponBean(Integer couponId) {
        this.couponId = couponId;
    }

    /**
     * Declaring the id constructor removes Java's implicit no-argument constructor. This empty one
     * keeps new CouponBean() available to callers that fill every field through setters.
     */
    public CouponBean() {
    }


}
