package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 折扣规则.
 * Written from its callers' getters and setters (the class was missing).
 */
public class InfoAgioRuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer count;
    private String discountPrice;
    private String oldPrice;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }
}
