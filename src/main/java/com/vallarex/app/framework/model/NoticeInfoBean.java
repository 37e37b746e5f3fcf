package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 消息.
 * Written from its callers' getters and setters (the class was missing).
 */
public class NoticeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer type;
    private String typeName;
    private String title;
    private String subTitle;
    private String pic;
    private String url;
    private String relateId;
    private Integer dataType;
    private Integer dispType;
    private Integer userType;
    private Integer ifRead;
    private Integer isClick;
    private Date createDt;
    private List<GoodsInfoBean> lstGoodsInfo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getDispType() {
        return dispType;
    }

    public void setDispType(Integer dispType) {
        this.dispType = dispType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getIfRead() {
        return ifRead;
    }

    public void setIfRead(Integer ifRead) {
        this.ifRead = ifRead;
    }

    public Integer getIsClick() {
        return isClick;
    }

    public void setIsClick(Integer isClick) {
        this.isClick = isClick;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public List<GoodsInfoBean> getLstGoodsInfo() {
        return lstGoodsInfo;
    }

    public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) {
        this.lstGoodsInfo = lstGoodsInfo;
    }
}
