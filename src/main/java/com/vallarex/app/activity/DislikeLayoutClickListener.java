package com.vallarex.app.activity;

/**
 * The dislike button of the article and picture screens (written from its callers; the class was
 * missing): LikeLayoutClickListener's vote with 0.
 */
class DislikeLayoutClickListener extends LikeLayoutClickListener {

    DislikeLayoutClickListener(ItemInfoActivity activity) {
        super(activity, null, false);
    }

    DislikeLayoutClickListener(ItemInfoPicActivity activity) {
        super(null, activity, false);
    }
}
