package com.vallarex.app.activity;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.ChannelChildFragment;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.service.store.model.Channel;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of HistoryFarmActivity's child channel request: one tab (ChannelChildFragment) per
 * channel; a failed answer shows the reload button (written from its caller; the class was
 * missing).
 */
class ChildChannelCallback extends HttpCallBack {

    private final HistoryFarmActivity activity;

    ChildChannelCallback(HistoryFarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        HttpResultModel result = JSON.parseObject(t, HttpResultModel.class);
        if (result == null || result.getRespcode() == null || result.getRespcode() != 200) {
            activity.showReloadLayout(false);
            return;
        }
        List<String> titles = new ArrayList<>();
        activity.fragments.clear();
        for (Channel channel : JSON.parseArray(result.getJson(), Channel.class)) {
            activity.channelFragment = new ChannelChildFragment();
            activity.channelFragment.setChannel(channel);
            activity.fragments.add(activity.channelFragment);
            titles.add(channel.getName());
        }
        activity.viewPager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), titles, activity.fragments));
        activity.tabStrip.setViewPager(activity.viewPager);
        activity.showReloadLayout(true);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.showReloadLayout(false);
    }
}
