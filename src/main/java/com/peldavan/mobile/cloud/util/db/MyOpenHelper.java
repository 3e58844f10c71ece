/*
 * Opens the greenDAO database through the generated DaoMaster helper and, whenever the schema
 * version changes, hands the upgrade to MigrationHelper for the heart-beat table.
 */
package com.peldavan.mobile.cloud.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peldavan.mobile.cloud.dao.DaoMaster;
import com.peldavan.mobile.cloud.dao.HeartBeatBeanDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only HeartBeatBeanDao is passed, so tables of other DAOs are not migrated here;
        // oldVersion and newVersion are not used.
        MigrationHelper.getInstance().migrate(db, HeartBeatBeanDao.class);
    }
}
