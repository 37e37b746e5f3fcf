package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 商家动态.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MerchantDynamicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer merchantId;
    private String title;
    private Integer ifAudit;
    private Date createDt;
    private List<ImageBean> lstInfoPic;
    private List<String> lstPic;
    private MerchantInfoBean merchantInfoBean;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIfAudit() {
        return ifAudit;
    }

    public void setIfAudit(Integer ifAudit) {
        this.ifAudit = ifAudit;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public List<ImageBean> getLstInfoPic() {
        return lstInfoPic;
    }

    public void setLstInfoPic(List<ImageBean> lstInfoPic) {
        this.lstInfoPic = lstInfoPic;
    }

    public List<String> getLstPic() {
        return lstPic;
    }

    public void setLstPic(List<String> lstPic) {
        this.lstPic = lstPic;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }
}
