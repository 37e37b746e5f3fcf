/*
 * Carries three order counts, new, in progress and delivered, as boxed Integers; nothing here
 * computes or checks them, so a count may be null or negative.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

public class POrderCountBean implements Serializable {
    /**
     * Fixed version id; changing it breaks deserialization of instances written with the old
     * value.
     */
    private static final long serialVersionUID = -6903262340612513695L;
    private Integer newCount;
    private Integer progressCount;
    private Integer deliveredCount;

    public Integer getDeliveredCount() {
        return deliveredCount;
    }

    public Integer getNewCount() {
        return newCount;
    }

    public Integer getProgressCount() {
        return progressCount;
    }

    public void setDeliveredCount(Integer deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public void setProgressCount(Integer progressCount) {
        this.progressCount = progressCount;
    }
}
