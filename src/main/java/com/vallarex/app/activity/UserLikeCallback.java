package com.vallarex.app.activity;

import android.content.Context;

import com.vallarex.app.util.ToastHelper;

/**
 * Answer of nktt.app.user.itemLike (a user's vote) on the article and picture screens (written
 * from its callers; the class was missing): the counts after the vote are shown; a refused vote
 * is told.
 */
class UserLikeCallback extends LikeCallback {
    private final Context context;
    private final Integer type;

    UserLikeCallback(ItemInfoActivity activity, Integer type) {
        super(activity.item, activity.likeMessage, activity.dislikeMessage);
        this.context = activity;
        this.type = type;
    }

    UserLikeCallback(ItemInfoPicActivity activity, Integer type) {
        super(activity.item, activity.likeMessage, activity.dislikeMessage);
        this.context = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(String t) {
        if (answer(t) == null) {
            onFailure(0, t);
            return;
        }
        super.onSuccess(t);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastHelper.getInstance(context).showToast(type == 1 ? "点赞失败" : "踩失败");
    }
}
