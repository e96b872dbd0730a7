/*
 * Maps ShapeShiftSupportCoin objects to and from a table whose only column is the "_id" primary
 * key. It follows the same greenDAO pattern as the other DAOs here: bindValues binds the key,
 * readEntity and readKey read it at the given cursor offset, and updateKeyAfterInsert writes the
 * generated row id back into the object.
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
 * DAO for table "SHAPE_SHIFT_SUPPORT_COIN".
*/
public class ShapeShiftSupportCoinDao extends AbstractDao<ShapeShiftSupportCoin, Long> {

    public static final String TABLENAME = "SHAPE_SHIFT_SUPPORT_COIN";

    /**
     * Properties of entity ShapeShiftSupportCoin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The single property has ordinal 0, binds at index 1 and is read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ShapeShiftSupportCoinDao(DaoConfig config) {
        super(config);
    }
    
    public ShapeShiftSupportCoinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has only the _id INTEGER PRIMARY KEY column, so a row is nothing but a key.
        db.execSQL("CREATE TABLE " + constraint + "\"SHAPE_SHIFT_SUPPORT_COIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHAPE_SHIFT_SUPPORT_COIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShapeShiftSupportCoin entity) {
        // Clears the previous binding so a null id is written as NULL rather than as the last
        // entity's key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id nothing is bound, the column receives NULL and SQLite picks the row id,
        // so inserting new ShapeShiftSupportCoin() still adds a row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShapeShiftSupportCoin entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShapeShiftSupportCoin readEntity(Cursor cursor, int offset) {
        ShapeShiftSupportCoin entity = new ShapeShiftSupportCoin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShapeShiftSupportCoin entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShapeShiftSupportCoin entity, long rowId) {
        // After an insert the entity takes the row id SQLite assigned, e.g. 5, so later updates or
        // deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShapeShiftSupportCoin entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShapeShiftSupportCoin entity) {
        // Expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
