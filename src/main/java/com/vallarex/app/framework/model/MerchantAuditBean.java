package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家入驻审核.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MerchantAuditBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer auditState;
    private String cateName;

    public Integer getAuditState() {
        return auditState;
    }

    public void setAuditState(Integer auditState) {
        this.auditState = auditState;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
