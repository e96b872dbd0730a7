/*
 * Maps Coin objects to rows of the COIN table through greenDAO's AbstractDao. createTable and
 * dropTable issue the DDL, the two bindValues overloads copy an entity's seven fields into
 * statement parameters, and the readEntity pair and readKey copy a cursor row back. The primary
 * key is the coinType string, so the key comes from the entity and not from SQLite's row id. Every
 * method depends on one column order: property ordinal n is CREATE TABLE column n, bind index n +
 * 1 and cursor column offset + n.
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
 * DAO for table "COIN".
*/
public class CoinDao extends AbstractDao<Coin, String> {

    public static final String TABLENAME = "COIN";

    /**
     * Properties of entity Coin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name,
         * and only CoinType is the key. For example, Symbol has ordinal 2, so it binds at index 3
         * and reads from offset + 2.
         */
        public final static Property CoinType = new Property(0, String.class, "coinType", true, "COIN_TYPE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Symbol = new Property(2, String.class, "symbol", false, "SYMBOL");
        /**
         * Primitive int and boolean fields have NOT NULL columns, so the read code skips the
         * isNull check for them.
         */
        public final static Property ImageResId = new Property(3, int.class, "imageResId", false, "IMAGE_RES_ID");
        public final static Property HistoryURL = new Property(4, String.class, "historyURL", false, "HISTORY_URL");
        public final static Property Decimal = new Property(5, String.class, "decimal", false, "DECIMAL");
        public final static Property IsUserToken = new Property(6, boolean.class, "isUserToken", false, "IS_USER_TOKEN");
    }


    public CoinDao(DaoConfig config) {
        super(config);
    }
    
    public CoinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS, which does nothing on an existing table; false
        // makes execSQL fail if COIN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order. A new column needs a new ordinal, bind index
        // and cursor offset, and existing databases only see it through the upgrade path keyed on
        // DaoMaster.SCHEMA_VERSION.
        db.execSQL("CREATE TABLE " + constraint + "\"COIN\" (" + //
                "\"COIN_TYPE\" TEXT PRIMARY KEY NOT NULL ," + // 0: coinType
                "\"NAME\" TEXT," + // 1: name
                "\"SYMBOL\" TEXT," + // 2: symbol
                "\"IMAGE_RES_ID\" INTEGER NOT NULL ," + // 3: imageResId
                "\"HISTORY_URL\" TEXT," + // 4: historyURL
                "\"DECIMAL\" TEXT," + // 5: decimal
                "\"IS_USER_TOKEN\" INTEGER NOT NULL );"); // 6: isUserToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement. greenDAO uses this overload with its DatabaseStatement
     * wrapper and the next one with a raw Android SQLiteStatement, so both must bind the same
     * field at the same index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Coin entity) {
        // Statements are reused, and SQLite keeps bindings between executions. Clearing sets every
        // parameter to NULL, so a null field skipped below is stored as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        String coinType = entity.getCoinType();
        // A null coinType leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        if (coinType != null) {
            stmt.bindString(1, coinType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
 
        stmt.bindLong(4, entity.getImageResId());
 
        String historyURL = entity.getHistoryURL();
        if (historyURL != null) {
            stmt.bindString(5, historyURL);
        }
 
        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(6, decimal);
        }
 
        // Stored as 1 or 0 in the INTEGER column.
        stmt.bindLong(7, entity.getIsUserToken() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Coin entity) {
        stmt.clearBindings();
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(1, coinType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
 
        stmt.bindLong(4, entity.getImageResId());
 
        String historyURL = entity.getHistoryURL();
        if (historyURL != null) {
            stmt.bindString(5, historyURL);
        }
 
        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(6, decimal);
        }
 
        stmt.bindLong(7, entity.getIsUserToken() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the row (0 for
        // a plain query), and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Coin readEntity(Cursor cursor, int offset) {
        // Each nullable text column goes through isNull so that SQL NULL becomes Java null.
        // isUserToken is true for any non-zero stored value, so the 1 written by bindValues reads
        // back as true.
        Coin entity = new Coin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // coinType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // symbol
            cursor.getInt(offset + 3), // imageResId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // historyURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // decimal
            cursor.getShort(offset + 6) != 0 // isUserToken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Coin entity, int offset) {
        // Refills an existing Coin in place, using the same offsets and null handling as the
        // constructing form.
        entity.setCoinType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageResId(cursor.getInt(offset + 3));
        entity.setHistoryURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDecimal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsUserToken(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(Coin entity, long rowId) {
        // The coinType string is the key, so the SQLite row id passed in is ignored and the
        // entity's own key is returned.
        return entity.getCoinType();
    }
    
    @Override
    public String getKey(Coin entity) {
        if(entity != null) {
            return entity.getCoinType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Coin entity) {
        // Needs a non-null entity; returns true once coinType is set.
        return entity.getCoinType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
