/*
 * Footer for a list that puts an inflated footer layout, holding a progress bar and a status text,
 * inside a LinearLayout. setState sets what the footer shows for each load-more state by switching
 * the progress bar, the text and the visibility of the whole footer. setBottomMargin and
 * getBottomMargin change the space below the inflated layout. The hint strings are filled from
 * resources when the view is built, and the two setters only replace the stored values.
 */
package com.dorritro.xrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarex.app.R;

public class DorritroListMoreFooter extends LinearLayout {
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    private ProgressBar progressBar;
    private TextView stateText;
    public LinearLayout footerView;

    public DorritroListMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with a null parent and then added with LinearLayout parameters, which is why
        // the margin methods can cast footerView's layout params to LinearLayout.LayoutParams.
        footerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setPadding(0, 0, 0, 0);

        this.addView(footerView, lp);
        progressBar = (ProgressBar) footerView.findViewById(R.id.listview_foot_progressbar);
        // Looked up on this view rather than on footerView; it is found because footerView was
        // already added as a child.
        stateText = (TextView) findViewById(R.id.listview_foot_more);

        stateText.setText(getContext().getString(R.string.listview_loading));

        // initView runs from the constructor before any setter can run, so each hint field is
        // still null here and takes its resource default.
        if (loadingHint == null || loadingHint.equals("")) {
            loadingHint = (String) getContext().getText(R.string.listview_loading);
        }
        if (noMoreHint == null || noMoreHint.equals("")) {
            noMoreHint = (String) getContext().getText(R.string.nomore_loading);
        }
        if (loadingDoneHint == null || loadingDoneHint.equals("")) {
            loadingDoneHint = (String) getContext().getText(R.string.loading_done);
        }
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so this method never sets a margin below zero.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
        lp.bottomMargin = height;
        footerView.setLayoutParams(lp);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(LoadMoreState state) {
        if (state == LoadMoreState.STATE_READY) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText("松开推荐");
            // In the ready state the text is updated, but the whole footer is set to GONE, so none
            // of it is shown.
            setVisibility(View.GONE);
        } else if (state == LoadMoreState.STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            stateText.setText("加载中...");
            setVisibility(View.VISIBLE);
        } else if (state == LoadMoreState.STATE_NODATA){
            progressBar.setVisibility(View.GONE);
            stateText.setText("暂无更新，休息一会儿");
            setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            stateText.setText("上拉推荐");
            setVisibility(View.VISIBLE);
        }
    }

    public enum LoadMoreState {STATE_NORMAL, STATE_READY, STATE_LOADING, STATE_NODATA}
}
