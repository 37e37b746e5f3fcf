package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 营业时间 (seconds of the day).
 * Written from its callers' getters and setters (the class was missing).
 */
public class OpenTimeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer startTime;
    private Integer endTime;
    private List<String> lstDays;

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public List<String> getLstDays() {
        return lstDays;
    }

    public void setLstDays(List<String> lstDays) {
        this.lstDays = lstDays;
    }
}
