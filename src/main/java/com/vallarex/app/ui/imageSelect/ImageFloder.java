package com.vallarex.app.ui.imageSelect;

import java.io.Serializable;

/**
 * One folder of pictures on the device (written from its callers; the class was missing): its
 * path, the first picture in it, its name and how many pictures it holds. Setting the path sets
 * the name to the path's last part.
 */
public class ImageFloder implements Serializable {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
