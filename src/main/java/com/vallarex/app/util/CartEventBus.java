/*
 * Posts shopping-cart change notifications over LiveEventBus, so screens that hold no references
 * to each other can react to the same cart action. Every method builds a fresh AppLiveEvent and
 * stamps it with the caller's module string as its source. It then fills the payload fields that
 * event needs (bus object, second object, type, positions) and posts it on a fixed channel key.
 * Subscribers must observe the identical key literal, because an observer on a different key
 * string never sees the event.
 */
package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class CartEventBus {

    /**
     * @param bean 商品实例
     * @param module 事件来源
     */
    public static void postCartGoodsAdd(GoodsInfoBean bean, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(bean);
        appLiveEvent.setFromAction(module);
        // Only observers registered on "cart_goods_add" get this event, and the goods bean travels
        // as the bus object.
        LiveEventBus.get("cart_goods_add").post(appLiveEvent);
    }


    /**
     * @param bean 订单实例
     * @param type 类型
     * @param module 事件来源
     */
    public static void postCartBoxCarGoodsCount(GoodsOrderbean bean, int type, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(bean);
        appLiveEvent.setFromAction(module);
        // This event uses the same order bean as the delete variant but also carries the caller's
        // type value, stored unchanged.
        appLiveEvent.setType(type);
        LiveEventBus.get("cart_box_car_goods_count").post(appLiveEvent);
    }


    /**
     *
     * @param bean 订单实例
     * @param module 事件来源
     */
    public static void postCartBoxCarGoodsDel(GoodsOrderbean bean, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(bean);
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_box_car_goods_del").post(appLiveEvent);
    }
    /**
     *
     * @param goodsRefrsh 随事件发送的字符串
     * @param module 事件来源
     */
    public static void postCartGoods(String goodsRefrsh,Integer groupPosition,Integer position,int type, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(groupPosition);
        appLiveEvent.setType(type);
        // Here the bus object is a plain string, not a bean, so receivers on "cart_goods" must
        // cast it to a string. Both indices are stored as given.
        appLiveEvent.setBusObject(goodsRefrsh);
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_goods").post(appLiveEvent);
    }


    /**
     *
     * @param bean 订单实例
     * @param module 事件来源
     */
    public static void postCartBoxGoodsCount(GoodsOrderbean bean,GoodsInfoBean goodsInfo, int type, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(bean);
        appLiveEvent.setFromAction(module);
        // The goods bean rides in the second-object slot, so one event carries both the order and
        // the specific item.
        appLiveEvent.setTowObject(goodsInfo);
        appLiveEvent.setType(type);
        LiveEventBus.get("cart_box_goods_count").post(appLiveEvent);
    }


    /**
     *
     * @param goodsCount 购物车商品数量
     * @param module 事件来源
     */
    public static void postCartGoodsCount(Integer goodsCount,Integer groupPosition,Integer position, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(groupPosition);
        // The count is carried as the bus object, and this event sets no type.
        appLiveEvent.setBusObject(goodsCount);
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_goods_count").post(appLiveEvent);
    }

    /**
     *
     * @param bean 订单实例
     * @param module 事件来源
     */
    public static void postCartBoxGoodsDel(GoodsOrderbean bean, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(bean);
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_box_goods_del").post(appLiveEvent);
    }


    /**
     *
     * @param goodsDel 随事件发送的字符串
     * @param module 事件来源
     */
    public static void postCartGoodsDel(String goodsDel,Integer groupPosition,Integer position, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(groupPosition);
        appLiveEvent.setBusObject(goodsDel);
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_goods_del").post(appLiveEvent);
    }


    /**
     *
     * @param merchantId 商家id
     * @param module 事件来源
     */
    public static void postCartMerchant(Integer merchantId,Integer position,Integer type, String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setBusObject(merchantId);
        // groupPosition receives the same value as position, so a receiver reading either field
        // gets the merchant's index. The merchant id is the bus object.
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(module);
        appLiveEvent.setType(type);
        LiveEventBus.get("cart_merchant").post(appLiveEvent);
    }


    /**
     *
     * @param module 事件来源
     */
    public static void postCartRefresh(String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        // Only the source module is set, so this event is a bare signal with no payload.
        appLiveEvent.setFromAction(module);
        LiveEventBus.get("cart_refresh").post(appLiveEvent);
    }
}
