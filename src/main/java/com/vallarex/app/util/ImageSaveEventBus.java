/*
 * Posts a list of picked media items on the "img_net_save" LiveEventBus channel, tagged with the
 * caller's module so observers can tell where the request came from.
 */
package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImageSaveEventBus {

    /**
     * @param images 图片列表
     * @param module 事件来源
     */
    public static void postImageSaveEvent(List<LocalMedia> images,String module) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(module);
        appLiveEvent.setBusObject(images);
        LiveEventBus.get("img_net_save").post(appLiveEvent);
    }
}
