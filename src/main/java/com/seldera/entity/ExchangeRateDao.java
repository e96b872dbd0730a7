/*
 * Maps ExchangeRate objects to rows of the EXCHANGE_RATE table and back, keyed by a Long in the
 * _id column. Property ordinals 0 to 2 set the column order used by createTable and the cursor
 * offsets in readKey and readEntity. Each ordinal plus one gives the statement index in
 * bindValues. After an insert, the new row id is written back into the entity.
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
 * DAO for table "EXCHANGE_RATE".
*/
public class ExchangeRateDao extends AbstractDao<ExchangeRate, Long> {

    public static final String TABLENAME = "EXCHANGE_RATE";

    /**
     * Properties of entity ExchangeRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and the first column; changing ordinals here means changing
         * the reads and binds below to match.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinType = new Property(1, String.class, "coinType", false, "COIN_TYPE");
        public final static Property Rates = new Property(2, Double.class, "rates", false, "RATES");
    }


    public ExchangeRateDao(DaoConfig config) {
        super(config);
    }
    
    public ExchangeRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a row inserted with a null id gets
        // one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"EXCHANGE_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COIN_TYPE\" TEXT," + // 1: coinType
                "\"RATES\" REAL);"); // 2: rates
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCHANGE_RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeRate entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and stays bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The index is the ordinal plus one, because statement indexes start at 1.
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        Double rates = entity.getRates();
        if (rates != null) {
            stmt.bindDouble(3, rates);
        }
    }

    /**
     * Same binding as the overload above, but for a plain Android statement; the two must be kept
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeRate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        Double rates = entity.getRates();
        if (rates != null) {
            stmt.bindDouble(3, rates);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this table's columns start further along a joined
        // row; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExchangeRate readEntity(Cursor cursor, int offset) {
        ExchangeRate entity = new ExchangeRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinType
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // rates
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExchangeRate entity, int offset) {
        // Fills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRates(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExchangeRate entity, long rowId) {
        // Example: if SQLite assigns row id 5 to an entity saved with a null id, the entity's id
        // becomes 5 and 5 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExchangeRate entity) {
        // A null entity gives a null key here, while hasKey below calls getId and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ExchangeRate entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows for this entity.
        return true;
    }
    
}
