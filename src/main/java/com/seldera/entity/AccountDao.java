/*
 * Maps Account objects to rows of the ACCOUNT table through greenDAO's AbstractDao. The static
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into insert or
 * update parameters, and readKey and readEntity turn a cursor row back into a key or an entity.
 * Column order is one contract shared by the Properties ordinals, the CREATE TABLE text, the bind
 * indexes (ordinal plus one) and the cursor reads (offset plus ordinal), so a column that is added
 * or moved must change in all four. Entities passing through attachEntity receive the session they
 * need for lazy relations. The cached query serves the HDWallet-to-accounts lookup by
 * HD_WALLET_ID.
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
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountIndex = new Property(1, String.class, "accountIndex", false, "ACCOUNT_INDEX");
        public final static Property HdWalletId = new Property(2, Long.class, "hdWalletId", false, "HD_WALLET_ID");
    }

    /**
     * Kept here only to hand to each attached Account. It is null when the DAO is built with the
     * single-argument constructor, and attached entities then get a null session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and reused for every later one, guarded by this
     * DAO's monitor.
     */
    private Query<Account> hDWallet_AccountsQuery;

    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no
        // id gets one assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_INDEX\" TEXT," + // 1: accountIndex
                "\"HD_WALLET_ID\" INTEGER);"); // 2: hdWalletId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Clearing first matters because the statement may be reused. A field that is null now
        // would otherwise keep the value bound for the previous entity, while an unbound parameter
        // reads as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountIndex = entity.getAccountIndex();
        if (accountIndex != null) {
            stmt.bindString(2, accountIndex);
        }
 
        Long hdWalletId = entity.getHdWalletId();
        if (hdWalletId != null) {
            stmt.bindLong(3, hdWalletId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement; the two
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountIndex = entity.getAccountIndex();
        if (accountIndex != null) {
            stmt.bindString(2, accountIndex);
        }
 
        Long hdWalletId = entity.getHdWalletId();
        if (hdWalletId != null) {
            stmt.bindLong(3, hdWalletId);
        }
    }

    @Override
    protected final void attachEntity(Account entity) {
        super.attachEntity(entity);
        // Giving the entity this DAO's session lets relation getters on Account load related rows
        // later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 4 the key is read
        // from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than 0 or an empty string, so a row with
        // HD_WALLET_ID NULL yields hdWalletId null.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountIndex
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // hdWalletId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites an existing instance in place, so references held elsewhere see the reloaded
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountIndex(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHdWalletId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // rowId is the row's SQLite rowid, written back so the entity carries its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Account entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Account entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "accounts" to-many relationship of HDWallet. */
    public List<Account> _queryHDWallet_Accounts(Long hdWalletId) {
        // Only building the shared query is locked; each call then works on its own per-thread
        // copy.
        synchronized (this) {
            if (hDWallet_AccountsQuery == null) {
                QueryBuilder<Account> queryBuilder = queryBuilder();
                // The null in eq is a placeholder parameter; setParameter below replaces it with
                // the wallet id on each call.
                queryBuilder.where(Properties.HdWalletId.eq(null));
                hDWallet_AccountsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter cannot
        // disturb a query another thread is running.
        Query<Account> query = hDWallet_AccountsQuery.forCurrentThread();
        query.setParameter(0, hdWalletId);
        return query.list();
    }

}
