/*
 * Maps PairedDevice objects to and from the PAIRED_DEVICE table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, and bindValues copies the four fields into a reused
 * statement. readEntity and readKey rebuild an object from a cursor row, and updateKeyAfterInsert
 * stores the generated row id. Each column's Properties ordinal, CREATE TABLE position and cursor
 * offset are the same number, and its bind index is that number plus one.
 */
package com.seldera.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAIRED_DEVICE".
*/
public class PairedDeviceDao extends AbstractDao<PairedDevice, Long> {

    public static final String TABLENAME = "PAIRED_DEVICE";

    /**
     * Properties of entity PairedDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the CREATE TABLE column order, and every column except Id is a
         * String held in TEXT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property IsCurrent = new Property(3, String.class, "isCurrent", false, "IS_CURRENT");
    }


    public PairedDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public PairedDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so repeating the call on an existing table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAIRED_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"IS_CURRENT\" TEXT);"); // 3: isCurrent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIRED_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PairedDevice entity) {
        // All four parameters are reset to NULL first because the statement is reused; a null
        // field below is then skipped and stays NULL instead of keeping the last device's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is not bound, so SQLite chooses the INTEGER PRIMARY KEY row id on insert, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String isCurrent = entity.getIsCurrent();
        if (isCurrent != null) {
            // Ordinal 3 binds at index 4; a null isCurrent is skipped and stored as NULL.
            stmt.bindString(4, isCurrent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PairedDevice entity) {
        // Same binding for the Android SQLiteStatement type; the two overloads must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String isCurrent = entity.getIsCurrent();
        if (isCurrent != null) {
            stmt.bindString(4, isCurrent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PairedDevice readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns starting at offset. With offset 2 in a joined query, id
        // comes from column 2 and isCurrent from column 5, and any NULL column becomes null.
        PairedDevice entity = new PairedDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isCurrent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PairedDevice entity, int offset) {
        // Fills an existing object in place using the same offsets as the constructor path, so
        // both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PairedDevice entity, long rowId) {
        // Copies the row id SQLite generated into the entity, so a device inserted with a null id
        // now holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PairedDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PairedDevice entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
