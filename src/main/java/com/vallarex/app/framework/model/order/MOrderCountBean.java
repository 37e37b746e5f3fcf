/*
 * Holds a merchant's order counts split by state: awaiting confirmation, not sold, awaiting
 * delivery, in delivery and merchant pick-up. Each count is a nullable Integer with a plain getter
 * and setter and no default. A count that was never set reads as null, and unboxing it into an int
 * throws NullPointerException.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

/**
 * Description: 商户订单数量-各个状态的订单数
 */
public class MOrderCountBean implements Serializable {
    private static final long serialVersionUID = -198706362686354794L;

    /**
     * 待确认订单
     */
    private Integer noConfirm;

    /**
     * 未出售订单
     */
    private Integer noSale;

    /**
     * 待配送
     */
    private Integer noExpress;

    /**
     * 配送中
     */
    private Integer noShipped;

    /**
     * 商家自提订单
     */
    private Integer merchantPick;

    public Integer getMerchantPick() {
        return merchantPick;
    }

    public Integer getNoConfirm() {
        return noConfirm;
    }

    public Integer getNoExpress() {
        return noExpress;
    }

    public Integer getNoSale() {
        return noSale;
    }

    public Integer getNoShipped() {
        return noShipped;
    }

    public void setMerchantPick(Integer merchantPick) {
        this.merchantPick = merchantPick;
    }

    public void setNoConfirm(Integer noConfirm) {
        this.noConfirm = noConfirm;
    }

    public void setNoExpress(Integer noExpress) {
        this.noExpress = noExpress;
    }

    public void setNoSale(Integer noSale) {
        this.noSale = noSale;
    }

    public void setNoShipped(Integer noShipped) {
        this.noShipped = noShipped;
    }
}
