/*
 * Maps FiatRate objects to and from the FIAT_RATE table for greenDAO's AbstractDao. createTable
 * and dropTable issue the schema SQL. bindValues copies an entity into a prepared statement.
 * readEntity and readKey rebuild an object from a cursor row, and updateKeyAfterInsert writes the
 * generated row id back. The Properties ordinals, the CREATE TABLE column order and the cursor
 * offsets share one numbering, so all three must change together.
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
 * DAO for table "FIAT_RATE".
*/
public class FiatRateDao extends AbstractDao<FiatRate, Long> {

    public static final String TABLENAME = "FIAT_RATE";

    /**
     * Properties of entity FiatRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key held in the "_id" column; ordinals 0 to 2 equal each
         * column's position in createTable and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rates = new Property(2, Double.class, "rates", false, "RATES");
    }


    public FiatRateDao(DaoConfig config) {
        super(config);
    }
    
    public FiatRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FIAT_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"RATES\" REAL);"); // 2: rates
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIAT_RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FiatRate entity) {
        // The statement is reused across entities, so all parameters are reset to NULL first;
        // without this a null field here would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite puts NULL into the INTEGER PRIMARY KEY and assigns
        // a new row id on insert. Bind indexes are one-based, so ordinal 0 binds at index 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Double rates = entity.getRates();
        if (rates != null) {
            // rates goes into the REAL column through bindDouble; a null Double is skipped and
            // stays NULL.
            stmt.bindDouble(3, rates);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FiatRate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Double rates = entity.getRates();
        if (rates != null) {
            stmt.bindDouble(3, rates);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FiatRate readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset; with offset 0, column 2 supplies rates, and a
        // NULL there gives a null Double rather than 0.0.
        FiatRate entity = new FiatRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // rates
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FiatRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRates(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FiatRate entity, long rowId) {
        // Stores the row id SQLite assigned, e.g. 7 after inserting an entity whose id was null,
        // so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FiatRate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FiatRate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
