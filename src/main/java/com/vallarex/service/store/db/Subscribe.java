package com.vallarex.service.store.db;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A followed channel, found by its channel id and type (written from its callers, in the style of
 * Watch; the class was missing).
 */
public class Subscribe {
    @Id
    private int id;

    private Integer channelId;

    private Integer type;

    public int getId() {
        return id;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
