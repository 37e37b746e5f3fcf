package com.vallarex.app.service.model;

import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ShareBean;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 预约市场.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MarketListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer merchantId;
    private Integer areaId;
    private String name;
    private String pic;
    private Integer ifAudit;
    private Integer ifDelete;
    private Date startDt;
    private Date endDt;
    private LocalMedia localMedia;
    private List<MarketInfoBean> lstMarketInfo;
    private MerchantInfoBean merchantInfo;
    private ShareBean shareBean;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getIfAudit() {
        return ifAudit;
    }

    public void setIfAudit(Integer ifAudit) {
        this.ifAudit = ifAudit;
    }

    public Integer getIfDelete() {
        return ifDelete;
    }

    public void setIfDelete(Integer ifDelete) {
        this.ifDelete = ifDelete;
    }

    public Date getStartDt() {
        return startDt;
    }

    public void setStartDt(Date startDt) {
        this.startDt = startDt;
    }

    public Date getEndDt() {
        return endDt;
    }

    public void setEndDt(Date endDt) {
        this.endDt = endDt;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public List<MarketInfoBean> getLstMarketInfo() {
        return lstMarketInfo;
    }

    public void setLstMarketInfo(List<MarketInfoBean> lstMarketInfo) {
        this.lstMarketInfo = lstMarketInfo;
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
}
