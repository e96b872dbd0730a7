/*
 * Maps Wallet entities to the WALLET table for greenDAO: createTable and dropTable manage the
 * schema, bindValues copies an entity into a prepared statement, and readEntity builds or refills
 * an entity from a cursor row. Four places share one column order: the Properties ordinals, the
 * createTable column list, the 1-based bind indexes and the 0-based cursor offsets. Adding or
 * moving a column means changing all four in step. attachEntity gives entities the session that
 * Wallet.getCurrencyType needs, and updateKeyAfterInsert writes the new row id back into the
 * entity.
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
 * DAO for table "WALLET".
*/
public class WalletDao extends AbstractDao<Wallet, Long> {

    public static final String TABLENAME = "WALLET";

    /**
     * Properties of entity Wallet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor offset that readEntity uses and one less than the bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinType = new Property(1, String.class, "coinType", false, "COIN_TYPE");
        public final static Property KeyId = new Property(2, String.class, "keyId", false, "KEY_ID");
        public final static Property KeyIndex = new Property(3, Integer.class, "keyIndex", false, "KEY_INDEX");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Currency = new Property(6, String.class, "currency", false, "CURRENCY");
        public final static Property IsNeedUpdate = new Property(7, String.class, "isNeedUpdate", false, "IS_NEED_UPDATE");
        public final static Property CurrencyTypeId = new Property(8, Long.class, "currencyTypeId", false, "CURRENCY_TYPE_ID");
    }

    private DaoSession daoSession;

    public WalletDao(DaoConfig config) {
        super(config);
    }
    
    public WalletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists,
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id" INTEGER PRIMARY KEY is the rowid alias, so inserting a Wallet with a
        // null id lets SQLite choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"WALLET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COIN_TYPE\" TEXT," + // 1: coinType
                "\"KEY_ID\" TEXT," + // 2: keyId
                "\"KEY_INDEX\" INTEGER," + // 3: keyIndex
                "\"LABEL\" TEXT," + // 4: label
                "\"ADDRESS\" TEXT," + // 5: address
                "\"CURRENCY\" TEXT," + // 6: currency
                "\"IS_NEED_UPDATE\" TEXT," + // 7: isNeedUpdate
                "\"CURRENCY_TYPE_ID\" INTEGER);"); // 8: currencyTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALLET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Wallet entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // so it must end up as SQL NULL and not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id is ordinal 0 and index
            // 1.
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(3, keyId);
        }
 
        Integer keyIndex = entity.getKeyIndex();
        if (keyIndex != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(4, keyIndex);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(7, currency);
        }
 
        String isNeedUpdate = entity.getIsNeedUpdate();
        if (isNeedUpdate != null) {
            stmt.bindString(8, isNeedUpdate);
        }
 
        Long currencyTypeId = entity.getCurrencyTypeId();
        if (currencyTypeId != null) {
            stmt.bindLong(9, currencyTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Wallet entity) {
        // This overload applies the same mapping for the plain Android statement type; both
        // overloads must stay identical, or rows written through one path would differ from the
        // other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(3, keyId);
        }
 
        Integer keyIndex = entity.getKeyIndex();
        if (keyIndex != null) {
            stmt.bindLong(4, keyIndex);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(7, currency);
        }
 
        String isNeedUpdate = entity.getIsNeedUpdate();
        if (isNeedUpdate != null) {
            stmt.bindString(8, isNeedUpdate);
        }
 
        Long currencyTypeId = entity.getCurrencyTypeId();
        if (currencyTypeId != null) {
            stmt.bindLong(9, currencyTypeId);
        }
    }

    @Override
    protected final void attachEntity(Wallet entity) {
        super.attachEntity(entity);
        // Gives the entity the session its getCurrencyType needs; with the one-argument
        // constructor, daoSession stays null and that call then throws.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Wallet readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: for example, offset 9 reads id
        // from column 9 and currencyTypeId from column 17. Each null column becomes a null field.
        Wallet entity = new Wallet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keyId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // keyIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currency
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isNeedUpdate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // currencyTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Wallet entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKeyIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrency(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsNeedUpdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrencyTypeId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Wallet entity, long rowId) {
        // Copies the SQLite row id into the entity: an insert with a null id that lands in row 7
        // leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Wallet entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wallet entity) {
        // True only when an id is set; an entity with a null id has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run updates on Wallet rows.
        return true;
    }
    
}
