package com.vallarex.app.activity;

import com.vallarex.app.util.ToastHelper;
import com.vallarex.nktt.R;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of a vote sent by PicInfoPagerActivity (written from its caller; the class was missing):
 * an accepted like is kept as the user's vote and shown on the like tab; a refused one is told.
 */
class LikeResponseListener extends HttpCallBack {
    private final PicInfoPagerActivity activity;
    private final Integer type;
    private final Long itemId;

    LikeResponseListener(PicInfoPagerActivity activity, Integer type, Long itemId) {
        this.activity = activity;
        this.type = type;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(String t) {
        if (LikeCallback.answerText(t) == null) {
            onFailure(0, t);
            return;
        }
        activity.likeDao.saveUserItemLike(activity.userId, itemId, type);
        if (type == 1) {
            activity.likeCount.setText("1");
            activity.likeIcon.setImageResource(R.drawable.global_icon_like_select);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastHelper.getInstance(activity).showToast("点赞失败");
    }
}
