/*
 * Ties the schema together by creating or dropping every table through each DAO's static DDL
 * method. It also registers each DAO class so AbstractDaoMaster can build the per-table
 * configuration map that every new DaoSession shares. OpenHelper hands SCHEMA_VERSION to Android's
 * open helper, which runs onCreate on a database that has no tables yet. The create, drop and
 * register lists must name the same classes, so that every created table has a registered DAO.
 */
package com.seldera.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 47): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Android's open helper compares this number with the version stored in the database file to
     * choose between creating and upgrading, so a schema change needs this number raised.
     */
    public static final int SCHEMA_VERSION = 47;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped and only missing ones are
        // created.
        AccountDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        AddressLabelDao.createTable(db, ifNotExists);
        ChainDao.createTable(db, ifNotExists);
        CoinDao.createTable(db, ifNotExists);
        CurrencyTypeDao.createTable(db, ifNotExists);
        ExchangeRateDao.createTable(db, ifNotExists);
        F2fSignOrderDao.createTable(db, ifNotExists);
        FiatRateDao.createTable(db, ifNotExists);
        HDWalletDao.createTable(db, ifNotExists);
        PairedDeviceDao.createTable(db, ifNotExists);
        ShapeShiftSupportCoinDao.createTable(db, ifNotExists);
        TxHistoryDao.createTable(db, ifNotExists);
        WalletDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        AddressLabelDao.dropTable(db, ifExists);
        ChainDao.dropTable(db, ifExists);
        CoinDao.dropTable(db, ifExists);
        CurrencyTypeDao.dropTable(db, ifExists);
        ExchangeRateDao.dropTable(db, ifExists);
        F2fSignOrderDao.dropTable(db, ifExists);
        FiatRateDao.dropTable(db, ifExists);
        HDWalletDao.dropTable(db, ifExists);
        PairedDeviceDao.dropTable(db, ifExists);
        ShapeShiftSupportCoinDao.dropTable(db, ifExists);
        TxHistoryDao.dropTable(db, ifExists);
        WalletDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass builds a DaoConfig for each class from its Properties. These configs make
     * up the daoConfigMap passed to every session.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(AddressLabelDao.class);
        registerDaoClass(ChainDao.class);
        registerDaoClass(CoinDao.class);
        registerDaoClass(CurrencyTypeDao.class);
        registerDaoClass(ExchangeRateDao.class);
        registerDaoClass(F2fSignOrderDao.class);
        registerDaoClass(FiatRateDao.class);
        registerDaoClass(HDWalletDao.class);
        registerDaoClass(PairedDeviceDao.class);
        registerDaoClass(ShapeShiftSupportCoinDao.class);
        registerDaoClass(TxHistoryDao.class);
        registerDaoClass(WalletDao.class);
    }

    /**
     * Session scope keeps one object per key within the session, so two loads of the same row
     * return the same instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate only runs on a new, empty database, where IF NOT
            // EXISTS would have nothing to skip.
            createAllTables(db, false);
        }
    }

}
