package com.dorritro.filtertab.base;

import java.io.Serializable;

/**
 * Written for this build (the maker's filter-tab library is not served): one choice of a filter
 * tab, as the backend sends it in lstFilterData.
 */
public class BaseFilterBean implements Serializable {
    private Integer id;
    private String itemName;
    private String itemShortName;
    private int selecteStatus;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemShortName() { return itemShortName; }
    public void setItemShortName(String itemShortName) { this.itemShortName = itemShortName; }
    public int getSelecteStatus() { return selecteStatus; }
    public void setSelecteStatus(int selecteStatus) { this.selecteStatus = selecteStatus; }
}
