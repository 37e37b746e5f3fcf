package com.dorritro.filtertab;

import java.util.List;

/**
 * Written for this build (the maker's filter-tab library is not served): what the user picked in
 * one tab; selectList holds the ticked items of a multi-choice tab.
 */
public class FilterResultBean {
    private Integer itemId;
    private String filterField;
    private String name;
    private String shortName;
    private List<SelectItem> selectList;

    public Integer getItemId() { return itemId; }
    public void setItemId(Integer itemId) { this.itemId = itemId; }
    public String getFilterField() { return filterField; }
    public void setFilterField(String filterField) { this.filterField = filterField; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public List<SelectItem> getSelectList() { return selectList; }
    public void setSelectList(List<SelectItem> selectList) { this.selectList = selectList; }

    public static class SelectItem {
        private Integer itemId;
        private String filterField;
        private String name;

        public SelectItem(Integer itemId, String filterField, String name) {
            this.itemId = itemId;
            this.filterField = filterField;
            this.name = name;
        }

        public Integer getItemId() { return itemId; }
        public String getFilterField() { return filterField; }
        public String getName() { return name; }
    }
}
