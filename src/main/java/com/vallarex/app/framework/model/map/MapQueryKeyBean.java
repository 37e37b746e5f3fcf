package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地图搜索.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MapQueryKeyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private String region;
    private Integer areaId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }
}
