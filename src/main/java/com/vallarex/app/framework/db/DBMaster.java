package com.vallarex.app.framework.db;

import android.content.Context;

import com.vallarex.app.framework.db.dao.DaoMaster;
import com.vallarex.app.framework.db.dao.DaoSession;
import com.vallarex.app.framework.net.OkApplication;

/**
 * Opens the app's greenDAO database on Android's SQLite and hands out its DAO session (written
 * from its callers; the class was missing). The database is a plain one: no encryption library
 * is on the class path.
 */
public class DBMaster {

    private static final String DB_NAME = "vallarex.db";

    private static DaoSession daoSession;

    /**
     * 打开数据库; a later call opens it again for the given context.
     */
    public static synchronized void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * The DAO session; opens the database of the running application when init has not run yet.
     */
    public static synchronized DaoSession getDBEncryption() {
        if (daoSession == null) {
            init(OkApplication.get());
        }
        return daoSession;
    }
}
