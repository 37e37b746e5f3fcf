/*
 * Builds an AreaBean whose middle constructor argument is always the fixed label "定位地区".
 */
package com.vallarex.app.framework.model;

public class LocatedArea extends AreaBean {

    private static final long serialVersionUID = -1028376167597811416L;

    public LocatedArea(String parentId, String description) {
        super(parentId, "定位地区", description);
    }

}
