package com.vallarex.app.framework.db.bean;

/**
 * greenDAO entity (written by hand as greenDAO's generator would make it; the class was missing).
 * The stored logged-in user: userId and the whole UserInfoBean as JSON.
 */
public class UserInfo {

    private Long id;
    private Long userId;
    private String json;

    public UserInfo() {
    }

    public UserInfo(Long id, Long userId, String json) {
        this.id = id;
        this.userId = userId;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
