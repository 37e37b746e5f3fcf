/*
 * Wraps a list of color beans, a list of size beans or a whole goods attribute in a new
 * AppLiveEvent together with the caller's action string, and posts it on LiveEventBus under a
 * fixed key per kind. No state is kept between calls, and each method always builds a fresh event.
 */
package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 * 属性事件发布工具
 */
public class AttributeEventPoster {
    public static void postColorEdit(List<GoodsColorBean> colorBeanList, String fromAction) {
        AppLiveEvent event = new AppLiveEvent();
        event.setBusObject(colorBeanList);
        event.setFromAction(fromAction);
        // Only observers registered under exactly this key string receive the event, so the key
        // must stay in step with the subscribing side.
        LiveEventBus.get("att_color_edit").post(event);
    }

    public static void postSizeEdit(List<GoodsSizeBean> sizeBeanList, String fromAction) {
        AppLiveEvent event = new AppLiveEvent();
        event.setBusObject(sizeBeanList);
        event.setFromAction(fromAction);
        LiveEventBus.get("att_size_edit").post(event);
    }

    public static void postAttributeSave(GoodsAttribute attribute, String fromAction) {
        AppLiveEvent event = new AppLiveEvent();
        event.setBusObject(attribute);
        event.setFromAction(fromAction);
        LiveEventBus.get("att_save").post(event);
    }
}
