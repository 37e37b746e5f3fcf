/*
 * Bean recording one watched item for a user: the item's id, its JSON text, a watch time and a
 * type, with an Id-annotated int key for the kjframe database. uid is boxed and may be null. The
 * primitive fields read 0 until set.
 */
package com.vallarex.service.store.db;

import org.kymjs.kjframe.database.annotate.Id;

public class Watch {
    @Id
    private int id;

    private Long uid;

    private long itemId;

    private String itemJson;

    private long watchTime;

    private int type;

    public int getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemJson() {
        return itemJson;
    }

    public int getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }


}
