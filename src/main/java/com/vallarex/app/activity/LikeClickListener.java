package com.vallarex.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.vallarex.app.util.ToastHelper;
import com.vallarex.service.store.db.UserItemLike;

/**
 * The like tab of PicInfoPagerActivity (written from its caller; the class was missing): sends the
 * user's like of the gallery, once.
 */
class LikeClickListener implements View.OnClickListener {
    private final PicInfoPagerActivity activity;

    LikeClickListener(PicInfoPagerActivity activity, LinearLayout likeTabLayout) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserItemLike userItemLike = activity.likeDao.findUserItemLike(activity.userId, activity.item.getItemId());
        if (userItemLike != null && userItemLike.getType() == 1) {
            ToastHelper.getInstance(activity).showToast("您已经赞过了");
            return;
        }
        activity.sendLikeRequest(activity.item.getItemId(), 1);
    }
}
