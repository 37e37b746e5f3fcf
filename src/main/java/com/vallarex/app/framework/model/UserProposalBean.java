package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 意见反馈.
 * Written from its callers' getters and setters (the class was missing).
 */
public class UserProposalBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;
    private Integer type;
    private String typeName;
    private String phone;
    private String memo;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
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
