package com.vallarex.app.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.service.store.model.Item;

/**
 * Share buttons of the article and picture screens (written from their callers; the class was
 * missing): the share dialog with the item's title, subtitle, share picture and address.
 */
class ShareClickListener implements View.OnClickListener {
    private final AppCompatActivity activity;
    private final Item item;

    ShareClickListener(ItemInfoActivity activity) {
        this(activity, activity.item);
    }

    ShareClickListener(ItemInfoPicActivity activity) {
        this(activity, activity.item);
    }

    ShareClickListener(PicInfoPagerActivity activity) {
        this(activity, activity.item);
    }

    private ShareClickListener(AppCompatActivity activity, Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(item.getTitle());
        shareBean.setIntro(item.getSubTitle());
        shareBean.setPic(item.getSharePic());
        shareBean.setUrl(item.getShareUrl());
        ShareDialog shareDialog = ShareDialog.newInstance(activity);
        shareDialog.setShareBean(shareBean);
        shareDialog.show(activity.getSupportFragmentManager(), "share");
    }
}
