/*
 * Callback for a loaded order list and for a tap on a single order.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.GoodsOrderbean;

import java.util.List;

public interface OrderListener {
    /**
     * 订单列表回调方法
     */
    void onOrderListLoaded(List<GoodsOrderbean> list);

    void onOrderClick(GoodsOrderbean goodsOrderbean);
}
