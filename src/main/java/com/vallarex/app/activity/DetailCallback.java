package com.vallarex.app.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.service.store.model.Item;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of the item detail request of ItemInfoActivity (written from its caller; the class was
 * missing): the item as the backend holds it now is kept in savedItem.
 */
class DetailCallback extends HttpCallBack {
    private final ItemInfoActivity activity;

    DetailCallback(ItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject json = LikeCallback.answer(t);
        if (json != null) {
            activity.savedItem = JSON.toJavaObject(json, Item.class);
        }
    }
}
