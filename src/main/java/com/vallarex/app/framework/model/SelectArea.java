package com.vallarex.app.framework.model;

/**
 * An entry of the "selected areas" group of the multi-area picker: section is the group's label
 * ("已选地区"), kept as the pinyin the picker groups by. Written from its callers (the class was
 * missing), like LocatedArea.
 */
public class SelectArea extends AreaBean {

    private static final long serialVersionUID = 1L;

    public SelectArea(String section, String areaName, String areaCode) {
        super(areaName, section, areaCode);
    }
}
