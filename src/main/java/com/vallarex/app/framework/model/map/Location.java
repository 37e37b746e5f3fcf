package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 位置.
 * Written from its callers' getters and setters (the class was missing).
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private Double lat;
    private Double lng;
    private Float bearing;

    public Location() {
    }

    public Location(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }
}
