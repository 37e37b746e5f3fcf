/*
 * A pull-to-refresh header: a state line above a second text line, centred in a RelativeLayout
 * that starts at height 0. Callers reveal or collapse that layout through setVisibleHeight or its
 * alias setVisiableHeight. They switch the state line among the normal, ready and refreshing hints
 * with setState, and setNormal, setReady and setRefreshing replace those hints.
 */
package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Displays the header.
 * 
 * 
 */
public class CustomListViewHeader extends LinearLayout {

	/**
	 * Starts at STATE_NORMAL to match the normal hint that initView shows.
	 */
	private RefreshState state = RefreshState.STATE_NORMAL;

	private TextView stateText;

	TextView timeText;

	/**
	 * Both fields point to the same RelativeLayout, assigned together in initView, so the two
	 * spellings of the height getters and setters act on one view.
	 */
	RelativeLayout visiableLayout;

	RelativeLayout visibleLayout;

	private String normalHint = "下拉刷新…";

	private String readyHint = "释放即可刷新…";

	private String refreshingHint = "正在刷新…";


	public CustomListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Zero height keeps the header collapsed until a caller sets a visible height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		visibleLayout  = new RelativeLayout(context);
		visiableLayout = visibleLayout;

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(VERTICAL);
		layout.setLayoutParams(layoutParams);

		stateText = new TextView(context);
		stateText.setGravity(Gravity.CENTER);
		stateText.setText(normalHint);


		timeText = new TextView(context);
		timeText.setGravity(Gravity.CENTER);

		layout.addView(stateText);
		layout.addView(timeText);

		visibleLayout.addView(layout);

		addView(visibleLayout, lp);
		
		this.setGravity(Gravity.BOTTOM);
	}

	public int getVisiableHeight() {
		return visiableLayout.getHeight();
	}

	public int getVisibleHeight() {
		return visibleLayout.getHeight();
	}

	/**
	 * Only stores the hint. Since the state starts as STATE_NORMAL and setState ignores a repeated
	 * state, the new text appears only after the header leaves STATE_NORMAL and returns to it.
	 */
	public void setNormal(String normalRatingHint) {
		this.normalHint = normalRatingHint;
	}

	public void setReady(String readyHint) {
		this.readyHint = readyHint;
	}

	public void setRefreshing(String refreshingHint) {
		this.refreshingHint = refreshingHint;
	}

	public void setState(RefreshState newState) {
		// A repeated state returns early, so the text is rewritten only on a real transition.
		if (newState == state)
			return;
		switch (newState) {
		case STATE_NORMAL:
			stateText.setText(normalHint);
			break;
		case STATE_READY:
			if (state != RefreshState.STATE_READY) {
				stateText.setText(readyHint);
			}
			break;
		case STATE_REFRESHING:
			stateText.setText(refreshingHint);
			break;
		default:
			break;
		}
		state = newState;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0 before they reach the layout params.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) visiableLayout
				.getLayoutParams();
		lp.height = height;
		visiableLayout.setLayoutParams(lp);
	}

	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) visibleLayout.getLayoutParams();
		lp.height = height;
		visibleLayout.setLayoutParams(lp);
	}

	public enum RefreshState {
		STATE_NORMAL, STATE_READY, STATE_REFRESHING
	}

}
