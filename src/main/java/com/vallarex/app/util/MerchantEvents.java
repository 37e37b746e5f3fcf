package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Written for the missing util.MerchantEvents, from its callers and the observers of these
 * keys (MerchantHomeFragment, MyMerchantInfoAcitivity, MyYpInfoActivity, MyUserFragment): the
 * sender's tag in fromAction.
 */
public class MerchantEvents {

    private static void post(String key, Object busObject, Integer position, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(busObject);
        appLiveEvent.setPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(key).post(appLiveEvent);
    }

    /**
     * 商户提交审核
     */
    public static void postMerchantAudit(String fromAction) {
        post("UPSATE_MERCHANT_AUDIT", null, null, fromAction);
    }

    /**
     * 商户注销
     */
    public static void postMerchantOff(String fromAction) {
        post("UPDATE_MERCHANT_OFF", null, null, fromAction);
    }

    /**
     * 用户信息 (角色) 已更新
     */
    public static void postUserInfoRefresh(String fromAction) {
        post("UPDATE_REFRESH_COM", null, null, fromAction);
    }
}
