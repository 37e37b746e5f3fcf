/*
 * Carries four per-state order counts (noPay, noShipped, noSale, noExpress) as boxed Integers that
 * stay null until set; the class only stores and returns them, with no totals or checks.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

public class UOrderCountBean implements Serializable {
    /**
     * Fixed version id; changing it breaks deserialization of instances written with the old
     * value.
     */
    private static final long serialVersionUID = 3240152230216667204L;
    private Integer noPay;
    private Integer noShipped;
    private Integer noSale;
    private Integer noExpress;

    public Integer getNoExpress() {
        return noExpress;
    }

    public Integer getNoPay() {
        return noPay;
    }

    public Integer getNoSale() {
        return noSale;
    }

    public Integer getNoShipped() {
        return noShipped;
    }

    public void setNoExpress(Integer noExpress) {
        this.noExpress = noExpress;
    }

    public void setNoPay(Integer noPay) {
        this.noPay = noPay;
    }

    public void setNoSale(Integer noSale) {
        this.noSale = noSale;
    }

    public void setNoShipped(Integer noShipped) {
        this.noShipped = noShipped;
    }
}
