/*
 * Holds four float ratings for a merchant: total, flavor, packing and delivery. Each starts at 0f,
 * so a new bean reports zeros rather than null. The setters accept any Float, including null, and
 * the getters then return it unchanged.
 */
package com.vallarex.app.framework.model.merchant;

import java.io.Serializable;

public class MerchantStarsBean implements Serializable{
    private static final long serialVersionUID = 2603877437454896082L;
    private Float total = 0f;
    private Float flavor = 0f;
    private Float packing = 0f;
    private Float delivery = 0f;

    public Float getDelivery() {
        return delivery;
    }

    public Float getFlavor() {
        return flavor;
    }

    public Float getPacking() {
        return packing;
    }

    public Float getTotal() {
        return total;
    }

    public void setDelivery(Float delivery) {
        this.delivery = delivery;
    }

    public void setFlavor(Float flavor) {
        this.flavor = flavor;
    }

    public void setPacking(Float packing) {
        this.packing = packing;
    }

    public void setTotal(Float total) {
        this.total = total;
    }
}
