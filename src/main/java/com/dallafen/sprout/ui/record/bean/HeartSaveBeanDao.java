/*
 * Maps HeartSaveBean to the HEART_SAVE_BEAN table through greenDAO's AbstractDao, which runs the
 * queries and calls these hooks. Writing goes through bindValues, which fills statement parameters
 * 1 to 7 from the getters. Reading goes through readKey and the two readEntity methods, which take
 * cursor columns offset to offset+6; after an insert, updateKeyAfterInsert copies the new row id
 * back into the entity. Properties, createTable, bindValues and readEntity each work by position,
 * not by name, so the column order must stay the same in all four.
 */
package com.dallafen.sprout.ui.record.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "HEART_SAVE_BEAN".
 * Written by hand in the form greenDAO's generator gives (no generator runs in this build).
*/
public class HeartSaveBeanDao extends AbstractDao<HeartSaveBean, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "HEART_SAVE_BEAN";

    /**
     * Properties of entity HeartSaveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, 0 to 6. This is the same order as
         * the CREATE TABLE columns and the cursor offsets in readEntity; only Id is marked as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property FName = new Property(2, String.class, "fName", false, "F_NAME");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Average = new Property(4, String.class, "average", false, "AVERAGE");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property MoveCount = new Property(6, String.class, "moveCount", false, "MOVE_COUNT");
    }


    public HeartSaveBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses, which links the DAO to its session.
     */
    public HeartSaveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give out keys higher than any used before, so a deleted
        // record's id never returns for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_SAVE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"F_NAME\" TEXT," + // 2: fName
                "\"TIME\" TEXT," + // 3: time
                "\"AVERAGE\" TEXT," + // 4: average
                "\"DATE\" TEXT," + // 5: date
                "\"MOVE_COUNT\" TEXT);"); // 6: moveCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_SAVE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartSaveBean entity) {
        // Compiled statements are reused from one entity to the next. Clearing first stops a null
        // field from carrying the previous entity's value, and skipped fields stay bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite picks the next key for the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(3, fName);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String average = entity.getAverage();
        if (average != null) {
            stmt.bindString(5, average);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String moveCount = entity.getMoveCount();
        if (moveCount != null) {
            stmt.bindString(7, moveCount);
        }
    }

    /**
     * Same bindings as the overload above, used on the Android SQLiteStatement path; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartSaveBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(3, fName);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String average = entity.getAverage();
        if (average != null) {
            stmt.bindString(5, average);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String moveCount = entity.getMoveCount();
        if (moveCount != null) {
            stmt.bindString(7, moveCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartSaveBean readEntity(Cursor cursor, int offset) {
        // Cursor position offset+i maps to constructor argument i. For example, with offset 3,
        // columns 3 to 9 are read and column 3 becomes the id.
        HeartSaveBean entity = new HeartSaveBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // average
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // moveCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartSaveBean entity, int offset) {
        // Refills an existing object instead of creating one, column for column like the method
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAverage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoveCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartSaveBean entity, long rowId) {
        // Writing the row id back means the same object can afterwards be updated or deleted by
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartSaveBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartSaveBean entity) {
        // True once the entity has been inserted or loaded; a new object from the no-argument
        // constructor has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() write rows of this table.
        return true;
    }
    
}
