package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家绑定的第三方账号.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MerchantExtendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openId;
    private String name;
    private String head;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
