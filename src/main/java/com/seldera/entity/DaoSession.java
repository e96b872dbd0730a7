/*
 * Builds one database session that holds a DAO for each of fourteen entity types. The constructor
 * takes a template config per DAO class from the map, clones it and sets up its identity scope,
 * builds the DAO on that config and this session, then registers the DAO under its entity class so
 * that generic session calls reach it. The getters hand out those same DAO instances. clear()
 * empties every identity scope, dropping objects cached by this session while leaving the tables
 * untouched.
 */
package com.seldera.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AbstractDaoSession for any generated entity.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs; each DAO below is built on one of them, so its identity scope is the
     * one clear() empties.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig addressLabelDaoConfig;
    private final DaoConfig chainDaoConfig;
    private final DaoConfig coinDaoConfig;
    private final DaoConfig currencyTypeDaoConfig;
    private final DaoConfig exchangeRateDaoConfig;
    private final DaoConfig f2fSignOrderDaoConfig;
    private final DaoConfig fiatRateDaoConfig;
    private final DaoConfig hDWalletDaoConfig;
    private final DaoConfig pairedDeviceDaoConfig;
    private final DaoConfig shapeShiftSupportCoinDaoConfig;
    private final DaoConfig txHistoryDaoConfig;
    private final DaoConfig walletDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * DAO and shares its identity scope.
     */
    private final AccountDao accountDao;
    private final AddressDao addressDao;
    private final AddressLabelDao addressLabelDao;
    private final ChainDao chainDao;
    private final CoinDao coinDao;
    private final CurrencyTypeDao currencyTypeDao;
    private final ExchangeRateDao exchangeRateDao;
    private final F2fSignOrderDao f2fSignOrderDao;
    private final FiatRateDao fiatRateDao;
    private final HDWalletDao hDWalletDao;
    private final PairedDeviceDao pairedDeviceDao;
    private final ShapeShiftSupportCoinDao shapeShiftSupportCoinDao;
    private final TxHistoryDao txHistoryDao;
    private final WalletDao walletDao;

    /**
     * The map must hold a config for each of the fourteen DAO classes: a missing entry makes get
     * return null, and the clone call then throws a NullPointerException. The type decides which
     * identity scope initIdentityScope sets up on every config.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's template as it was, so the same map can build further sessions,
        // each with its own identity scope; initIdentityScope then runs on the clone.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        addressLabelDaoConfig = daoConfigMap.get(AddressLabelDao.class).clone();
        addressLabelDaoConfig.initIdentityScope(type);

        chainDaoConfig = daoConfigMap.get(ChainDao.class).clone();
        chainDaoConfig.initIdentityScope(type);

        coinDaoConfig = daoConfigMap.get(CoinDao.class).clone();
        coinDaoConfig.initIdentityScope(type);

        currencyTypeDaoConfig = daoConfigMap.get(CurrencyTypeDao.class).clone();
        currencyTypeDaoConfig.initIdentityScope(type);

        exchangeRateDaoConfig = daoConfigMap.get(ExchangeRateDao.class).clone();
        exchangeRateDaoConfig.initIdentityScope(type);

        f2fSignOrderDaoConfig = daoConfigMap.get(F2fSignOrderDao.class).clone();
        f2fSignOrderDaoConfig.initIdentityScope(type);

        fiatRateDaoConfig = daoConfigMap.get(FiatRateDao.class).clone();
        fiatRateDaoConfig.initIdentityScope(type);

        hDWalletDaoConfig = daoConfigMap.get(HDWalletDao.class).clone();
        hDWalletDaoConfig.initIdentityScope(type);

        pairedDeviceDaoConfig = daoConfigMap.get(PairedDeviceDao.class).clone();
        pairedDeviceDaoConfig.initIdentityScope(type);

        shapeShiftSupportCoinDaoConfig = daoConfigMap.get(ShapeShiftSupportCoinDao.class).clone();
        shapeShiftSupportCoinDaoConfig.initIdentityScope(type);

        txHistoryDaoConfig = daoConfigMap.get(TxHistoryDao.class).clone();
        txHistoryDaoConfig.initIdentityScope(type);

        walletDaoConfig = daoConfigMap.get(WalletDao.class).clone();
        walletDaoConfig.initIdentityScope(type);

        // The configs must be complete before this point because each DAO is built on its config;
        // passing this gives each DAO its session.
        accountDao = new AccountDao(accountDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        addressLabelDao = new AddressLabelDao(addressLabelDaoConfig, this);
        chainDao = new ChainDao(chainDaoConfig, this);
        coinDao = new CoinDao(coinDaoConfig, this);
        currencyTypeDao = new CurrencyTypeDao(currencyTypeDaoConfig, this);
        exchangeRateDao = new ExchangeRateDao(exchangeRateDaoConfig, this);
        f2fSignOrderDao = new F2fSignOrderDao(f2fSignOrderDaoConfig, this);
        fiatRateDao = new FiatRateDao(fiatRateDaoConfig, this);
        hDWalletDao = new HDWalletDao(hDWalletDaoConfig, this);
        pairedDeviceDao = new PairedDeviceDao(pairedDeviceDaoConfig, this);
        shapeShiftSupportCoinDao = new ShapeShiftSupportCoinDao(shapeShiftSupportCoinDaoConfig, this);
        txHistoryDao = new TxHistoryDao(txHistoryDaoConfig, this);
        walletDao = new WalletDao(walletDaoConfig, this);

        // Registration maps an entity class to its DAO, so session-level calls such as insert or
        // load on an Account object are sent to accountDao; a class left unregistered would have
        // no DAO to reach there.
        registerDao(Account.class, accountDao);
        registerDao(Address.class, addressDao);
        registerDao(AddressLabel.class, addressLabelDao);
        registerDao(Chain.class, chainDao);
        registerDao(Coin.class, coinDao);
        registerDao(CurrencyType.class, currencyTypeDao);
        registerDao(ExchangeRate.class, exchangeRateDao);
        registerDao(F2fSignOrder.class, f2fSignOrderDao);
        registerDao(FiatRate.class, fiatRateDao);
        registerDao(HDWallet.class, hDWalletDao);
        registerDao(PairedDevice.class, pairedDeviceDao);
        registerDao(ShapeShiftSupportCoin.class, shapeShiftSupportCoinDao);
        registerDao(TxHistory.class, txHistoryDao);
        registerDao(Wallet.class, walletDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads build fresh objects from the
     * database instead of returning cached ones; no rows are changed.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        addressDaoConfig.clearIdentityScope();
        addressLabelDaoConfig.clearIdentityScope();
        chainDaoConfig.clearIdentityScope();
        coinDaoConfig.clearIdentityScope();
        currencyTypeDaoConfig.clearIdentityScope();
        exchangeRateDaoConfig.clearIdentityScope();
        f2fSignOrderDaoConfig.clearIdentityScope();
        fiatRateDaoConfig.clearIdentityScope();
        hDWalletDaoConfig.clearIdentityScope();
        pairedDeviceDaoConfig.clearIdentityScope();
        shapeShiftSupportCoinDaoConfig.clearIdentityScope();
        txHistoryDaoConfig.clearIdentityScope();
        walletDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor, the same instance on every call.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AddressLabelDao getAddressLabelDao() {
        return addressLabelDao;
    }

    public ChainDao getChainDao() {
        return chainDao;
    }

    public CoinDao getCoinDao() {
        return coinDao;
    }

    public CurrencyTypeDao getCurrencyTypeDao() {
        return currencyTypeDao;
    }

    public ExchangeRateDao getExchangeRateDao() {
        return exchangeRateDao;
    }

    public F2fSignOrderDao getF2fSignOrderDao() {
        return f2fSignOrderDao;
    }

    public FiatRateDao getFiatRateDao() {
        return fiatRateDao;
    }

    public HDWalletDao getHDWalletDao() {
        return hDWalletDao;
    }

    public PairedDeviceDao getPairedDeviceDao() {
        return pairedDeviceDao;
    }

    public ShapeShiftSupportCoinDao getShapeShiftSupportCoinDao() {
        return shapeShiftSupportCoinDao;
    }

    public TxHistoryDao getTxHistoryDao() {
        return txHistoryDao;
    }

    /**
     * As with the other getters, no new DAO is created; changes made through it share this
     * session's identity scope.
     */
    public WalletDao getWalletDao() {
        return walletDao;
    }

}
