package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Written for the missing util.OrderCountEvents, from its callers and the observers of these
 * keys: the user's order counts (MineFragment), the pick-order counts (MerchantHomeFragment),
 * the merchant's order counts, and the signal that a count refresh has ended.
 */
public class OrderCountEvents {

    private static void post(String key, Object busObject, Integer position, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(busObject);
        appLiveEvent.setPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(key).post(appLiveEvent);
    }

    /**
     * 用户订单数量
     */
    public static void postUserOrderCountUpdate() {
        post("UPDATE_U_ORDER_COUNT", null, null, null);
    }

    /**
     * 取货 (配送) 订单数量
     */
    public static void postPartnerOrderCountUpdate() {
        post("UPDATE_P_ORDER_COUNT", null, null, null);
    }

    /**
     * 商户订单数量
     */
    public static void postMerchantOrderCountUpdate() {
        post("UPDATE_M_ORDER_COUNT", null, null, null);
    }

    /**
     * 数量刷新结束
     */
    public static void postRefresh() {
        post("UPDATE_REFRESH_COM", null, null, null);
    }
}
