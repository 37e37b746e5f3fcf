package com.vallarex.app.framework.db.bean;

/**
 * greenDAO entity (written by hand as greenDAO's generator would make it; the class was missing).
 * One viewed item (type 1: an area) with its data as JSON and when it was viewed (milliseconds).
 */
public class WatchHistory {

    private Long id;
    private Long dataId;
    private Integer type;
    private Long uid;
    private String sDataJson;
    private Long watchTime;

    public WatchHistory() {
    }

    public WatchHistory(Long id, Long dataId, Integer type, Long uid, String sDataJson, Long watchTime) {
        this.id = id;
        this.dataId = dataId;
        this.type = type;
        this.uid = uid;
        this.sDataJson = sDataJson;
        this.watchTime = watchTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getSDataJson() {
        return sDataJson;
    }

    public void setSDataJson(String sDataJson) {
        this.sDataJson = sDataJson;
    }

    public Long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }
}
