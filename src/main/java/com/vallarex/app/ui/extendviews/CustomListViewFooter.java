/*
 * A list footer that shows either a spinner or a hint text, both centred in one padded
 * RelativeLayout container. Callers pick what shows through setState, collapse or restore the
 * footer with hide and show, and move it with the bottom-margin accessors. All of these act on the
 * container's layout params inside this LinearLayout.
 */
package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * el pie del ListView.
 *
 */
public class CustomListViewFooter extends LinearLayout {

	RelativeLayout container;
	private View progressBar;
	private TextView hintText;

	private String refreshText = "上拉推荐";
	
	public CustomListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		container = new RelativeLayout(context);
		container.setPadding(10,10,10,10);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);

		// The spinner and the hint share this one params object, so they sit centred on top of
		// each other. Each setState branch makes exactly one of them visible.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(rlp);
		hintText = new TextView(context);
		hintText.setLayoutParams(rlp);
		hintText.setText(refreshText);
		hintText.setGravity(Gravity.CENTER);

		container.addView(progressBar);
		container.addView(hintText);

		addView(container);
	}

	/** Hides the ListViewFooter. */
	public void hide() {
		// A height of 0 collapses the container without removing it, and show restores
		// WRAP_CONTENT. The cast relies on the container being a child of this LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	/** Shows the ListViewFooter. */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height =  LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}

	/**
	 * Gets the margin.
	 * 
	 * @return see bottom margin.
	 */
	public int getBottomMargin() {
		return  ((LinearLayout.LayoutParams)container.getLayoutParams()).bottomMargin;
	}

	/**
	 * Sets the bottom margin.
	 * 
	 * @param bottomMargin
	 *            A bottom margin value.
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative values are ignored and leave the current margin unchanged. A value of 0 or more
		// is applied as given.
		if (bottomMargin >= 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
			lp.bottomMargin = bottomMargin;
			container.setLayoutParams(lp);
		}
	}

	/**
	 * Only stores the text. The hint shows it the next time setState reaches the final branch, not
	 * right away.
	 */
	public void setRefreshing(String normalRatingHint) {
		this.refreshText = normalRatingHint;
	}
	
	public void setState(LoadMoreState state) {
		// Both views are hidden first, so each branch only has to show the one it needs. Any state
		// other than the three tested here shows the stored refresh text.
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == LoadMoreState.STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("松开推荐");
		} else if (state == LoadMoreState.STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else if (state == LoadMoreState.STATE_NODATA) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("暂无更新，休息一会儿");
		}else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(refreshText);
		}
	}
}
