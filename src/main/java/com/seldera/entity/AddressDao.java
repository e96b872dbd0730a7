/*
 * Maps Address objects to rows of the ADDRESS table via greenDAO's AbstractDao, with static
 * methods to create and drop the table. Writing goes through bindValues, which fills statement
 * parameters 1 to 4 from the entity. Reading goes through readKey and readEntity, which take
 * columns offset to offset plus 3 from a cursor. The Properties ordinals, the column list in
 * createTable, the bind indexes and the cursor offsets must all keep the same order. Each attached
 * entity receives the DaoSession so its getChain works, and _queryChain_Addresses returns the
 * addresses whose CHAIN_ID matches a chain, which Chain.getAddresses uses.
 */
package com.seldera.entity;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressIndex = new Property(1, String.class, "addressIndex", false, "ADDRESS_INDEX");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        /**
         * CHAIN_ID holds the id of a CHAIN row; createTable declares no foreign key, so the
         * database does not check it.
         */
        public final static Property ChainId = new Property(3, Long.class, "chainId", false, "CHAIN_ID");
    }

    private DaoSession daoSession;

    /**
     * Shared query for the chain-to-addresses lookup, created on first use.
     */
    private Query<Address> chain_AddressesQuery;

    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if ADDRESS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_INDEX\" TEXT," + // 1: addressIndex
                "\"VALUE\" TEXT," + // 2: value
                "\"CHAIN_ID\" INTEGER);"); // 3: chainId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Removes values bound for an earlier entity, so each null field below is written as SQL
        // NULL instead of a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressIndex = entity.getAddressIndex();
        if (addressIndex != null) {
            stmt.bindString(2, addressIndex);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Long chainId = entity.getChainId();
        if (chainId != null) {
            // Bind positions are one-based, one more than the property ordinal: chainId, ordinal
            // 3, goes to parameter 4.
            stmt.bindLong(4, chainId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Mirrors the other bindValues for the platform statement type; a change to one belongs in
        // both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressIndex = entity.getAddressIndex();
        if (addressIndex != null) {
            stmt.bindString(2, addressIndex);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Long chainId = entity.getChainId();
        if (chainId != null) {
            stmt.bindLong(4, chainId);
        }
    }

    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        // Without this, getChain on a loaded Address would throw because its session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. For a row read at offset 0 with VALUE NULL,
        // value becomes null and chainId comes from column 3.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // chainId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressIndex(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChainId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // The assigned id is stored back on the entity and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "addresses" to-many relationship of Chain. */
    public List<Address> _queryChain_Addresses(Long chainId) {
        // Locks on this DAO so that two threads arriving together build the query only once.
        synchronized (this) {
            if (chain_AddressesQuery == null) {
                QueryBuilder<Address> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChainId.eq(null));
                chain_AddressesQuery = queryBuilder.build();
            }
        }
        Query<Address> query = chain_AddressesQuery.forCurrentThread();
        // Parameter 0 is the placeholder created by eq(null) above.
        query.setParameter(0, chainId);
        // Runs the query now and returns all matching rows as a list.
        return query.list();
    }

}
