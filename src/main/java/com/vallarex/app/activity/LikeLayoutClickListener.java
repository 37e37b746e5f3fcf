package com.vallarex.app.activity;

import android.content.Context;
import android.view.View;

import com.vallarex.app.util.ToastHelper;

/**
 * The like button of the article and picture screens (written from its callers; the class was
 * missing): a user votes once per item; the vote (1 like, 0 dislike) is set in likeType before
 * applyLikeVote shows, saves and sends it.
 */
class LikeLayoutClickListener implements View.OnClickListener {
    private final ItemInfoActivity article;
    private final ItemInfoPicActivity pictures;
    private final boolean like;

    LikeLayoutClickListener(ItemInfoActivity activity) {
        this(activity, null, true);
    }

    LikeLayoutClickListener(ItemInfoPicActivity activity) {
        this(null, activity, true);
    }

    LikeLayoutClickListener(ItemInfoActivity article, ItemInfoPicActivity pictures, boolean like) {
        this.article = article;
        this.pictures = pictures;
        this.like = like;
    }

    @Override
    public void onClick(View v) {
        Context context = article != null ? article : pictures;
        int likeType = article != null ? article.likeType : pictures.likeType;
        if (likeType != -1) {
            ToastHelper.getInstance(context).showToast("您已经评价过了");
            return;
        }
        if (article != null) {
            article.likeType = like ? 1 : 0;
            article.applyLikeVote(like);
        } else {
            pictures.likeType = like ? 1 : 0;
            pictures.applyLikeVote(like);
        }
    }
}
