package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单状态.
 * Written from its callers' getters and setters (the class was missing).
 */
public class OrderStatusBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer status;
    private String statusName;
    private List<String> lstFunction;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public List<String> getLstFunction() {
        return lstFunction;
    }

    public void setLstFunction(List<String> lstFunction) {
        this.lstFunction = lstFunction;
    }
}
