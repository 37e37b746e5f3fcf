package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 行政区.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MapAdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adcode;
    private String name;
    private String province;
    private String city;
    private String district;
    private Location location;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
