/*
 * Keeps one shared int index in a lazily created process-wide instance; the index reads -1 until
 * setIndex is called.
 */
package com.vallarex.app.util;

public class SelectedIndexHolder {
    private static SelectedIndexHolder instance;

    private int index=-1; // 默认值 -1

    public static SelectedIndexHolder getInstance() {
        if (instance == null) {
            instance = new SelectedIndexHolder();
        }
        return instance;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
