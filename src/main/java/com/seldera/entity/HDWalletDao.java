/*
 * Maps HDWallet objects to and from the HDWALLET table. The Properties ordinal, the CREATE TABLE
 * position and the cursor offset agree for both columns, and the bind index is the ordinal plus
 * one. The DAO also keeps the DaoSession and hands it to every entity passed to attachEntity,
 * which HDWallet.getAccounts needs to load its accounts lazily through AccountDao.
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
 * DAO for table "HDWALLET".
*/
public class HDWalletDao extends AbstractDao<HDWallet, Long> {

    public static final String TABLENAME = "HDWALLET";

    /**
     * Properties of entity HDWallet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinType = new Property(1, String.class, "coinType", false, "COIN_TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used; wallets attached then get a null
     * session, and their getAccounts throws DaoException.
     */
    private DaoSession daoSession;

    public HDWalletDao(DaoConfig config) {
        super(config);
    }
    
    public HDWalletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in this subclass so attachEntity below can pass the session on to wallets.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HDWALLET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COIN_TYPE\" TEXT);"); // 1: coinType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HDWALLET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HDWallet entity) {
        // Resetting first makes a null coinType write NULL rather than the value left from the
        // previously bound wallet.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id goes in as NULL, which lets SQLite assign the INTEGER PRIMARY KEY row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HDWallet entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(2, coinType);
        }
    }

    @Override
    protected final void attachEntity(HDWallet entity) {
        // The base hook runs first. The session is then injected so a later getAccounts call can
        // query accounts by this wallet's id.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset + 0 is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HDWallet readEntity(Cursor cursor, int offset) {
        HDWallet entity = new HDWallet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // coinType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HDWallet entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HDWallet entity, long rowId) {
        // After an insert that produced, say, row id 3, the wallet's id becomes 3, so later
        // updates and getAccounts use that key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HDWallet entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HDWallet entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
