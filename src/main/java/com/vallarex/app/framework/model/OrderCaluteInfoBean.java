package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 订单计算项.
 * Written from its callers' getters and setters (the class was missing).
 */
public class OrderCaluteInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer type;
    private String name;
    private Integer calculate;
    private String showPrice;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCalculate() {
        return calculate;
    }

    public void setCalculate(Integer calculate) {
        this.calculate = calculate;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }
}
