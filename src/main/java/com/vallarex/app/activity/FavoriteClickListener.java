package com.vallarex.app.activity;

import android.content.Context;
import android.view.View;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.db.Watch;
import com.vallarex.service.store.model.Item;

/**
 * The favourite button of the article and picture screens (written from its callers; the class
 * was missing): keeps the item among the user's favourites (a watch of type 2), or drops it when
 * it is kept, and shows the new state.
 */
class FavoriteClickListener implements View.OnClickListener {
    private final Context context;
    private final Item item;
    private final Runnable showCollected;
    private final Runnable showUncollected;

    FavoriteClickListener(ItemInfoActivity activity) {
        this(activity, activity.item, activity::showCollected, activity::showUncollected);
    }

    FavoriteClickListener(ItemInfoPicActivity activity) {
        this(activity, activity.item, activity::showCollected, activity::showUncollected);
    }

    FavoriteClickListener(PicInfoPagerActivity activity) {
        this(activity, activity.item, activity::showCollected, activity::showNotCollected);
    }

    private FavoriteClickListener(Context context, Item item, Runnable showCollected, Runnable showUncollected) {
        this.context = context;
        this.item = item;
        this.showCollected = showCollected;
        this.showUncollected = showUncollected;
    }

    @Override
    public void onClick(View v) {
        WatchDao watchDao = new WatchDao(context);
        Watch watch = watchDao.findWatch(item.getItemId(), 2, VallarexApp.getCurrentUserId());
        if (watch != null) {
            watchDao.delete(watch);
            showUncollected.run();
            ToastHelper.getInstance(context).showToast("已取消收藏");
        } else {
            watchDao.saveOrupdateWatch(item, 2, VallarexApp.getCurrentUserId());
            showCollected.run();
            ToastHelper.getInstance(context).showToast("收藏成功");
        }
    }
}
