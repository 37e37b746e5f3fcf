package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * One share channel of the share dialog: the channel value passed to ShareApi.share, its icon and
 * its name. Written from its callers (the class was missing).
 */
public class ShareChannelEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int channel;
    private int icon;
    private String name;

    public ShareChannelEntity(int channel, int icon, String name) {
        this.channel = channel;
        this.icon = icon;
        this.name = name;
    }

    public int getchannel() {
        return channel;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
