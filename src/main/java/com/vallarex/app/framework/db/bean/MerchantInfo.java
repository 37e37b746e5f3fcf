package com.vallarex.app.framework.db.bean;

/**
 * greenDAO entity (written by hand as greenDAO's generator would make it; the class was missing).
 * The stored merchant of the user: merchantId, userId and the whole MerchantInfoBean as JSON.
 */
public class MerchantInfo {

    private Long id;
    private Integer merchantId;
    private Long userId;
    private String json;

    public MerchantInfo() {
    }

    public MerchantInfo(Long id, Integer merchantId, Long userId, String json) {
        this.id = id;
        this.merchantId = merchantId;
        this.userId = userId;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
