package com.vallarex.app.activity;

import android.view.View;

/**
 * The reload button of the article and picture gallery screens (written from its callers; the
 * class was missing): asks for the screen's content again.
 */
class ReloadClickListener implements View.OnClickListener {
    private final Runnable reload;

    ReloadClickListener(ItemInfoActivity activity) {
        this.reload = activity::showLoading;
    }

    ReloadClickListener(PicInfoPagerActivity activity) {
        this.reload = activity::showLoading;
    }

    @Override
    public void onClick(View v) {
        reload.run();
    }
}
