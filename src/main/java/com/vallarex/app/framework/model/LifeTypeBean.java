package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 活动类型.
 * Written from its callers' getters and setters (the class was missing).
 */
public class LifeTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityName;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
