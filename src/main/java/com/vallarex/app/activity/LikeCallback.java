package com.vallarex.app.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.util.CountFormatter;
import com.vallarex.service.store.model.Item;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of nktt.app.itemLike on the article and picture screens (written from its callers; the
 * class was missing): the item's like and dislike counts, kept in the item and shown.
 */
class LikeCallback extends HttpCallBack {
    private final Item item;
    private final TextView likeMessage;
    private final TextView dislikeMessage;

    LikeCallback(ItemInfoActivity activity) {
        this(activity.item, activity.likeMessage, activity.dislikeMessage);
    }

    LikeCallback(ItemInfoPicActivity activity) {
        this(activity.item, activity.likeMessage, activity.dislikeMessage);
    }

    LikeCallback(Item item, TextView likeMessage, TextView dislikeMessage) {
        this.item = item;
        this.likeMessage = likeMessage;
        this.dislikeMessage = dislikeMessage;
    }

    /** The answer's json text, or null unless the backend answered 200. */
    static String answerText(String t) {
        HttpResultModel result = JSON.parseObject(t, HttpResultModel.class);
        if (result == null || result.getRespcode() == null || result.getRespcode() != 200) {
            return null;
        }
        return result.getJson();
    }

    /** The answer's json object, or null unless the backend answered 200 with one. */
    static JSONObject answer(String t) {
        String json = answerText(t);
        return json == null ? null : JSON.parseObject(json);
    }

    @Override
    public void onSuccess(String t) {
        JSONObject counts = answer(t);
        if (counts != null) {
            item.setLike(counts.getInteger("like"));
            item.setDislike(counts.getInteger("dislike"));
            likeMessage.setText(CountFormatter.format(item.getLike()));
            dislikeMessage.setText(CountFormatter.format(item.getDislike()));
        }
    }
}
