package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.OrderBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Events of the merchant order list's buttons (written from OrderListAdapter, its caller, and
 * OrderMerchantListFragment, which observes these keys): payload in busObject, list position in
 * position, and the list's tag in fromAction, as in OrderEventPoster.
 */
public class OrderEvents {

    /**
     * 订单删除
     */
    public static void postOrderMerchantDel(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_DEL", orderBean, position, fromAction);
    }

    /**
     * 联系用户
     */
    public static void postOrderMerchantUser(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_USER", orderBean, position, fromAction);
    }

    /**
     * 门店配货
     */
    public static void postOrderMerchantPick(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_PICK", orderBean, position, fromAction);
    }

    /**
     * 查看配货详情
     */
    public static void postOrderMerchantPickInfo(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_PICK_INFO", orderBean, position, fromAction);
    }

    /**
     * 配送模式
     */
    public static void postOrderMerchantSent(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_SENT", orderBean, position, fromAction);
    }

    /**
     * 退款
     */
    public static void postOrderMerchantRefuse(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_REFUSE", orderBean, position, fromAction);
    }

    /**
     * 确认订单
     */
    public static void postOrderMerchantConfirm(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_CONFIRM", orderBean, position, fromAction);
    }

    /**
     * 联系客服
     */
    public static void postOrderMerchantService(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_SERVICE", orderBean, position, fromAction);
    }

    /**
     * 订单详情
     */
    public static void postOrderMerchantInfo(OrderBean orderBean, Integer position, String fromAction) {
        post("ORDER_MERCHANT_INFO", orderBean, position, fromAction);
    }

    private static void post(String key, OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(key).post(appLiveEvent);
    }
}
