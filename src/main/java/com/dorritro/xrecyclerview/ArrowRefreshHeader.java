package com.dorritro.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Written for the maker's xrecyclerview library (its class is missing here): the pull-to-refresh
 * header of XRecyclerView. Its height follows the finger; past its refresh height a release
 * starts the refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final TextView statusText;
    private final TextView timeText;
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    private Date lastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        statusText = new TextView(context);
        statusText.setText("下拉刷新");
        timeText = new TextView(context);
        addView(statusText);
        addView(timeText);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_RELEASE_TO_REFRESH) {
            statusText.setText("释放立即刷新");
        } else if (state == STATE_REFRESHING) {
            statusText.setText("正在刷新...");
            setVisibleHeight(refreshHeight);
        } else if (state == STATE_DONE) {
            statusText.setText("刷新完成");
        } else {
            statusText.setText("下拉刷新");
        }
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }

    /** Grows by the finger's move while not refreshing. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** On release: true when the pull went far enough to refresh. */
    public boolean releaseAction() {
        boolean refresh = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return refresh;
    }

    public void refreshComplete() {
        lastRefreshTime = new Date();
        timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(lastRefreshTime));
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
