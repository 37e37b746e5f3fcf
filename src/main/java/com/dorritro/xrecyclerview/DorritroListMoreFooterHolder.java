/*
 * ViewHolder version of the load-more footer that binds the progress bar and status text of an
 * item view and shows one of the footer states. The item view starts hidden, and setState decides
 * when it appears: in the loading state, the normal state, and the no-data state when a message is
 * wanted. Its LoadMoreState enum is a separate type from the one in DorritroListMoreFooter, so
 * neither can be passed to the other class's setState.
 */
package com.dorritro.xrecyclerview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;

public class DorritroListMoreFooterHolder extends RecyclerView.ViewHolder {
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    private ProgressBar progressBar;
    private TextView stateText;
    private View footerView;

    public DorritroListMoreFooterHolder(View itemView) {
        super(itemView);
        footerView = itemView;
        initView(itemView);
    }

    private void initView(View v) {
        // Replaces whatever layout params the item view had, so it spans the list's width and
        // wraps its content height.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        progressBar = (ProgressBar) v.findViewById(R.id.listview_foot_progressbar);
        stateText = (TextView) v.findViewById(R.id.listview_foot_more);

        stateText.setText(v.getContext().getString(R.string.listview_loading));
        // The footer stays hidden until setState shows it.
        footerView.setVisibility(View.GONE);
        // The fields are still null at this point, so each hint takes its resource default.
        if (loadingHint == null || loadingHint.equals("")) {
            loadingHint = (String) v.getContext().getText(R.string.listview_loading);
        }
        if (noMoreHint == null || noMoreHint.equals("")) {
            noMoreHint = (String) v.getContext().getText(R.string.nomore_loading);
        }
        if (loadingDoneHint == null || loadingDoneHint.equals("")) {
            loadingDoneHint = (String) v.getContext().getText(R.string.loading_done);
        }
    }

    public void setState(LoadMoreState state, boolean hasNoDataMessage) {
        if (state == LoadMoreState.STATE_READY) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText("松开推荐");
            footerView.setVisibility(View.GONE);
        } else if (state == LoadMoreState.STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            stateText.setText("加载中...");
            footerView.setVisibility(View.VISIBLE);
        } else if (state == LoadMoreState.STATE_NODATA){
            // Without a message the no-data state hides the whole footer; with one it shows the
            // no-data text and no progress bar.
            if (!hasNoDataMessage) {
                progressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                stateText.setText("暂无更新，休息一会儿");
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            stateText.setText("上拉推荐");
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public enum LoadMoreState {STATE_NORMAL, STATE_READY, STATE_LOADING, STATE_NODATA}
}
