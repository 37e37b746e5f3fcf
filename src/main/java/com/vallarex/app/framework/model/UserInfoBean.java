package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 用户信息 (the logged-in user; kept as JSON by UserInfoService).
 * Written from its callers' getters and setters (the class was missing).
 */
public class UserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String userName;
    private String phoneNum;
    private String realName;
    private String realPic;
    private String userPic;
    private Integer userRole;
    private Integer userSource;
    private Integer merchantId;
    private AreaBean userArea;
    private UserAddressBean userAddress;
    private MerchantAuditBean merchantAudit;
    private ShareBean appShare;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealPic() {
        return realPic;
    }

    public void setRealPic(String realPic) {
        this.realPic = realPic;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public Integer getUserSource() {
        return userSource;
    }

    public void setUserSource(Integer userSource) {
        this.userSource = userSource;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public AreaBean getUserArea() {
        return userArea;
    }

    public void setUserArea(AreaBean userArea) {
        this.userArea = userArea;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddressBean userAddress) {
        this.userAddress = userAddress;
    }

    public MerchantAuditBean getMerchantAudit() {
        return merchantAudit;
    }

    public void setMerchantAudit(MerchantAuditBean merchantAudit) {
        this.merchantAudit = merchantAudit;
    }

    public ShareBean getAppShare() {
        return appShare;
    }

    public void setAppShare(ShareBean appShare) {
        this.appShare = appShare;
    }
}
