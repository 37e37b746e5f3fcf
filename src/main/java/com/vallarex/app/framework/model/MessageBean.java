package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 消息.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
