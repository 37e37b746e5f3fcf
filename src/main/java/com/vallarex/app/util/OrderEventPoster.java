/*
 * Publishes order-list actions on LiveEventBus, one string key per action such as pay, cancel,
 * delete or show QR code. Each method builds a new AppLiveEvent holding the order in busObject,
 * the page index in position and the caller's tag in fromAction, then posts it; nothing is kept
 * between calls. The refresh method is the one exception in payload, sending an OrderStatusBean
 * instead of an OrderBean. Keys must be matched exactly as written, for example ORDER_AGIN_ADD.
 */
package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class OrderEventPoster {

    /**
     * 订单据点追加
     */
    public static void postOrderAgainAdd(OrderBean orderBean,Integer pageIndex,String fromAction){
        // The page index goes into position, not groupPosition, so receivers of ORDER_AGIN_ADD
        // read it from position.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_AGIN_ADD").post(appLiveEvent);
    }


    /**
     * 订单据点查看评论
     */
    public static void postOrderComment(OrderBean orderBean,Integer pageIndex,String fromAction){
        // Same three-field layout, on ORDER_COMMENT.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_COMMENT").post(appLiveEvent);
    }

    /**
     * 订单据点评论
     */
    public static void postOrderEvaluate(OrderBean orderBean,Integer pageIndex,String fromAction){
        // ORDER_EVALUATE differs from ORDER_COMMENT only by key, so the key alone tells a receiver
        // which action was requested.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_EVALUATE").post(appLiveEvent);
    }

    /**
     * 订单取消
     */
    public static void postOrderUserCancel(OrderBean orderBean, Integer pageIndex, String fromAction){
        // The key is ORDER_USER_CANEL, and an observer must use that exact string to receive these
        // posts.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_CANEL").post(appLiveEvent);
    }

    /**
     * 订单确认
     */
    public static void postOrderUserConfirm(OrderBean orderBean, Integer pageIndex, String fromAction){
        // Confirmation request on ORDER_USER_CONFIRM with the same order, page and tag fields.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_CONFIRM").post(appLiveEvent);
    }
    /**
     * 订单删除
     */
    public static void postOrderUserDelete(OrderBean orderBean, Integer pageIndex, String fromAction) {
        // Delete request on ORDER_USER_DEL, carrying the full OrderBean rather than an id.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_DEL").post(appLiveEvent);
    }

    /**
     * 订单详情
     */
    public static void postOrderUserInfo(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // Detail request on ORDER_USER_INFO.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_INFO").post(appLiveEvent);
    }

    /**
     * 订单支付
     */
    public static void postOrderUserPay(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // Payment request on ORDER_USER_PAY.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_PAY").post(appLiveEvent);
    }

    /**
     * 订单取货
     */
    public static void postOrderUserPick(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // Pick-up request on ORDER_USER_PICK.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_PICK").post(appLiveEvent);
    }

    /**
     * 订单二维码
     */
    public static void postOrderUserQrCode(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // QR code request on ORDER_USER_QRCODE.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_QRCODE").post(appLiveEvent);
    }

    /**
     * 订单退款服务
     */
    public static void postOrderUserRefundService(OrderBean orderBean, Integer pageIndex, String fromAction) {
        // Refund service and return use separate keys even though both carry the same fields.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_REFUND_SERVICE").post(appLiveEvent);
    }

    /**
     * 订单退货
     */
    public static void postOrderUserReturn(OrderBean orderBean, Integer pageIndex, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_RETURN").post(appLiveEvent);
    }

    /**
     * 订单服务
     */
    public static void postOrderUserService(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // ORDER_USER_SERVICE is distinct from ORDER_USER_REFUND_SERVICE; an observer of one does
        // not receive the other.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_SERVICE").post(appLiveEvent);
    }

    /**
     * 订单商家
     */
    public static void postOrderUserMerchant(OrderBean orderBean,Integer pageIndex, String fromAction) {
        // Merchant request on ORDER_USER_MERCHANT.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_USER_MERCHANT").post(appLiveEvent);
    }

    /**
     * 刷新列表某一项
     */
    public static void postOrderRefreshItem(OrderStatusBean orderStatusData, Integer pageIndex, String fromAction) {
        // The payload here is an OrderStatusBean, so ORDER_REFRESH_ITEM receivers cast busObject
        // to that type; the order of the setter calls does not matter, since the event is posted
        // only after all three fields are filled.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(pageIndex);
        appLiveEvent.setBusObject(orderStatusData);
        LiveEventBus.get("ORDER_REFRESH_ITEM").post(appLiveEvent);
    }
}
