package com.vallarex.app.activity;

import android.view.View;
import android.widget.ImageView;

import com.vallarex.app.helper.SubscribeHelper;
import com.vallarex.service.store.model.Channel;

import org.kymjs.kjframe.KJDB;

/**
 * The follow button of the channel row on the article and picture gallery screens (written from
 * its callers; the class was missing): follows the item's channel, or unfollows it when it is
 * followed, and shows the new state.
 */
class FollowClickListener implements View.OnClickListener {
    private final KJDB db;
    private final Integer channelId;
    private final Integer type;
    private final Runnable showFollowed;
    private final Runnable showUnfollowed;

    FollowClickListener(ItemInfoActivity activity, ImageView followImage) {
        Channel channel = activity.item.getChannel();
        this.db = activity.database;
        this.channelId = channel.getId();
        this.type = channel.getType();
        this.showFollowed = () -> activity.showFollowed(activity, followImage, activity.channelFollowText);
        this.showUnfollowed = () -> activity.showUnfollowed(activity, followImage, activity.channelFollowText);
    }

    FollowClickListener(PicInfoPagerActivity activity, ImageView followImage) {
        Channel channel = activity.item.getChannel();
        this.db = activity.db;
        this.channelId = channel.getId();
        this.type = channel.getChannelType();
        this.showFollowed = () -> activity.setFollowedState(activity, followImage, activity.followText);
        this.showUnfollowed = () -> activity.setUnfollowedState(activity, followImage, activity.followText);
    }

    @Override
    public void onClick(View v) {
        boolean followed = !SubscribeHelper.findSubscribes(db, channelId, type).isEmpty();
        SubscribeHelper.setSubscribed(db, channelId, type, !followed);
        (followed ? showUnfollowed : showFollowed).run();
    }
}
