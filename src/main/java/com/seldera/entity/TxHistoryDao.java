/*
 * Maps TxHistory objects to and from the fourteen-column TX_HISTORY table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and the two bindValues overloads copy
 * an entity into an insert or update statement. The two readEntity forms and readKey rebuild an
 * object from a cursor row, and updateKeyAfterInsert stores the generated row id. Property
 * ordinal, CREATE TABLE position and cursor offset agree for every column, and the bind index is
 * always the ordinal plus one, so adding or moving a column means editing all of these places
 * together.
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
 * DAO for table "TX_HISTORY".
*/
public class TxHistoryDao extends AbstractDao<TxHistory, Long> {

    /**
     * Equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TX_HISTORY";

    /**
     * Properties of entity TxHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 in column order. TimeStamp alone uses the primitive long type,
         * matching its NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinType = new Property(1, String.class, "coinType", false, "COIN_TYPE");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property TxId = new Property(3, String.class, "txId", false, "TX_ID");
        public final static Property FromAddress = new Property(4, String.class, "fromAddress", false, "FROM_ADDRESS");
        public final static Property ToAddress = new Property(5, String.class, "toAddress", false, "TO_ADDRESS");
        public final static Property Value = new Property(6, String.class, "value", false, "VALUE");
        public final static Property TxFee = new Property(7, String.class, "txFee", false, "TX_FEE");
        public final static Property Confirmations = new Property(8, String.class, "confirmations", false, "CONFIRMATIONS");
        public final static Property TimeStamp = new Property(9, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property IsInTx = new Property(10, String.class, "isInTx", false, "IS_IN_TX");
        public final static Property Error = new Property(11, String.class, "error", false, "ERROR");
        public final static Property ExplorerUrl = new Property(12, String.class, "explorerUrl", false, "EXPLORER_URL");
        public final static Property TxType = new Property(13, String.class, "txType", false, "TX_TYPE");
    }


    public TxHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public TxHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the table
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and TIME_STAMP is nullable TEXT. TIME_STAMP is INTEGER NOT NULL
        // because the entity field is a primitive long that is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TX_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COIN_TYPE\" TEXT," + // 1: coinType
                "\"ADDRESS\" TEXT," + // 2: address
                "\"TX_ID\" TEXT," + // 3: txId
                "\"FROM_ADDRESS\" TEXT," + // 4: fromAddress
                "\"TO_ADDRESS\" TEXT," + // 5: toAddress
                "\"VALUE\" TEXT," + // 6: value
                "\"TX_FEE\" TEXT," + // 7: txFee
                "\"CONFIRMATIONS\" TEXT," + // 8: confirmations
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 9: timeStamp
                "\"IS_IN_TX\" TEXT," + // 10: isInTx
                "\"ERROR\" TEXT," + // 11: error
                "\"EXPLORER_URL\" TEXT," + // 12: explorerUrl
                "\"TX_TYPE\" TEXT);"); // 13: txType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TX_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TxHistory entity) {
        // All fourteen parameters are reset to NULL first because the statement is reused; a field
        // that is null on this entity is then skipped below and stays NULL instead of keeping the
        // last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is not bound, so SQLite assigns the INTEGER PRIMARY KEY row id on insert;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String txId = entity.getTxId();
        if (txId != null) {
            stmt.bindString(4, txId);
        }
 
        String fromAddress = entity.getFromAddress();
        if (fromAddress != null) {
            stmt.bindString(5, fromAddress);
        }
 
        String toAddress = entity.getToAddress();
        if (toAddress != null) {
            stmt.bindString(6, toAddress);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }
 
        String txFee = entity.getTxFee();
        if (txFee != null) {
            stmt.bindString(8, txFee);
        }
 
        String confirmations = entity.getConfirmations();
        if (confirmations != null) {
            stmt.bindString(9, confirmations);
        }
 
        // timeStamp is a primitive and is bound without a null check. A TxHistory whose time was
        // never set writes 0 rather than NULL, which satisfies the NOT NULL column.
        stmt.bindLong(10, entity.getTimeStamp());
 
        String isInTx = entity.getIsInTx();
        if (isInTx != null) {
            stmt.bindString(11, isInTx);
        }
 
        String error = entity.getError();
        if (error != null) {
            stmt.bindString(12, error);
        }
 
        String explorerUrl = entity.getExplorerUrl();
        if (explorerUrl != null) {
            stmt.bindString(13, explorerUrl);
        }
 
        String txType = entity.getTxType();
        if (txType != null) {
            // txType is the last column, ordinal 13, so it binds at index 14.
            stmt.bindString(14, txType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TxHistory entity) {
        // Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement
        // type; the two must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String txId = entity.getTxId();
        if (txId != null) {
            stmt.bindString(4, txId);
        }
 
        String fromAddress = entity.getFromAddress();
        if (fromAddress != null) {
            stmt.bindString(5, fromAddress);
        }
 
        String toAddress = entity.getToAddress();
        if (toAddress != null) {
            stmt.bindString(6, toAddress);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }
 
        String txFee = entity.getTxFee();
        if (txFee != null) {
            stmt.bindString(8, txFee);
        }
 
        String confirmations = entity.getConfirmations();
        if (confirmations != null) {
            stmt.bindString(9, confirmations);
        }
 
        // Same unconditional bind as in the other overload; index 10 corresponds to ordinal 9.
        stmt.bindLong(10, entity.getTimeStamp());
 
        String isInTx = entity.getIsInTx();
        if (isInTx != null) {
            stmt.bindString(11, isInTx);
        }
 
        String error = entity.getError();
        if (error != null) {
            stmt.bindString(12, error);
        }
 
        String explorerUrl = entity.getExplorerUrl();
        if (explorerUrl != null) {
            stmt.bindString(13, explorerUrl);
        }
 
        String txType = entity.getTxType();
        if (txType != null) {
            stmt.bindString(14, txType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TxHistory readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 13 positionally into the constructor. At
        // offset 0, txType comes from column 13, and any NULL text column becomes null.
        TxHistory entity = new TxHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // txId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // value
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // txFee
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // confirmations
            cursor.getLong(offset + 9), // timeStamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isInTx
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // error
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // explorerUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // txType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TxHistory entity, int offset) {
        // Overwrites every field of an existing object using the same offsets as the constructor
        // path, so a reused TxHistory keeps nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTxFee(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConfirmations(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Needs no isNull check, because the column is NOT NULL and the field is a primitive long
        // that cannot hold null.
        entity.setTimeStamp(cursor.getLong(offset + 9));
        entity.setIsInTx(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setError(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExplorerUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTxType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TxHistory entity, long rowId) {
        // Called after an insert with the row id SQLite generated, e.g. 42, so the entity's id
        // becomes 42 and matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TxHistory entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TxHistory entity) {
        // Expects a non-null entity. It returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares TxHistory a mutable entity to AbstractDao, which matches updateKeyAfterInsert
        // writing the id into it.
        return true;
    }
    
}
