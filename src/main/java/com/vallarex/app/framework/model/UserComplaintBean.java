package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 投诉.
 * Written from its callers' getters and setters (the class was missing).
 */
public class UserComplaintBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer type;
    private String typeName;
    private Integer dataId;
    private String phone;
    private String memo;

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

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
