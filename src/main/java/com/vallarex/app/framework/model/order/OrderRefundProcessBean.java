/*
 * Records one step in a refund's processing, linked to the refund by orderRefundId, with a status
 * code, title, memo and creation time; it is a plain holder with no validation.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.Date;

public class OrderRefundProcessBean implements Serializable {
	private static final long serialVersionUID = -2455775614761202657L;
	private Integer id;
    private Integer orderRefundId;
    private Integer status;
    private String memo;
    private String title;
    private Date createDt;

    /**
     * Leaves every field null, for code that fills the bean through setters.
     */
    public OrderRefundProcessBean() {
    }

    public Date getCreateDt() {
        return createDt;
    }

    public Integer getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public Integer getOrderRefundId() {
        return orderRefundId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the Date reference itself, so changing that Date object afterwards also changes what
     * getCreateDt returns.
     */
    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderRefundId(Integer orderRefundId) {
        this.orderRefundId = orderRefundId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public OrderRefundProcessBean(Integer id) {
        this.id = id;
    }
}
