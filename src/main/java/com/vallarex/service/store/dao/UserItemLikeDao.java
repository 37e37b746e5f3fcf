package com.vallarex.service.store.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.service.store.db.UserItemLike;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "USER_ITEM_LIKE": a user's like (1) or dislike (0) of an item (written by
 * hand as greenDAO's generator would make it, plus the queries its callers make; the class was
 * missing).
 */
public class UserItemLikeDao extends AbstractDao<UserItemLike, Long> {

    public static final String TABLENAME = "USER_ITEM_LIKE";

    public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ItemId = new Property(2, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public UserItemLikeDao(Context context) {
        super(new DaoConfig(StoreDatabase.get(context), UserItemLikeDao.class));
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ITEM_LIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"ITEM_ID\" INTEGER ," + // 2: itemId
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    public UserItemLike findUserItemLike(Long userId, Long itemId) {
        return queryBuilder().where(userId == null ? Properties.UserId.isNull() : Properties.UserId.eq(userId), Properties.ItemId.eq(itemId)).limit(1).unique();
    }

    /** Keeps the user's vote on the item, replacing an earlier one. */
    public void saveUserItemLike(Long userId, Long itemId, int type) {
        UserItemLike like = findUserItemLike(userId, itemId);
        if (like == null) {
            like = new UserItemLike();
            like.setUserId(userId);
            like.setItemId(itemId);
        }
        like.setType(type);
        insertOrReplace(like);
    }

    private void bind(DatabaseStatement stmt, UserItemLike entity) {
        stmt.clearBindings();
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getUserId() != null) {
            stmt.bindLong(2, entity.getUserId());
        }
        if (entity.getItemId() != null) {
            stmt.bindLong(3, entity.getItemId());
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserItemLike entity) {
        bind(stmt, entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserItemLike entity) {
        bind(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserItemLike readEntity(Cursor cursor, int offset) {
        UserItemLike entity = new UserItemLike();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserItemLike entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserItemLike entity, long rowId) {
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserItemLike entity) {
        return entity != null && entity.getId() != 0 ? Long.valueOf(entity.getId()) : null;
    }

    @Override
    public boolean hasKey(UserItemLike entity) {
        return entity.getId() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
