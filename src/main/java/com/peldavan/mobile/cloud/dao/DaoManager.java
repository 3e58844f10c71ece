/*
 * Lazily builds one shared greenDAO stack for the database named by DB_NAME. The first getInstance
 * call creates a DevOpenHelper, then a DaoMaster over a writable database opened through
 * MyOpenHelper, then a DaoSession from that master. All three are kept in static fields, so later
 * calls reuse them whatever context is passed. Callers such as HeartBeatManager call getInstance
 * before getDaoSession so that the stack exists before they use it.
 */
package com.peldavan.mobile.cloud.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peldavan.mobile.cloud.util.db.MyOpenHelper;

public class DaoManager {

    public static DaoManager instance;//单例
    private Context mContext;
    //数据库相关类
    private static DaoMaster mDaoMaster;
    private static DaoMaster.DevOpenHelper mHelper;
    private static DaoSession mDaoSession;

    private static final String DB_NAME = "heartbeat-db";

    /**
     * Double-checked locking on the class: the context matters only on the first call, and any
     * context passed later is ignored.
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager(context);
                }
            }
        }
        return instance;
    }

    private DaoManager(Context context) {
        this.mContext = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        getDaoMaster(context);//获取DaoMaster
        getDaoSession(context);//获取DaoSession
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        // mHelper is assigned only in the constructor, so forcing getInstance guarantees it is
        // set. The database returned comes from the DevOpenHelper, not from the MyOpenHelper
        // behind mDaoMaster.
        if (mHelper == null) {
            getInstance(context);
        }
        return mHelper.getReadableDatabase();
    }
    public static SQLiteDatabase getWritableDatabase(Context context) {
        if (mHelper == null) {
            getInstance(context);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * 获取DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null) {
            synchronized (DaoManager.class) {
                if (mDaoMaster == null) {
                    // The master is built once over this helper's writable database, and every
                    // session shares it from then on.
                    MyOpenHelper helper = new MyOpenHelper(context,DB_NAME,null);
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());

                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 获取DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            synchronized (DaoManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context).newSession();
                }
            }
        }

        return mDaoSession;
    }


}
