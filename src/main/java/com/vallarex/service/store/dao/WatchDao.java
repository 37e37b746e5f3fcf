package com.vallarex.service.store.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.vallarex.service.store.db.Watch;
import com.vallarex.service.store.model.Item;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * greenDAO DAO for table "WATCH": the items a user viewed (type 1) or kept (type 2), with the
 * item as JSON (written by hand as greenDAO's generator would make it, plus the queries its
 * callers make; the class was missing).
 */
public class WatchDao extends AbstractDao<Watch, Long> {

    public static final String TABLENAME = "WATCH";

    public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property ItemId = new Property(2, long.class, "itemId", false, "ITEM_ID");
        public final static Property ItemJson = new Property(3, String.class, "itemJson", false, "ITEM_JSON");
        public final static Property WatchTime = new Property(4, long.class, "watchTime", false, "WATCH_TIME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }

    public WatchDao(Context context) {
        super(new DaoConfig(StoreDatabase.get(context), WatchDao.class));
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER ," + // 1: uid
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 2: itemId
                "\"ITEM_JSON\" TEXT ," + // 3: itemJson
                "\"WATCH_TIME\" INTEGER NOT NULL ," + // 4: watchTime
                "\"TYPE\" INTEGER NOT NULL );"); // 5: type
    }

    private QueryBuilder<Watch> query(int type, Long uid) {
        QueryBuilder<Watch> builder = queryBuilder().where(Properties.Type.eq(type));
        return uid == null ? builder.where(Properties.Uid.isNull()) : builder.where(Properties.Uid.eq(uid));
    }

    /** The user's entries of this type, latest first. */
    public List<Watch> findAll(int type, Long uid) {
        return query(type, uid).orderDesc(Properties.WatchTime).list();
    }

    public Watch findWatch(Long itemId, int type, Long uid) {
        return query(type, uid).where(Properties.ItemId.eq(itemId)).limit(1).unique();
    }

    /** Keeps the item under this type for the user, stamped now. */
    public void saveOrupdateWatch(Item item, int type, Long uid) {
        Watch watch = findWatch(item.getItemId(), type, uid);
        if (watch == null) {
            watch = new Watch();
            watch.setItemId(item.getItemId());
            watch.setType(type);
            watch.setUid(uid);
        }
        watch.setItemJson(JSON.toJSONString(item));
        watch.setWatchTime(System.currentTimeMillis());
        insertOrReplace(watch);
    }

    private void bind(DatabaseStatement stmt, Watch entity) {
        stmt.clearBindings();
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        stmt.bindLong(3, entity.getItemId());
        String itemJson = entity.getItemJson();
        if (itemJson != null) {
            stmt.bindString(4, itemJson);
        }
        stmt.bindLong(5, entity.getWatchTime());
        stmt.bindLong(6, entity.getType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Watch entity) {
        bind(stmt, entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Watch entity) {
        bind(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Watch readEntity(Cursor cursor, int offset) {
        Watch entity = new Watch();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Watch entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemId(cursor.getLong(offset + 2));
        entity.setItemJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWatchTime(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Watch entity, long rowId) {
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(Watch entity) {
        return entity != null && entity.getId() != 0 ? Long.valueOf(entity.getId()) : null;
    }

    @Override
    public boolean hasKey(Watch entity) {
        return entity.getId() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
