/*
 * Maps CurrencyType objects to the CURRENCY_TYPE table through greenDAO's AbstractDao, binding
 * fields on write and reading cursor columns on load. Its key is _id, an INTEGER PRIMARY KEY and
 * so SQLite's row id, which lets an entity be inserted without an id and receive one afterwards.
 * Property ordinals, CREATE TABLE column order, bind indexes minus one and cursor offsets must
 * stay in step.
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
 * DAO for table "CURRENCY_TYPE".
*/
public class CurrencyTypeDao extends AbstractDao<CurrencyType, Long> {

    public static final String TABLENAME = "CURRENCY_TYPE";

    /**
     * Properties of entity CurrencyType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinType = new Property(1, String.class, "coinType", false, "COIN_TYPE");
        public final static Property Enable = new Property(2, boolean.class, "enable", false, "ENABLE");
        public final static Property OrderNumber = new Property(3, int.class, "orderNumber", false, "ORDER_NUMBER");
    }


    public CurrencyTypeDao(DaoConfig config) {
        super(config);
    }
    
    public CurrencyTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COIN_TYPE has no NOT NULL or UNIQUE constraint, so rows with a null or repeated coin
        // type are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COIN_TYPE\" TEXT," + // 1: coinType
                "\"ENABLE\" INTEGER NOT NULL ," + // 2: enable
                "\"ORDER_NUMBER\" INTEGER NOT NULL );"); // 3: orderNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CurrencyType entity) {
        // Clearing matters most for id. A new entity with a null id leaves parameter 1 NULL, and
        // SQLite then picks the next row id instead of reusing the one bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        // enable becomes 1 or 0; orderNumber is bound as a long holding its int value.
        stmt.bindLong(3, entity.getEnable() ? 1L: 0L);
 
        stmt.bindLong(4, entity.getOrderNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurrencyType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        stmt.bindLong(3, entity.getEnable() ? 1L: 0L);
 
        stmt.bindLong(4, entity.getOrderNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the row id at offset, or null when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CurrencyType readEntity(Cursor cursor, int offset) {
        // enable reads true for any non-zero value. Both enable and orderNumber have NOT NULL
        // columns, so neither gets an isNull check.
        CurrencyType entity = new CurrencyType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinType
            cursor.getShort(offset + 2) != 0, // enable
            cursor.getInt(offset + 3) // orderNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CurrencyType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnable(cursor.getShort(offset + 2) != 0);
        entity.setOrderNumber(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CurrencyType entity, long rowId) {
        // Copies the row id that SQLite assigned back onto the entity. If SQLite assigns 5,
        // setId(5) runs and 5 is returned, so later updates of this object target row 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CurrencyType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CurrencyType entity) {
        // Needs a non-null entity; returns false until an insert or a caller sets the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
