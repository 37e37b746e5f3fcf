package com.vallarex.app.constant;

/**
 * The kind of an uploaded picture, sent as the "type" of an upload (written from its callers; the
 * class was missing): a user's, a shop's (life) or an ad's picture.
 */
public enum EpicType {
    USER(1),
    LIFE(2),
    AD(3);

    private final int index;

    EpicType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
