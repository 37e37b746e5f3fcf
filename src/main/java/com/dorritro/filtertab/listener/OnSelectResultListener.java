package com.dorritro.filtertab.listener;

import com.dorritro.filtertab.FilterResultBean;

import java.util.List;

/**
 * Written for this build (the maker's filter-tab library is not served): what a FilterTabView
 * reports when the user picks in one of its tabs.
 */
public interface OnSelectResultListener {
    void onSelectResult(FilterResultBean selectResult, int position);

    void requestResult(List<String> requestParams, List<String> ids, int position);

    void onSelectResultList(List<FilterResultBean> selectedResults, int position);
}
