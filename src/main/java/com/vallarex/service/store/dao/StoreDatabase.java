package com.vallarex.service.store.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * The store's own greenDAO database (watch history, likes), opened once for the DAOs that take a
 * Context (written for WatchDao and UserItemLikeDao, whose database class was missing).
 */
public class StoreDatabase extends DatabaseOpenHelper {

    private static Database database;

    private StoreDatabase(Context context) {
        super(context, "vallarex_store.db", 1);
    }

    public static synchronized Database get(Context context) {
        if (database == null) {
            database = new StoreDatabase(context.getApplicationContext()).getWritableDb();
        }
        return database;
    }

    @Override
    public void onCreate(Database db) {
        WatchDao.createTable(db, false);
        UserItemLikeDao.createTable(db, false);
    }
}
