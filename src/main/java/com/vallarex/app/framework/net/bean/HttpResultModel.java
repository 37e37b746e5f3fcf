package com.vallarex.app.framework.net.bean;

import java.io.Serializable;

/**
 * The backend's answer to every request (written from its callers; the class was missing):
 * respcode (200 = ok), json (the payload as a JSON string), message, pageSize of a list,
 * isOutLogin (1 = the session has ended) and updateUser (1 = the user's data changed).
 */
public class HttpResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 返回码
     */
    private Integer respcode;
    /**
     * 返回数据(json字符串)
     */
    private String json;
    /**
     * 返回信息
     */
    private String message;
    /**
     * 每页条数
     */
    private Integer pageSize;
    /**
     * 1: 退出登录
     */
    private int isOutLogin;
    /**
     * 1: 刷新用户信息
     */
    private Integer updateUser;

    public Integer getRespcode() {
        return respcode;
    }

    public void setRespcode(Integer respcode) {
        this.respcode = respcode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public int getIsOutLogin() {
        return isOutLogin;
    }

    public void setIsOutLogin(int isOutLogin) {
        this.isOutLogin = isOutLogin;
    }

    public Integer getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Integer updateUser) {
        this.updateUser = updateUser;
    }
}
