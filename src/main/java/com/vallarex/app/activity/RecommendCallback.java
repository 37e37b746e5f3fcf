package com.vallarex.app.activity;

import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.vallarex.service.store.model.Item;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the recommendations request of ItemInfoActivity (written from its caller; the class
 * was missing): the titles of the recommended items fill the recommendation list.
 */
class RecommendCallback extends HttpCallBack {
    private final ItemInfoActivity activity;

    RecommendCallback(ItemInfoActivity activity) {
        this.activity = activity;
    }

    static List<String> titles(String t) {
        List<String> titles = new ArrayList<String>();
        String list = LikeCallback.answerText(t);
        if (list != null) {
            for (Item item : JSON.parseArray(list, Item.class)) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    @Override
    public void onSuccess(String t) {
        activity.recommendList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles(t)));
    }
}
