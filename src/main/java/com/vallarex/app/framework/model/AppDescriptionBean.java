package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 平台公告/说明条目.
 * Written from its callers' getters and setters (the class was missing).
 */
public class AppDescriptionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
