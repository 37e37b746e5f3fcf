package com.vallarex.app.activity;

import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.vallarex.service.store.model.Item;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.List;

/**
 * Answer of the recommendations request of PicInfoPagerActivity (written from its caller; the
 * class was missing): the recommended items join recommendItems (the paging cursor of the next
 * request) and their titles the list under the gallery.
 */
class RecommendListener extends HttpCallBack {
    private final PicInfoPagerActivity activity;

    RecommendListener(PicInfoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String t) {
        String list = LikeCallback.answerText(t);
        if (list == null) {
            return;
        }
        List<Item> items = JSON.parseArray(list, Item.class);
        activity.recommendItems.addAll(items);
        if (activity.picInfoList.getAdapter() == null) {
            activity.picInfoList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        }
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) ((HeaderViewListAdapter) activity.picInfoList.getAdapter()).getWrappedAdapter();
        for (Item item : items) {
            adapter.add(item.getTitle());
        }
    }
}
