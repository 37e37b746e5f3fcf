package com.vallarex.app.activity;

import android.view.View;

/**
 * Delete button of HistoryActivity: removes the listed watch history from the database and shows
 * the empty state (written from its caller; the class was missing).
 */
class ClearHistoryListener implements View.OnClickListener {

    private final HistoryActivity activity;

    ClearHistoryListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.watchList != null) {
            activity.watchDao.deleteInTx(activity.watchList);
            activity.watchList.clear();
        }
        activity.showEmptyState(true);
    }
}
