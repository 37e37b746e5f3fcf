package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Written for the missing util.DeliveryEvents, from its callers (the pick-order lists and
 * screens) and the observers of these keys (OrderPickListFragment, PickBookOrderListActivity,
 * PickMerchantOrderActivity, OrderTabFragment): the row's position in position, a phone number
 * or the row's bean in busObject, the list's tag in fromAction, as in LiveEventPoster.
 */
public class DeliveryEvents {

    private static void post(String key, Object busObject, Integer position, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(busObject);
        appLiveEvent.setPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(key).post(appLiveEvent);
    }

    /**
     * 查看订单 (type 1) 或地图 (type 2)
     */
    public static void postOrderPick(Integer position, Integer type, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setType(type);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_PICK").post(appLiveEvent);
    }

    /**
     * 刷新订单列表
     */
    public static void postOrderListUpdate(String fromAction) {
        post("ORDER_LIST_UPDATE", null, null, fromAction);
    }

    /**
     * 预订订单栏显示或隐藏
     */
    public static void postBookSheetVisibility(Boolean visible, String fromAction) {
        post("BOOK_SHEET_VISIBILTY", visible, null, fromAction);
    }

    /**
     * 抢单
     */
    public static void postPickOrderSnatch(Integer position, String fromAction) {
        post("PICK_ORDER_SNATCH", null, position, fromAction);
    }

    /**
     * 指派订单
     */
    public static void postAssignmentOrder(Integer position, String fromAction) {
        post("ASSIGNMENT_ORDER", null, position, fromAction);
    }

    /**
     * 配送订单
     */
    public static void postOrderSent(Integer position, String fromAction) {
        post("ORDER_SENT", null, position, fromAction);
    }

    /**
     * 取货送达
     */
    public static void postOrderPickSent(Object pickInfo, Integer position, String fromAction) {
        post("ORDER_PICK_SENT", pickInfo, position, fromAction);
    }

    /**
     * 商户取货订单详情
     */
    public static void postOrderPickMerchantInfo(Object pickInfo, Integer position, String fromAction) {
        post("ORDER_PICK_MERCHANT_INFO", pickInfo, position, fromAction);
    }

    /**
     * 更新列表中的订单
     */
    public static void postOrderUpdateList(Integer position, String fromAction) {
        post("ORDER_UPDATE_LIST", null, position, fromAction);
    }

    /**
     * 退回订单
     */
    public static void postReturnOrder(Integer position, String fromAction) {
        post("RETURN_ORDER", null, position, fromAction);
    }

    /**
     * 删除订单
     */
    public static void postOrderDel(Integer position, String fromAction) {
        post("ORDER_DEL", null, position, fromAction);
    }

    /**
     * 完成订单
     */
    public static void postOrderComplete(Integer position, String fromAction) {
        post("ORDER_COMPLETE", null, position, fromAction);
    }

    /**
     * 联系客服
     */
    public static void postCallService(Integer position, String fromAction) {
        post("CALL_SERVICE", null, position, fromAction);
    }

    /**
     * 联系商家
     */
    public static void postCallMerchant(String phone, String fromAction) {
        post("CALL_MERCHANT", phone, null, fromAction);
    }

    /**
     * 联系配送员
     */
    public static void postCallDeliver(String phone, String fromAction) {
        post("CALL_DELIVER", phone, null, fromAction);
    }

    /**
     * 联系用户
     */
    public static void postCallUser(String phone, String fromAction) {
        post("CALL_USER", phone, null, fromAction);
    }
}
