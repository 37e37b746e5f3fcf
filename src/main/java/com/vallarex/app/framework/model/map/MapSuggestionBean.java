package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地点.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MapSuggestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String address;
    private String province;
    private String city;
    private String district;
    private Location location;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
