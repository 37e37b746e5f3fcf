package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.ShareBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * Written for the missing util.ActionUtil, from its caller (AdYpInfoAdapter) and the observers of
 * its keys (SearchYpFragment): a tapped action of a list row is posted with the list's tag
 * (pageSource) so that only the page showing that list answers it.
 */
public class ActionUtil {

    private static void post(String key, Object busObject, Integer position, String pageSource) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(busObject);
        appLiveEvent.setPosition(position);
        appLiveEvent.setFromAction(pageSource);
        LiveEventBus.get(key, AppLiveEvent.class).post(appLiveEvent);
    }

    /** 大图浏览 */
    public static void showPictures(ArrayList pictures, Integer index, String pageSource) {
        post("pic_big_view", pictures, index, pageSource);
    }

    /** 分享 */
    public static void share(ShareBean shareBean, String pageSource) {
        post("user_share", shareBean, null, pageSource);
    }

    /** 拨打电话 */
    public static void callPhone(String phoneNum, String pageSource) {
        post("user_call_phone", phoneNum, null, pageSource);
    }

    /** 投诉 */
    public static void openProposal(Integer dataId, String pageSource) {
        post("user_complaint", dataId, null, pageSource);
    }
}
