package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.app.framework.db.bean.ShoppingInfo;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "SHOPPING_INFO" (written by hand as greenDAO's generator would make it; the class
 * was missing).
 */
public class ShoppingInfoDao extends AbstractDao<ShoppingInfo, Long> {

    public static final String TABLENAME = "SHOPPING_INFO";

    /**
     * Properties of entity ShoppingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property MerchantId = new Property(2, Integer.class, "merchantId", false, "MERCHANT_ID");
        public final static Property MerchantName = new Property(3, String.class, "merchantName", false, "MERCHANT_NAME");
        public final static Property GoodsCount = new Property(4, Integer.class, "goodsCount", false, "GOODS_COUNT");
        public final static Property OperateDate = new Property(5, java.util.Date.class, "operateDate", false, "OPERATE_DATE");
        public final static Property GoodsJson = new Property(6, String.class, "goodsJson", false, "GOODS_JSON");
    }

    public ShoppingInfoDao(DaoConfig config) {
        super(config);
    }

    public ShoppingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"MERCHANT_ID\" INTEGER ," + // 2: merchantId
                "\"MERCHANT_NAME\" TEXT ," + // 3: merchantName
                "\"GOODS_COUNT\" INTEGER ," + // 4: goodsCount
                "\"OPERATE_DATE\" INTEGER ," + // 5: operateDate
                "\"GOODS_JSON\" TEXT);"); // 6: goodsJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShoppingInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(5, goodsCount);
        }

        Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            stmt.bindLong(6, operateDate.getTime());
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(7, goodsJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShoppingInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(5, goodsCount);
        }

        Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            stmt.bindLong(6, operateDate.getTime());
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(7, goodsJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShoppingInfo readEntity(Cursor cursor, int offset) {
        ShoppingInfo entity = new ShoppingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // merchantId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // merchantName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // goodsCount
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // operateDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // goodsJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShoppingInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMerchantId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMerchantName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOperateDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setGoodsJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(ShoppingInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShoppingInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShoppingInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
