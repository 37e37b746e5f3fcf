/*
 * Holds a merchant's counters (goods, orders and monthly orders) keyed by merchant id, plus string
 * constants that name the table and label two of its columns. The counts are nullable Integers
 * that stay null until set. The id-only constructor fills merchantId alone.
 */
package com.vallarex.app.framework.model.merchant;

import java.io.Serializable;

/**
 * 商户统计
 */
public class MerchantStatBean implements Serializable {

    /**
     * These public constants are labels only and nothing in this class reads them. Being static,
     * they can be referenced without creating a bean.
     */
    public static final String TABLE_ALIAS = "MerchantStat";
    public static final String ALIAS_MERCHANT_ID = "商户ID，主键";
    public static final String ALIAS_GOODS_COUNT = "商品数量";

    private static final long serialVersionUID = 480311532245171698L;
    private Integer merchantId;

    private Integer goodsCount;

    private Integer orderCount;

    private Integer monthOrderCount;

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public Integer getMonthOrderCount() {
        return monthOrderCount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMonthOrderCount(Integer monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public MerchantStatBean(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public MerchantStatBean() {
    }
}
