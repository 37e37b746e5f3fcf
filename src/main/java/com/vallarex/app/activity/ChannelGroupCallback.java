package com.vallarex.app.activity;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.service.store.model.Channel;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of FarmChannelNewActivity's channel group request: the groups fill the list and the first
 * (or selected) group's content is shown; a failed answer shows the reload button (written from
 * its caller; the class was missing).
 */
class ChannelGroupCallback extends HttpCallBack {

    private final FarmChannelNewActivity activity;

    ChannelGroupCallback(FarmChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        HttpResultModel result = JSON.parseObject(t, HttpResultModel.class);
        if (result == null || result.getRespcode() == null || result.getRespcode() != 200) {
            activity.showReloadLayout(false);
            return;
        }
        activity.channelList = JSON.parseArray(result.getJson(), Channel.class);
        activity.showReloadLayout(true);
        activity.loadChannelData();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.showReloadLayout(false);
    }
}
