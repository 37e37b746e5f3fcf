package com.vallarex.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.service.store.db.Subscribe;

import org.kymjs.kjframe.KJDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for the missing helper.SubscribeHelper (other app version): the channels followed on this
 * device, as Subscribe rows (channel id and type). The KJDB stand-in is a handle without tables, so
 * the rows are kept as JSON in the app's preferences.
 */
public class SubscribeHelper {
    private static final String KEY = "subscribes";

    private static SharedPreferences preferences() {
        return VallarexApp.getAppContext().getSharedPreferences("subscribe", Context.MODE_PRIVATE);
    }

    private static List<Subscribe> all() {
        List<Subscribe> rows = JSON.parseArray(preferences().getString(KEY, "[]"), Subscribe.class);
        return rows == null ? new ArrayList<Subscribe>() : rows;
    }

    private static boolean same(Subscribe subscribe, Integer channelId, Integer type) {
        return String.valueOf(channelId).equals(String.valueOf(subscribe.getChannelId()))
                && String.valueOf(type).equals(String.valueOf(subscribe.getType()));
    }

    public static List<Subscribe> findSubscribes(KJDB db, Integer channelId, Integer type) {
        List<Subscribe> found = new ArrayList<Subscribe>();
        for (Subscribe subscribe : all()) {
            if (same(subscribe, channelId, type)) {
                found.add(subscribe);
            }
        }
        return found;
    }

    /** Follows (true) or unfollows (false) the channel. */
    public static void setSubscribed(KJDB db, Integer channelId, Integer type, boolean subscribed) {
        List<Subscribe> rows = all();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (same(rows.get(i), channelId, type)) {
                rows.remove(i);
            }
        }
        if (subscribed) {
            Subscribe subscribe = new Subscribe();
            subscribe.setChannelId(channelId);
            subscribe.setType(type);
            rows.add(subscribe);
        }
        preferences().edit().putString(KEY, JSON.toJSONString(rows)).apply();
    }
}
