package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息分组.
 * Written from its callers' getters and setters (the class was missing).
 */
public class NoticeListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer typeId;
    private String typeName;
    private List<NoticeInfoBean> lstNoticeInfo;

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<NoticeInfoBean> getLstNoticeInfo() {
        return lstNoticeInfo;
    }

    public void setLstNoticeInfo(List<NoticeInfoBean> lstNoticeInfo) {
        this.lstNoticeInfo = lstNoticeInfo;
    }
}
