/*
 * Pairs a map centre Location with an int zoom level; the zoom starts at 0 and the centre at null.
 * No serialVersionUID is declared, so Java derives one from the class shape, and structural edits
 * can stop values serialized earlier from loading.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

public class MapZoomBean implements Serializable {

    private Location centerLocation;

    private int mapZoom;

    public Location getCenterLocation() {
        return centerLocation;
    }

    public int getMapZoom() {
        return mapZoom;
    }

    public void setCenterLocation(Location centerLocation) {
        this.centerLocation = centerLocation;
    }

    public void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }
}
