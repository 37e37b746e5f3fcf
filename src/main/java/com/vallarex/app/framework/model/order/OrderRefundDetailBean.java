/*
 * Describes one refunded line of an order: its own id, the refund and order detail it belongs to,
 * the goods id and name, unit price, quantity and refunded total. Values are stored as set.
 * totalPrice is not computed from price and amount, so price 300 and amount 2 give totalPrice 600
 * only if a caller sets it that way.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

/**
 * 订单退款详情
 */
public class OrderRefundDetailBean implements Serializable {
    private static final long serialVersionUID = 8426246965312437897L;

    /**
     * 主键id
     */
    private Integer id;

    /**
     * 订单退款id
     */
    private Integer orderRefundId;

    /**
     * 订单明细id
     */
    private Long orderDetailId;

    /**
     * 商品id
     */
    private Integer goodsId;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 单价
     */
    private Integer price;

    /**
     * 数量
     */
    private Integer amount;

    /**
     * 退款总价
     */
    private Integer totalPrice;
    public Integer getAmount() {
        return amount;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getId() {
        return id;
    }

    /**
     * orderDetailId is a Long while id and orderRefundId are Integers, so matching it against
     * Integer ids needs a conversion.
     */
    public Long getOrderDetailId() {
        return orderDetailId;
    }

    public Integer getOrderRefundId() {
        return orderRefundId;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderDetailId(Long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderRefundId(Integer orderRefundId) {
        this.orderRefundId = orderRefundId;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Builds a row holding only its id, with the other fields null. The no-argument constructor
     * below keeps it possible to create an empty row.
     */
    public OrderRefundDetailBean(Integer id) {
        this.id = id;
    }

    public OrderRefundDetailBean() {
    }
}
