package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * The reference places of a reverse-geocoded address (only the town is read: id, title, location). Written from its
 * callers (the class was missing).
 */
public class MapAddressReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private Town town;

    public Town getTown() {
        return town;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    /**
     * 乡镇: id is its area code.
     */
    public static class Town implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private Location location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }
}
