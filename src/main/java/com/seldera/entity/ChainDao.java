/*
 * Maps Chain objects to rows of the CHAIN table using greenDAO's AbstractDao. The table is created
 * and dropped by static methods. bindValues copies id, chainIndex and accountId into parameters 1
 * to 3, and readEntity rebuilds a Chain from three cursor columns. The four places that fix column
 * order, namely the Properties, createTable, the bindings and the cursor reads, must change
 * together. attachEntity hands each entity the session its lazy getters need, and
 * _queryAccount_Chains lists the chains of one account by ACCOUNT_ID.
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
 * DAO for table "CHAIN".
*/
public class ChainDao extends AbstractDao<Chain, Long> {

    public static final String TABLENAME = "CHAIN";

    /**
     * Properties of entity Chain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChainIndex = new Property(1, String.class, "chainIndex", false, "CHAIN_INDEX");
        /**
         * ACCOUNT_ID refers to a row of ACCOUNT by its _id, which Chain.getAccount loads through
         * AccountDao.
         */
        public final static Property AccountId = new Property(2, Long.class, "accountId", false, "ACCOUNT_ID");
    }

    private DaoSession daoSession;

    /**
     * One query shared by all callers, built when first needed.
     */
    private Query<Chain> account_ChainsQuery;

    public ChainDao(DaoConfig config) {
        super(config);
    }
    
    public ChainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; CHAIN_INDEX and ACCOUNT_ID accept NULL and duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAIN_INDEX\" TEXT," + // 1: chainIndex
                "\"ACCOUNT_ID\" INTEGER);"); // 2: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chain entity) {
        // Without clearing, a reused statement would keep the previous chain's value in any
        // parameter skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chainIndex = entity.getChainIndex();
        if (chainIndex != null) {
            stmt.bindString(2, chainIndex);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(3, accountId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chain entity) {
        // Keep this identical to the DatabaseStatement version; both paths write the same columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chainIndex = entity.getChainIndex();
        if (chainIndex != null) {
            stmt.bindString(2, chainIndex);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(3, accountId);
        }
    }

    @Override
    protected final void attachEntity(Chain entity) {
        super.attachEntity(entity);
        // Chain.getAccount and getAddresses throw unless this session has been set.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose _id is NULL, rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chain readEntity(Cursor cursor, int offset) {
        // For offset 0, a NULL in column 2 gives a Chain whose accountId is null rather than 0.
        Chain entity = new Chain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chainIndex
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // accountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chain entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChainIndex(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Chain entity, long rowId) {
        // SQLite's rowid for the new row becomes the chain's id, which later getAddresses calls
        // use for their lookup.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chain entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chain entity) {
        // Reports whether an id has been set; a new Chain has none before it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "chains" to-many relationship of Account. */
    public List<Chain> _queryAccount_Chains(Long accountId) {
        // The lock covers only the build; query.list runs outside it on a per-thread copy.
        synchronized (this) {
            if (account_ChainsQuery == null) {
                QueryBuilder<Chain> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which is filled with the account id on each call.
                queryBuilder.where(Properties.AccountId.eq(null));
                account_ChainsQuery = queryBuilder.build();
            }
        }
        Query<Chain> query = account_ChainsQuery.forCurrentThread();
        query.setParameter(0, accountId);
        // Returns every Chain whose ACCOUNT_ID equals accountId, with no ordering set by this
        // query.
        return query.list();
    }

}
