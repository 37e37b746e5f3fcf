/*
 * Serializable bean that pairs a user's Location with a nextQuest integer, set and read through
 * plain accessors with no checks.
 */
package com.vallarex.app.framework.model.user;

import com.vallarex.app.framework.model.map.Location;

import java.io.Serializable;

/**
 * 用户位置
 */
public class UserLocationBean implements Serializable {
	private static final long serialVersionUID = 1136848857431672002L;
	private Location location;
    /**
     * Stored as given and null until set; nothing here derives or validates it.
     */
    private Integer nextQuest;
    
	public Location getLocation() {
		return location;
	}

	public Integer getNextQuest() {
		return nextQuest;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setNextQuest(Integer nextQuest) {
		this.nextQuest = nextQuest;
	}

}
