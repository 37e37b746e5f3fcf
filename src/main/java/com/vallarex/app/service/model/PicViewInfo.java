package com.vallarex.app.service.model;

/**
 * The picture of a preview under the name some files import (the class was missing): it is the
 * project's com.vallarex.service.store.model.PicViewInfo (url and on-screen bounds, read back by
 * that class's CREATOR).
 */
public class PicViewInfo extends com.vallarex.service.store.model.PicViewInfo {

    public PicViewInfo(String url) {
        super(url);
    }
}
