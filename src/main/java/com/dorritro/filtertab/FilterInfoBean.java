package com.dorritro.filtertab;

import com.dorritro.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * Written for this build (the maker's filter-tab library is not served): one tab of a
 * FilterTabView. popupType 3 is a multi-choice list confirmed by a button, any other type picks one
 * item.
 */
public class FilterInfoBean {
    private String tabName;
    private Integer popupType;
    private List<BaseFilterBean> lstFilterData;
    private Integer ifGroupFilter;
    private String filterField;

    public FilterInfoBean(String tabName, Integer popupType, List<BaseFilterBean> lstFilterData,
                          Integer ifGroupFilter, String filterField) {
        this.tabName = tabName;
        this.popupType = popupType;
        this.lstFilterData = lstFilterData;
        this.ifGroupFilter = ifGroupFilter;
        this.filterField = filterField;
    }

    public String getTabName() { return tabName; }
    public int getPopupType() { return popupType == null ? 0 : popupType; }
    public List<BaseFilterBean> getLstFilterData() { return lstFilterData; }
    public Integer getIfGroupFilter() { return ifGroupFilter; }
    public String getFilterField() { return filterField; }
}
