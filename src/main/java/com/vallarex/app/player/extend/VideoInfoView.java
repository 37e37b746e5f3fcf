package com.vallarex.app.player.extend;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.player.PlayCallback;
import com.vallarex.service.store.model.Video;

/**
 * The bar over the video that names it (written from its caller PlayFragment; the class was
 * missing): the current video's title, and in full screen its description too when that is on.
 */
public class VideoInfoView extends LinearLayout {

    private final PlayCallback playCallback;
    private final TextView titleView;
    private final TextView descView;
    private boolean showDesc;
    private boolean full;
    private Video curVideo;

    public VideoInfoView(Context context, PlayCallback playCallback) {
        super(context);
        this.playCallback = playCallback;
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        descView = new TextView(context);
        descView.setTextColor(0xFFDDDDDD);
        addView(titleView);
        addView(descView);
    }

    public void setVideoDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public void setCurVideo(Video video) {
        curVideo = video;
        refresh();
    }

    public void showSmall() {
        full = false;
        titleView.setTextSize(14);
    }

    public void showFull(int layoutMode) {
        full = true;
        titleView.setTextSize(18);
    }

    public void refresh() {
        titleView.setText(curVideo == null ? "" : curVideo.getTitle());
        descView.setText(curVideo == null ? "" : curVideo.getMemo());
        descView.setVisibility(full && showDesc ? View.VISIBLE : View.GONE);
    }
}
