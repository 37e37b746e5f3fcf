/*
 * Extends the merchant info record with the data gathered for a merchant sign-up: business info,
 * audit attachments, the user's role, categories, brands and merchant pictures. It adds only plain
 * fields with getters and setters and inherits everything else from the superclass.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：商家入驻
 */

public class MerchantEnterBean extends MerchantInfoBean implements Serializable {

    /**
     * Versions this subclass's own serialized fields; each class in a serializable hierarchy
     * carries its own value, and changing it makes older streams unreadable.
     */
    private static final long serialVersionUID = -6367582196696054885L;

    private BusInfoBean busInfoBean; //商家信息

    /**
     * Attachments are held as plain strings, unlike the typed category and brand lists below.
     */
    private List<String> lstAuditFile; //审核附件列表

    private Integer userRole; //系统用户的角色类型，0--普通用户 1--商家账户 2--经纪人账户

    private String plateNumber;

    /**
     * The category and brand lists are independent; nothing here ties a CategoryTypeBean entry to
     * a CategoryBean entry or checks that both are set.
     */
    private List<CategoryBean> lstCateBean; //分类列表
    private List<CategoryTypeBean> lstTypeBean; //品牌列表
    private List<String> lstMerchantPic; //商家图片列表

    public BusInfoBean getBusInfoBean() {
        return busInfoBean;
    }

    public List<String> getLstAuditFile() {
        return lstAuditFile;
    }

    public List<CategoryBean> getLstCateBean() {
        return lstCateBean;
    }

    public List<String> getLstMerchantPic() {
        return lstMerchantPic;
    }

    public List<CategoryTypeBean> getLstTypeBean() {
        return lstTypeBean;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setBusInfoBean(BusInfoBean busInfoBean) {
        this.busInfoBean = busInfoBean;
    }

    public void setLstAuditFile(List<String> lstAuditFile) {
        this.lstAuditFile = lstAuditFile;
    }

    public void setLstCateBean(List<CategoryBean> lstCateBean) {
        this.lstCateBean = lstCateBean;
    }

    public void setLstMerchantPic(List<String> lstMerchantPic) {
        this.lstMerchantPic = lstMerchantPic;
    }

    public void setLstTypeBean(List<CategoryTypeBean> lstTypeBean) {
        this.lstTypeBean = lstTypeBean;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

}
