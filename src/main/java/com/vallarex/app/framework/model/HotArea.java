package com.vallarex.app.framework.model;

/**
 * An entry of the "recommended areas" group of the area picker (its section label is the pinyin
 * "推荐地区"). Written from its callers (the class was missing), like LocatedArea.
 */
public class HotArea extends AreaBean {

    private static final long serialVersionUID = 1L;

    public HotArea(String areaName, String areaCode) {
        super(areaName, "推荐地区", areaCode);
    }
}
