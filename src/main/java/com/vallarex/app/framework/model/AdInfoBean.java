package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 广告信息.
 * Written from its callers' getters and setters (the class was missing).
 */
public class AdInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer infoId;
    private Long userId;
    private Integer type;
    private Integer infoTypeId;
    private String infoTypeName;
    private String title;
    private String intro;
    private String phoneNum;
    private String infoPic;
    private Integer categoryId;
    private Integer areaId;
    private Integer merchantId;
    private AreaBean areaBean;
    private MerchantInfoBean merchantInfo;
    private ShareBean shareBean;
    private List<ImageBean> lstInfoPic;
    private List<GoodsInfoBean> lstGoodsInfo;
    private List<Integer> lstAreaId;
    private Integer publishDays;
    private Float totalPrice;
    private Integer ifPay;
    private Integer auditStatus;
    private String auditLog;
    private Date createDt;
    private Date expiredDt;
    private String startAddress;
    private String endAddress;
    private String startDate;

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getInfoTypeId() {
        return infoTypeId;
    }

    public void setInfoTypeId(Integer infoTypeId) {
        this.infoTypeId = infoTypeId;
    }

    public String getInfoTypeName() {
        return infoTypeName;
    }

    public void setInfoTypeName(String infoTypeName) {
        this.infoTypeName = infoTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getInfoPic() {
        return infoPic;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
    }

    public MerchantInfoBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public List<ImageBean> getLstInfoPic() {
        return lstInfoPic;
    }

    public void setLstInfoPic(List<ImageBean> lstInfoPic) {
        this.lstInfoPic = lstInfoPic;
    }

    public List<GoodsInfoBean> getLstGoodsInfo() {
        return lstGoodsInfo;
    }

    public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) {
        this.lstGoodsInfo = lstGoodsInfo;
    }

    public List<Integer> getLstAreaId() {
        return lstAreaId;
    }

    public void setLstAreaId(List<Integer> lstAreaId) {
        this.lstAreaId = lstAreaId;
    }

    public Integer getPublishDays() {
        return publishDays;
    }

    public void setPublishDays(Integer publishDays) {
        this.publishDays = publishDays;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getIfPay() {
        return ifPay;
    }

    public void setIfPay(Integer ifPay) {
        this.ifPay = ifPay;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditLog() {
        return auditLog;
    }

    public void setAuditLog(String auditLog) {
        this.auditLog = auditLog;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public Date getExpiredDt() {
        return expiredDt;
    }

    public void setExpiredDt(Date expiredDt) {
        this.expiredDt = expiredDt;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
