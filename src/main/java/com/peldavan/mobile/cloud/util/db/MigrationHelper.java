package com.peldavan.mobile.cloud.util.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the tables of the given DAOs to their current schema while keeping their rows: the old
 * table is renamed, the new one created by the DAO, and the columns both have are copied over.
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            synchronized (MigrationHelper.class) {
                if (instance == null) {
                    instance = new MigrationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs inside onUpgrade, i.e. inside the open helper's transaction, so a failure leaves the
     * database as it was.
     */
    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + "_TEMP";
            boolean existed = isTableExists(db, tableName);
            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
                db.execSQL("ALTER TABLE \"" + tableName + "\" RENAME TO \"" + tempTableName + "\"");
            }
            createTable(db, daoClass);
            if (existed) {
                // Only columns present in both tables are copied; new columns start out null.
                List<String> oldColumns = getColumns(db, tempTableName);
                StringBuilder columns = new StringBuilder();
                for (String column : daoConfig.allColumns) {
                    if (oldColumns.contains(column)) {
                        if (columns.length() > 0) {
                            columns.append(",");
                        }
                        columns.append("\"").append(column).append("\"");
                    }
                }
                if (columns.length() > 0) {
                    db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                            + " FROM \"" + tempTableName + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTableName + "\"");
            }
        }
    }

    private boolean isTableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /** Calls the DAO's static createTable(Database, boolean). */
    private void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            Method method = daoClass.getMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, false);
        } catch (Exception e) {
            throw new RuntimeException("Could not create the table of " + daoClass.getName(), e);
        }
    }
}
