package com.vallarex.service.store.db;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A user's vote on an item: type 1 like, 0 dislike (written from its callers, in the style of
 * Watch; the class was missing).
 */
public class UserItemLike {
    @Id
    private int id;

    private Long userId;

    private Long itemId;

    private int type;

    public int getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public int getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
