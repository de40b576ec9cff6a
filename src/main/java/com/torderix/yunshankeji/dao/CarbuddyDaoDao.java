/*
 * greenDAO DAO mapping CarbuddyDao onto the CARBUDDY_DAO table with an _id key and CONTENT, TIME
 * and IMG columns. The library calls bindValues to fill insert and update statements, readEntity
 * and readKey to build objects from cursor rows, and updateKeyAfterInsert to store the new row id.
 * Column positions are shared: Property ordinal n is statement index n+1 and cursor column
 * offset+n, so the table, Properties, bindValues and readEntity must change together.
 */
package com.torderix.yunshankeji.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CARBUDDY_DAO".
 */
public class CarbuddyDaoDao extends AbstractDao<CarbuddyDao, Long> {

    public static final String TABLENAME = "CARBUDDY_DAO";

    /**
     * Properties of entity CarbuddyDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key property maps to the SQLite "_id" column, not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Img = new Property(3, Integer.class, "img", false, "IMG");
    }

    public CarbuddyDaoDao(DaoConfig config) {
        super(config);
    }

    public CarbuddyDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists throws an SQLiteException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARBUDDY_DAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONTENT\" TEXT," +
                "\"TIME\" TEXT," +
                "\"IMG\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARBUDDY_DAO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CarbuddyDao entity) {
        // Clearing first means a null field is left unbound and stored as NULL, instead of keeping
        // the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id as NULL, so on insert SQLite assigns a new AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        Integer img = entity.getImg();
        if (img != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(4, img);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's key column sits in the cursor, which lets the same code
        // read rows from wider queries.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CarbuddyDao readEntity(Cursor cursor, int offset) {
        return new CarbuddyDao(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, CarbuddyDao entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CarbuddyDao entity, long rowId) {
        // The new row id is written back into the entity so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarbuddyDao entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because the two-argument readEntity can refresh an existing object in place through
        // its setters.
        return true;
    }
}
