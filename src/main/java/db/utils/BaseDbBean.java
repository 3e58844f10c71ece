/*
 * Stands in for BaseDbBean of the in-house db library (not in the first commit), written from its
 * callers here.
 */
package db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A row of a SQLite table: a subclass names its table in a static TABLE_NAME and marks its columns
 * with ColumnAnnotation. The tables are made by init from those columns (with an _id key). Every
 * change goes through insert, delete or rawDelete and is told to the table's TableDataListeners.
 * Values always go to SQLite as parameters.
 */
public abstract class BaseDbBean {

    private static final String ID = "_id";

    /**
     * Read only when DbHelper is built in init, so a name or version set after init takes effect
     * at the next init.
     */
    private static String dbName = "xtcore.db";
    private static int dbVersion = 1;
    /**
     * Null until init runs, so insert, query, delete and rawDelete throw a NullPointerException
     * before then; each init replaces it.
     */
    private static DbHelper dbHelper;
    /**
     * Grows across init calls without duplicates; DbHelper.onCreate and onUpgrade build the tables
     * from this list, so it must be filled before the database is opened.
     */
    private static final List<Class<? extends BaseDbBean>> tableClasses = new ArrayList<>();
    /**
     * Keyed by table name; CopyOnWriteArrayList lets notifyChange walk a list while other threads
     * register or unregister.
     */
    private static final Map<String, List<TableDataListener>> observers = new ConcurrentHashMap<>();
    /**
     * Guards dbHelper and every database step; listeners are told after it is released.
     */
    private static final Object lock = new Object();

    /**
     * Row id, 0 until the row is written or read.
     */
    private long dbId = 0;

    /**
     * 设置数据库文件名和版本，须在 init 之前调用
     */
    public static void setDBConfig(String name, int version) {
        dbName = name;
        dbVersion = version;
    }

