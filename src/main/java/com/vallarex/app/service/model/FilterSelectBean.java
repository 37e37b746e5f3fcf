package com.vallarex.app.service.model;

import com.dorritro.filtertab.base.BaseFilterBean;

import java.io.Serializable;
import java.util.List;

/**
 * Written for this build (missing from the project): one filter tab as the backend's filter
 * list sends it; the screens turn it into a FilterInfoBean.
 */
public class FilterSelectBean implements Serializable {
    private String tabName;
    private Integer popupType;
    private List<BaseFilterBean> lstFilterData;
    private Integer ifGroupFilter;
    private String filterField;

    public String getTabName() { return tabName; }
    public void setTabName(String tabName) { this.tabName = tabName; }
    public Integer getPopupType() { return popupType; }
    public void setPopupType(Integer popupType) { this.popupType = popupType; }
    public List<BaseFilterBean> getLstFilterData() { return lstFilterData; }
    public void setLstFilterData(List<BaseFilterBean> lstFilterData) { this.lstFilterData = lstFilterData; }
    public Integer getIfGroupFilter() { return ifGroupFilter; }
    public void setIfGroupFilter(Integer ifGroupFilter) { this.ifGroupFilter = ifGroupFilter; }
    public String getFilterField() { return filterField; }
    public void setFilterField(String filterField) { this.filterField = filterField; }
}
