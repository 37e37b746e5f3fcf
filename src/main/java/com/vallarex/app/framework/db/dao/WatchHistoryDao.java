package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.app.framework.db.bean.WatchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "WATCH_HISTORY" (written by hand as greenDAO's generator would make it; the class
 * was missing).
 */
public class WatchHistoryDao extends AbstractDao<WatchHistory, Long> {

    public static final String TABLENAME = "WATCH_HISTORY";

    /**
     * Properties of entity WatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property SDataJson = new Property(4, String.class, "sDataJson", false, "S_DATA_JSON");
        public final static Property WatchTime = new Property(5, Long.class, "watchTime", false, "WATCH_TIME");
    }

    public WatchHistoryDao(DaoConfig config) {
        super(config);
    }

    public WatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" INTEGER ," + // 1: dataId
                "\"TYPE\" INTEGER ," + // 2: type
                "\"UID\" INTEGER ," + // 3: uid
                "\"S_DATA_JSON\" TEXT ," + // 4: sDataJson
                "\"WATCH_TIME\" INTEGER);"); // 5: watchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }

        String sDataJson = entity.getSDataJson();
        if (sDataJson != null) {
            stmt.bindString(5, sDataJson);
        }

        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(6, watchTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchHistory readEntity(Cursor cursor, int offset) {
        WatchHistory entity = new WatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sDataJson
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // watchTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WatchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSDataJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWatchTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(WatchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
