/*
 * Serializable customer-service contact entry holding an id, a numeric type, a phone number and a
 * QR code string.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class CustomServiceBean implements Serializable {

    private static final long serialVersionUID = 7432861801205804504L;

    private Integer id;
    private Integer type;
    private String phone;
    private String qrCode;

    /**
     * Leaves every field null so that setters can fill it.
     */
    public CustomServiceBean() {}
    public Integer getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Integer getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Sets only the id; type, phone and QR code stay null until their setters run.
     */
    public CustomServiceBean(Integer id){
        this.id = id;
    }
}
