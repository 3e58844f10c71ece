/*
 * Maps HeartBeatBean entities to rows of the HEART_BEAT_BEAN SQLite table for the AbstractDao base
 * class. createTable and dropTable manage the schema, and the two bindValues methods write an
 * entity into an insert or update statement. readKey and both readEntity methods rebuild entities
 * from a cursor row, and updateKeyAfterInsert writes the new row id back. All of them depend on
 * one column order: a column's Properties ordinal is its cursor offset, and that ordinal plus one
 * is its statement parameter. Adding or moving a column means changing every method here together
 * with the table schema.
 */
package com.peldavan.mobile.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;

/** 
 * DAO for table "HEART_BEAT_BEAN".
 * Laid out as greenDAO 3.2.2's generator writes it: id is the auto-increment key "_id", every
 * other field is a nullable TEXT column named after the field.
 */
public class HeartBeatBeanDao extends AbstractDao<HeartBeatBean, Long> {

    /**
     * The same name is written literally, in quotes, in the SQL of createTable and dropTable, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "HEART_BEAT_BEAN";

    /**
     * Properties of entity HeartBeatBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind position. The fourth marks the primary key, and the last is the database column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeatLength = new Property(1, String.class, "beatLength", false, "BEAT_LENGTH");
        public final static Property EventType = new Property(2, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property VideoPosition = new Property(3, String.class, "videoPosition", false, "VIDEO_POSITION");
        public final static Property SeekStart = new Property(4, String.class, "seekStart", false, "SEEK_START");
        public final static Property SeekEnd = new Property(5, String.class, "seekEnd", false, "SEEK_END");
        public final static Property Speed = new Property(6, String.class, "speed", false, "SPEED");
        public final static Property CourseId = new Property(7, String.class, "courseId", false, "COURSE_ID");
        public final static Property VideoId = new Property(8, String.class, "videoId", false, "VIDEO_ID");
        public final static Property CcId = new Property(9, String.class, "ccId", false, "CC_ID");
        public final static Property VideoLength = new Property(10, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property PageID = new Property(11, String.class, "pageID", false, "PAGE_ID");
        public final static Property EventOrderID = new Property(12, String.class, "eventOrderID", false, "EVENT_ORDER_ID");
        public final static Property Uid = new Property(13, String.class, "uid", false, "UID");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public HeartBeatBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the session it belongs to, which the base class keeps.
     */
    public HeartBeatBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a table that already exists, so it
        // can run on every database open. With false, it fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_BEAT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BEAT_LENGTH\" TEXT," + // 1: beatLength
                "\"EVENT_TYPE\" TEXT," + // 2: eventType
                "\"VIDEO_POSITION\" TEXT," + // 3: videoPosition
                "\"SEEK_START\" TEXT," + // 4: seekStart
                "\"SEEK_END\" TEXT," + // 5: seekEnd
                "\"SPEED\" TEXT," + // 6: speed
                "\"COURSE_ID\" TEXT," + // 7: courseId
                "\"VIDEO_ID\" TEXT," + // 8: videoId
                "\"CC_ID\" TEXT," + // 9: ccId
                "\"VIDEO_LENGTH\" TEXT," + // 10: videoLength
                "\"PAGE_ID\" TEXT," + // 11: pageID
                "\"EVENT_ORDER_ID\" TEXT," + // 12: eventOrderID
                "\"UID\" TEXT);"); // 13: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_BEAT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartBeatBean entity) {
        // The statement is reused across entities, and a null field below skips its bind. Clearing
        // first makes that parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key picks the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The text fields bind at their ordinal plus one, from beatLength at 2 up to uid (ordinal
        // 13) at 14.
        String beatLength = entity.getBeatLength();
        if (beatLength != null) {
            stmt.bindString(2, beatLength);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String videoPosition = entity.getVideoPosition();
        if (videoPosition != null) {
            stmt.bindString(4, videoPosition);
        }
 
        String seekStart = entity.getSeekStart();
        if (seekStart != null) {
            stmt.bindString(5, seekStart);
        }
 
        String seekEnd = entity.getSeekEnd();
        if (seekEnd != null) {
            stmt.bindString(6, seekEnd);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(7, speed);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(8, courseId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(9, videoId);
        }
 
        String ccId = entity.getCcId();
        if (ccId != null) {
            stmt.bindString(10, ccId);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String pageID = entity.getPageID();
        if (pageID != null) {
            stmt.bindString(12, pageID);
        }
 
        String eventOrderID = entity.getEventOrderID();
        if (eventOrderID != null) {
            stmt.bindString(13, eventOrderID);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(14, uid);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform statement type. The two
     * methods must stay identical or rows would differ depending on which statement the base class
     * uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartBeatBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String beatLength = entity.getBeatLength();
        if (beatLength != null) {
            stmt.bindString(2, beatLength);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String videoPosition = entity.getVideoPosition();
        if (videoPosition != null) {
            stmt.bindString(4, videoPosition);
        }
 
        String seekStart = entity.getSeekStart();
        if (seekStart != null) {
            stmt.bindString(5, seekStart);
        }
 
        String seekEnd = entity.getSeekEnd();
        if (seekEnd != null) {
            stmt.bindString(6, seekEnd);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(7, speed);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(8, courseId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(9, videoId);
        }
 
        String ccId = entity.getCcId();
        if (ccId != null) {
            stmt.bindString(10, ccId);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String pageID = entity.getPageID();
        if (pageID != null) {
            stmt.bindString(12, pageID);
        }
 
        String eventOrderID = entity.getEventOrderID();
        if (eventOrderID != null) {
            stmt.bindString(13, eventOrderID);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(14, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so it is not zero when a
        // query also returns other tables' columns. The key is the first of these columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartBeatBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, from id through uid. Because every
        // field but id is a String, a swapped argument would still compile and silently store
        // values in the wrong fields.
        HeartBeatBean entity = new HeartBeatBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // beatLength
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoPosition
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // seekStart
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // seekEnd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // speed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ccId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoLength
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pageID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // eventOrderID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartBeatBean entity, int offset) {
        // Refreshes an existing instance in place. NULL columns are written as null too, so no
        // stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeatLength(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoPosition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeekStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeekEnd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeed(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourseId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCcId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoLength(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPageID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEventOrderID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartBeatBean entity, long rowId) {
        // SQLite's row id for a table with an INTEGER PRIMARY KEY is that key, so the insert
        // result becomes the entity's id and later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartBeatBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartBeatBean entity) {
        // An entity whose id is still null counts as not yet stored, as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated in place as well as inserted and deleted.
        return true;
    }
    
}