    /**
     * Opens the database of this context (closing one opened before) and makes the tables of the
     * given classes. A table already there gets the columns it lacks.
     */
    @SafeVarargs
    public static void init(Context context, Class<? extends BaseDbBean>... tables) {
        synchronized (lock) {
            for (Class<? extends BaseDbBean> table : tables) {
                if (!tableClasses.contains(table)) {
                    tableClasses.add(table);
                }
            }
            // The previous helper is closed before the new one replaces it.
            if (dbHelper != null) {
                dbHelper.close();
            }
            dbHelper = new DbHelper(context.getApplicationContext());
            // Opening the database runs DbHelper.onCreate for a new file or onUpgrade for a higher
            // version, which make the tables themselves; the loop below covers a file already at
            // this version.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Class<? extends BaseDbBean> table : tableClasses) {
                createTable(db, table);
            }
        }
    }

    /**
     * Synchronized on the class so two first registrations for one table share a single list
     * instead of one overwriting the other.
     */
    public static synchronized void registerContentObserver(String tableName, TableDataListener listener) {
        List<TableDataListener> list = observers.get(tableName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(tableName, list);
        }
        list.add(listener);
    }

    /**
     * Does nothing for a table with no listeners; removal goes by equals.
     */
    public static void unregisterContentObserver(String tableName, TableDataListener listener) {
        List<TableDataListener> list = observers.get(tableName);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Writes this row.
     *
     * @param update true: the rows whose column key holds value are updated, and a new row is
     *               inserted only when there is none; false: inserted, replacing a row that has
     *               the same unique column
     * @return whether a row was written
     */
    public boolean insert(boolean update, String key, String value) {
        String table = tableName(getClass());
        // Field values are read before taking the lock, so they are those at the call.
        ContentValues values = toValues();
        int action;
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (update) {
                // key is placed in the SQL as a column name and value is bound; e.g. insert(true,
                // "videoId", "42") runs UPDATE ... WHERE videoId = ?.
                int rows = db.update(table, values, key + " = ?", new String[]{value});
                if (rows > 0) {
                    // update returns only a count, so the _id is read back; when several rows
                    // match, dbId takes the first one returned.
                    Cursor cursor = db.query(table, new String[]{ID}, key + " = ?", new String[]{value},
                            null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            dbId = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                    action = TableDataListener.ACTION_UPDATE;
                } else {
                    // -1 means SQLite refused the row; false is returned and no listener is told.
                    long id = db.insert(table, null, values);
                    if (id == -1) {
                        return false;
                    }
                    dbId = id;
                    action = TableDataListener.ACTION_INSERT;
                }
            } else {
                // Checked before the write because CONFLICT_REPLACE deletes the clashing row and
                // inserts a new one, after which the two cases look alike; a null key always
                // counts as ACTION_INSERT.
                boolean existed = key != null && count(db, table, key + " = ?", new String[]{value}) > 0;
                long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (id == -1) {
                    return false;
                }
                dbId = id;
                action = existed ? TableDataListener.ACTION_REPLACE : TableDataListener.ACTION_INSERT;
            }
        }
        // Listeners get a copy, so later changes to this bean do not reach them.
        notifyChange(table, action, copy(this));
        return true;
    }

    /**
     * Rows of this bean's table, as new beans of its class; the arguments are those of
     * SQLiteDatabase.query (columns null for all).
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseDbBean> ArrayList<T> query(String[] columns, String selection, String[] selectionArgs,
                                                   String groupBy, String having, String orderBy) {
        ArrayList<T> result = new ArrayList<>();
        String table = tableName(getClass());
        synchronized (lock) {
            // withId puts _id first in the columns so each bean's dbId is filled; null columns
            // already return all of them.
            Cursor cursor = dbHelper.getReadableDatabase().query(table, withId(columns), selection,
                    selectionArgs, groupBy, having, orderBy);
            try {
                while (cursor.moveToNext()) {
                    // The cast is unchecked: T is whatever the caller assigns to, and each element
                    // is really of this bean's class.
                    result.add((T) fromCursor(getClass(), cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes this row, found by its unique column (or by its row id when the table has none).
     *
     * @return the number of rows deleted
     */
    public int delete() {
        String table = tableName(getClass());
        String where;
        String[] args;
        // The first column whose info is "unique" identifies the row; without one, dbId is used,
        // and a dbId of 0 matches nothing since AUTOINCREMENT ids start at 1.
        Field unique = uniqueField(getClass());
        if (unique != null) {
            where = unique.getAnnotation(ColumnAnnotation.class).column() + " = ?";
            // String.valueOf turns a null field into the text "null".
            args = new String[]{String.valueOf(fieldValue(unique, this))};
        } else {
            where = ID + " = ?";
            args = new String[]{String.valueOf(dbId)};
        }
        int rows;
        synchronized (lock) {
            rows = dbHelper.getWritableDatabase().delete(table, where, args);
        }
        // Only an actual deletion is told; the bean sent carries this object's values, not the
        // stored row's.
        if (rows > 0) {
            notifyChange(table, TableDataListener.ACTION_DELETE, copy(this));
        }
        return rows;
    }

    /**
     * Deletes the rows of this bean's table matching whereClause; each one is told to the
     * listeners.
     *
     * @return the number of rows deleted
     */
    public int rawDelete(String whereClause, String[] whereArgs) {
        String table = tableName(getClass());
        List<BaseDbBean> deleted = new ArrayList<>();
        int rows;
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The rows are read before the delete, under the same lock, so each listener call has
            // the full deleted row, _id included; a null whereClause selects and deletes every
            // row.
            Cursor cursor = db.query(table, null, whereClause, whereArgs, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    deleted.add(fromCursor(getClass(), cursor));
                }
            } finally {
                cursor.close();
            }
            rows = db.delete(table, whereClause, whereArgs);
        }
        for (BaseDbBean bean : deleted) {
            notifyChange(table, TableDataListener.ACTION_RAW_DELETE, bean);
        }
        return rows;
    }

    /**
     * With no handler a listener runs at once on the thread that changed the table, after the lock
     * is released.
     */
    private static void notifyChange(String table, int action, BaseDbBean bean) {
        List<TableDataListener> list = observers.get(table);
        if (list != null) {
            for (TableDataListener listener : list) {
                listener.dispatch(action, bean);
            }
        }
    }

    private static int count(SQLiteDatabase db, String table, String where, String[] args) {
        // Only _id is fetched, since just the number of matching rows is needed.
        Cursor cursor = db.query(table, new String[]{ID}, where, args, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Example: {"title", "url"} becomes {"_id", "title", "url"}; null stays null, which already
     * selects every column.
     */
    private static String[] withId(String[] columns) {
        if (columns == null) {
            return null;
        }
        String[] all = new String[columns.length + 1];
        all[0] = ID;
        System.arraycopy(columns, 0, all, 1, columns.length);
        return all;
    }

    // ---- table layout from the annotations ----

    private static String tableName(Class<?> cls) {
        try {
            // getField finds only public fields, inherited ones included; get(null) reads the
            // static value.
            return (String) cls.getField("TABLE_NAME").get(null);
        } catch (Exception e) {
            throw new IllegalStateException(cls.getName() + " has no static TABLE_NAME", e);
        }
    }

    /**
     * The annotated fields of cls and of its superclasses up to BaseDbBean.
     */
    private static List<Field> columnFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // Walks from the subclass up to, but not into, BaseDbBean, so dbId never becomes a column;
        // static fields are skipped, which keeps TABLE_NAME out.
        for (Class<?> c = cls; c != null && c != BaseDbBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ColumnAnnotation.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Needed so private fields can be read and written by reflection.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field uniqueField(Class<?> cls) {
        for (Field field : columnFields(cls)) {
            // Matched case-insensitively, the same test columnDefinition uses to add UNIQUE.
            if ("unique".equalsIgnoreCase(field.getAnnotation(ColumnAnnotation.class).info())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Anything not listed, such as char or a String, is stored as TEXT.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Example: a String field with column "url", info "unique" and default "a'b" gives "url TEXT
     * UNIQUE DEFAULT 'a''b'"; an INTEGER default such as 0 is written unquoted.
     */
    private static String columnDefinition(Field field) {
        ColumnAnnotation column = field.getAnnotation(ColumnAnnotation.class);
        String type = sqlType(field.getType());
        StringBuilder sql = new StringBuilder(column.column()).append(' ').append(type);
        if ("unique".equalsIgnoreCase(column.info())) {
            sql.append(" UNIQUE");
        }
        String def = column.defaultValue();
        if (!TextUtils.isEmpty(def)) {
            // Defaults are constants of the bean classes; TEXT ones are quoted.
            sql.append(" DEFAULT ").append("TEXT".equals(type) ? "'" + def.replace("'", "''") + "'" : def);
        }
        return sql.toString();
    }

    private static void createTable(SQLiteDatabase db, Class<? extends BaseDbBean> cls) {
        String table = tableName(cls);
        List<Field> fields = columnFields(cls);
        // IF NOT EXISTS leaves an existing table and its rows as they are; the columns it lacks
        // are added below.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(columnDefinition(field));
        }
        sql.append(")");
        db.execSQL(sql.toString());

        // A table made by an older version of the class gets the columns added since.
        Set<String> present = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            String name = field.getAnnotation(ColumnAnnotation.class).column();
            if (!present.contains(name)) {
                // SQLite cannot add a UNIQUE column, so an added column is plain.
                String definition = columnDefinition(field).replace(" UNIQUE", "");
                // SQLite fills the existing rows of an added column with its DEFAULT, or NULL when
                // there is none.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + definition);
            }
        }
    }

    // ---- values ----

    private static Object fieldValue(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues toValues() {
        // dbId is not among the values, so SQLite picks the _id on insert.
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            String column = field.getAnnotation(ColumnAnnotation.class).column();
            Object value = fieldValue(field, this);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                // Booleans are stored as 1 or 0, which fromCursor reads back as != 0.
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                // Kept as a long rather than narrowed, so large ids keep every digit; Float is
                // widened to double in the next branch.
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof String || value instanceof Number) {
                // Other Number types, such as BigDecimal, are kept as their text.
                values.put(column, value.toString());
            } else {
                // An object with no text form of its own is not stored.
                values.putNull(column);
            }
        }
        return values;
    }

    private static BaseDbBean newBean(Class<? extends BaseDbBean> cls) {
        try {
            // The declared no-argument constructor is used and made accessible, so a private one
            // works too.
            java.lang.reflect.Constructor<? extends BaseDbBean> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    private static BaseDbBean fromCursor(Class<? extends BaseDbBean> cls, Cursor cursor) {
        BaseDbBean bean = newBean(cls);
        int idIndex = cursor.getColumnIndex(ID);
        if (idIndex != -1) {
            bean.dbId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : columnFields(cls)) {
                int index = cursor.getColumnIndex(field.getAnnotation(ColumnAnnotation.class).column());
                // A column absent from the cursor, as when query named only some columns, leaves
                // the field at its constructor value.
                if (index == -1) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    // SQL NULL cannot go into a primitive field, so such a field keeps its
                    // default.
                    if (!type.isPrimitive()) {
                        field.set(bean, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(bean, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(bean, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(bean, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(bean, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(bean, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, cursor.getDouble(index));
                } else if (type.isAssignableFrom(String.class)) {
                    field.set(bean, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return bean;
    }

    /**
     * A new bean with the same row id and column values, for the listeners.
     */
    private static BaseDbBean copy(BaseDbBean source) {
        BaseDbBean bean = newBean(source.getClass());
        bean.dbId = source.dbId;
        try {
            for (Field field : columnFields(source.getClass())) {
                // Field values are copied by reference, so an object held in a field is shared
                // between the bean and its copy.
                field.set(bean, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return bean;
    }

    /**
     * Opened with the configured name and version; onCreate runs for a new file and onUpgrade when
     * dbVersion is above the stored version.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<? extends BaseDbBean> table : tableClasses) {
                createTable(db, table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only adds missing tables and columns; no table or column is dropped.
            for (Class<? extends BaseDbBean> table : tableClasses) {
                createTable(db, table);
            }
        }
    }
}
