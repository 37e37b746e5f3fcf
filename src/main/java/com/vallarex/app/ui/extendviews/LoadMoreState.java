package com.vallarex.app.ui.extendviews;

/**
 * Written for the missing ui.extendviews.LoadMoreState: the states of CustomListViewFooter.
 */
public enum LoadMoreState {STATE_NORMAL, STATE_READY, STATE_LOADING, STATE_NODATA}
