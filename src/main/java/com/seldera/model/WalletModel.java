/*
 * Keeps a per-coin key tree (HD wallet, account, chain, address) in the app's database, fed from
 * React Native bridge maps, and derives flat Wallet rows from it that carry balances, labels and
 * rate-based totals. The addHdWallets methods parse a nested "data" array into lists keyed by
 * joined indexes. They then save one level at a time, dropping rows already stored and reloading
 * each level so the next level can take its generated ids. addWallets rebuilds Wallet rows from
 * the stored tree, and updateWalletCurrency later fills in their balances. Totals and fiat values
 * come from grouping wallets by their linked currency type and multiplying by stored exchange and
 * fiat rates.
 */
package com.seldera.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldera.MainApplication;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.TotalWallet;
import com.seldera.bean.Transaction;
import com.seldera.bean.UpdateBalance;
import com.seldera.entity.Account;
import com.seldera.entity.AccountDao;
import com.seldera.entity.Address;
import com.seldera.entity.AddressDao;
import com.seldera.entity.AddressLabel;
import com.seldera.entity.AddressLabelDao;
import com.seldera.entity.Chain;
import com.seldera.entity.ChainDao;
import com.seldera.entity.CurrencyType;
import com.seldera.entity.CurrencyTypeDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.HDWallet;
import com.seldera.entity.HDWalletDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Every DAO comes from the one DaoSession that MainApplication holds, so rows written here are the
 * rows any other code using that session reads. No method here opens an outer transaction: the
 * multi-step methods save level by level, so a failure midway leaves the earlier levels stored.
 */
@SuppressWarnings("All")
public class WalletModel {
    /**
     * Needed for SharedPreferences access: the local currency preference, the shown-coin set and
     * the A/B test variant are all read or written through it.
     */
    private Context context;
    private HDWalletDao hdWalletDao;
    private AccountDao accountDao;
    private ChainDao chainDao;
    private AddressDao addressDao;
    private WalletDao walletDao;
    private ExchangeRateDao exchangeRateDao;
    private CurrencyTypeDao currencyTypeDao;
    private AddressLabelDao addressLabelDao;
    /**
     * Supplies user coin ordering, display names and symbols for getCoinTypes and getTotalWallets.
     */
    CoinModel coinModel;
    private FiatRateDao fiatRateDao;
    DaoSession daoSession;

    /**
     * The application context must be a MainApplication, or the cast throws ClassCastException;
     * the DAOs and CoinModel are created once here and reused by every method.
     */
    public WalletModel(Context context) {
        this.context = context;
        MainApplication app = (MainApplication) context.getApplicationContext();
        daoSession = app.getDaoSession();
        this.hdWalletDao = daoSession.getHDWalletDao();
        this.accountDao = daoSession.getAccountDao();
        this.chainDao = daoSession.getChainDao();
        this.addressDao = daoSession.getAddressDao();
        this.walletDao = daoSession.getWalletDao();
        this.exchangeRateDao = daoSession.getExchangeRateDao();
        this.currencyTypeDao = daoSession.getCurrencyTypeDao();
        this.addressLabelDao = daoSession.getAddressLabelDao();
        coinModel = new CoinModel(context);
        this.fiatRateDao = daoSession.getFiatRateDao();
    }


    /**
     * Replaces the whole fiat rate table with the entries under the "USD" key, each read as a
     * currency name mapped to a number string. For input {"USD": {"EUR": "0.92"}} one row EUR =
     * 0.92 is stored, and getFiatRate later uses that number as a multiplier. A value that is not
     * a number makes Double.parseDouble throw after deleteAll has already run, which leaves the
     * table empty.
     */
    public void insertFiatRate(ReadableMap result) {
        // Without a "USD" entry the method returns before deleting, so the stored rates stay as
        // they were.
        if (!result.hasKey("USD")) {
            return;
        }
        fiatRateDao.deleteAll();

        ReadableMap fiatRates = result.getMap("USD");
        HashMap<String, Object> fiatRateHashMap = fiatRates.toHashMap();
        Iterator<String> iterator = fiatRateHashMap.keySet().iterator();
        List<FiatRate> fiatRateList = new ArrayList<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // toHashMap only supplies the keys; each value is read again with getString, so the
            // input is expected to hold the rates as strings.
            FiatRate fiatRate = new FiatRate(null, key, Double.parseDouble(fiatRates.getString(key)));
            fiatRateList.add(fiatRate);
        }
        fiatRateDao.saveInTx(fiatRateList);
        // The first load also sets the local currency to "USD" when none is stored, so getFiatRate
        // has a name to look up.
        if (TextUtils.isEmpty(SharedPreferencesUtils.readLocalCurrencyPref(context))) {
            SharedPreferencesUtils.restoreLocalCurrencyPref(context, "USD");
        }
    }

    /**
     * Reports whether the response's "data" array has at least one entry; an empty array gives
     * false.
     */
    public boolean isSyncAddress(ReadableMap resp) {
        boolean isSuccess = false;
        ReadableArray data = resp.getArray("data");
        if (data.size() > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * Expects {"data": [{"coinType", "account": [{"index", "chain": [{"index", "address":
     * [{"index", "value"}]}]}]}]}. The parse phase only builds unsaved entities. The save phase
     * then walks HD wallets, currency types, accounts, chains and addresses in that order, because
     * each child needs its parent's database id, which exists only after the parent is saved and
     * reloaded. Rows already stored are skipped at every level, so a second call with the same
     * input adds nothing.
     */
    public void addHdWallets(ReadableMap input) {
        int i = 0;
        List<HDWallet> hdWallets = new LinkedList<>();
        List<Account> accounts = new LinkedList<>();
        List<Chain> chains = new LinkedList<>();
        List<Address> addresses = new LinkedList<>();
        List<CurrencyType> currencyTypes = new LinkedList<>();

        // Parsed children are grouped by their parents' indexes joined without a separator:
        // accounts by coin type, chains by coin type plus account index, addresses by all three.
        // With coin type "3C", account "00" and chain "01", chains go under "3C00" and addresses
        // under "3C0001".
        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        ReadableArray data = input.getArray("data");
        while (i < data.size()) {
            //save coinType
            String coinType = data.getMap(i).getString("coinType");
            HDWallet hdWallet = new HDWallet();
            hdWallet.setCoinType(coinType);
            hdWallets.add(hdWallet);

            //init currencyType
            CurrencyType currencyType = new CurrencyType();
            currencyType.setCoinType(coinType);
            currencyType.setEnable(true);
            // The order number is the entry's position in the input, so the first coin gets 0; it
            // only takes effect for coin types not yet stored, since existing ones are dropped
            // before saving.
            currencyType.setOrderNumber(i);
            currencyTypes.add(currencyType);

            //save account
            ReadableArray accountArray = data.getMap(i).getArray("account");
            int j = 0;
            while (j < accountArray.size()) {
                String accountIndex = accountArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(accountIndex);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<Account>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }

                //save chain
                ReadableArray chainArray = accountArray.getMap(j).getArray("chain");
                int k = 0;
                while (k < chainArray.size()) {
                    String chainIndex = chainArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + accountIndex) == null) {
                        chainsMap.put(coinType + accountIndex, new LinkedList<Chain>());
                        chainsMap.get(coinType + accountIndex).add(chain);
                    } else {
                        chainsMap.get(coinType + accountIndex).add(chain);
                    }

                    //save address
                    ReadableArray addressArray = chainArray.getMap(k).getArray("address");
                    int m = 0;
                    while (m < addressArray.size()) {
                        String addressIndex = addressArray.getMap(m).getString("index");
                        String addressValue = addressArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressValue);

                        // Addresses are grouped by coin type, account index and chain index, so
                        // each account's chain receives only its own address list when chains are
                        // matched at 295.
                        if (addressesMap.get(coinType + accountIndex + chainIndex) == null) {
                            addressesMap.put(coinType + accountIndex + chainIndex, new LinkedList<Address>());
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        }

                        m++;
                    }
                    k++;
                }
                j++;
            }
            i++;
        }

        if (!hdWallets.isEmpty()) {
            // Iterating from the end lets remove(m) drop an element without shifting the ones
            // still to be checked; every level below uses the same pattern.
            for (int m = hdWallets.size() - 1; m >= 0; m--) {
                List<HDWallet> hdW = hdWalletDao.queryBuilder()
                        .where(HDWalletDao.Properties.CoinType.eq(hdWallets.get(m).getCoinType()))
                        .list();
                // A coin type that already has an HD wallet row is not inserted again; its
                // existing row is reused when accounts are attached below.
                if (!hdW.isEmpty()) {
                    hdWallets.remove(m);
                }
            }
            if (!hdWallets.isEmpty()) {
                hdWalletDao.saveInTx(hdWallets);
            }
        }

        if (!currencyTypes.isEmpty()) {
            for (int m = currencyTypes.size() - 1; m >= 0; m--) {
                List<CurrencyType> currencyT = currencyTypeDao.queryBuilder()
                        .where(CurrencyTypeDao.Properties.CoinType.eq(currencyTypes.get(m).getCoinType()))
                        .list();
                if (!currencyT.isEmpty()) {
                    currencyTypes.remove(m);
                }
            }
            if (!currencyTypes.isEmpty()) {
                currencyTypeDao.saveInTx(currencyTypes);
            }
        }

        // All HD wallets are reloaded, not just the new ones. accountsMap is keyed by coin type
        // alone, and the parsed accounts must receive the id of whichever row holds their coin
        // type, old or new.
        List<HDWallet> hdWallets1 = hdWalletDao.loadAll();
        if (!(hdWallets1 == null || hdWallets1.isEmpty())) {
            for (HDWallet hdWallet : hdWallets1) {
                List<Account> ac = accountsMap.get(hdWallet.getCoinType());
                if (!(ac == null || ac.isEmpty())) {
                    for (Account accounts2 : ac) {
                        // The contains check keeps one parsed account from being queued twice when
                        // two stored rows share a coin type, so the account keeps the id of the
                        // first such row.
                        if (!accounts.contains(accounts2)) {
                            accounts2.setHdWalletId(hdWallet.getId());
                            accounts.add(accounts2);
                        }
                    }
                }
            }
        }
        // An account counts as stored when a row with the same index already belongs to the same
        // HD wallet id; only the others are saved.
        if (!accounts.isEmpty()) {
            for (int m = accounts.size() - 1; m >= 0; m--) {
                List<Account> ac = accountDao.queryBuilder()
                        .where(AccountDao.Properties.AccountIndex.eq(accounts.get(m).getAccountIndex()))
                        .where(AccountDao.Properties.HdWalletId.eq(accounts.get(m).getHdWalletId()))
                        .list();

                if (!ac.isEmpty()) {
                    accounts.remove(m);
                }
            }
            if (!accounts.isEmpty()) {
                accountDao.saveInTx(accounts);
            }
        }

        // Chains are matched to stored accounts by rebuilding the coin type plus account index key
        // from the account's HD wallet relation, the same key used while parsing.
        List<Account> accounts1 = accountDao.loadAll();
        if (!(accounts1 == null || accounts1.isEmpty())) {
            for (Account account : accounts1) {
                List<Chain> list = chainsMap.get(account.getHdWallet().getCoinType() + account.getAccountIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Chain chains2 : list) {
                        if (!chains.contains(chains2)) {
                            chains2.setAccountId(account.getId());
                            chains.add(chains2);
                        }
                    }
                }
            }
        }
        if (!chains.isEmpty()) {
            // A chain counts as stored when its account id and chain index both match an existing
            // row.
            for (int m = chains.size() - 1; m >= 0; m--) {
                List<Chain> c = chainDao.queryBuilder()
                        .where(ChainDao.Properties.AccountId.eq(chains.get(m).getAccountId()))
                        .where(ChainDao.Properties.ChainIndex.eq(chains.get(m).getChainIndex()))
                        .list();

                if (!c.isEmpty()) {
                    chains.remove(m);
                }
            }
            if (!chains.isEmpty()) {
                chainDao.saveInTx(chains);
            }
        }

        List<Chain> chains1 = chainDao.loadAll();
        if (!(chains1 == null || chains1.isEmpty())) {
            for (Chain chain : chains1) {
                List<Address> list = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Address address : list) {
                        if (!addresses.contains(address)) {
                            address.setChainId(chain.getId());
                            addresses.add(address);
                        }
                    }
                }
            }
        }
        // An address is dropped only when value, index and chain id all match a stored row; the
        // same value under another index or chain is saved as a new row.
        if (!addresses.isEmpty()) {
            for (int m = addresses.size() - 1; m >= 0; m--) {
                List<Address> a = addressDao.queryBuilder()
                        .where(AddressDao.Properties.Value.eq(addresses.get(m).getValue()))
                        .where(AddressDao.Properties.AddressIndex.eq(addresses.get(m).getAddressIndex()))
                        .where(AddressDao.Properties.ChainId.eq(addresses.get(m).getChainId()))
                        .list();

                if (!a.isEmpty()) {
                    addresses.remove(m);
                }
            }
            if (!addresses.isEmpty()) {
                addressDao.saveInTx(addresses);
            }
        }
    }


    /**
     * Runs the same parse and save pipeline as addHdWallets, then rebuilds Wallet rows for one
     * coin only, leaving other coins' Wallet rows and balances untouched.
     */
    public void addHdWalletsSingle(ReadableMap input) {
        int i = 0;
        // Starts empty so that an input with no entries skips the final addWallets call.
        String coinType = "";
        List<HDWallet> hdWallets = new LinkedList<>();
        List<Account> accounts = new LinkedList<>();
        List<Chain> chains = new LinkedList<>();
        List<Address> addresses = new LinkedList<>();
        List<CurrencyType> currencyTypes = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        ReadableArray data = input.getArray("data");
        while (i < data.size()) {
            //save coinType
            coinType = data.getMap(i).getString("coinType");
            HDWallet hdWallet = new HDWallet();
            hdWallet.setCoinType(coinType);
            hdWallets.add(hdWallet);

            //init currencyType
            CurrencyType currencyType = new CurrencyType();
            currencyType.setCoinType(coinType);
            currencyType.setEnable(true);
            currencyType.setOrderNumber(i);
            currencyTypes.add(currencyType);

            //save account
            ReadableArray accountArray = data.getMap(i).getArray("account");
            int j = 0;
            while (j < accountArray.size()) {
                String accountIndex = accountArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(accountIndex);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<Account>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }

                //save chain
                ReadableArray chainArray = accountArray.getMap(j).getArray("chain");
                int k = 0;
                while (k < chainArray.size()) {
                    String chainIndex = chainArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + accountIndex) == null) {
                        chainsMap.put(coinType + accountIndex, new LinkedList<Chain>());
                        chainsMap.get(coinType + accountIndex).add(chain);
                    } else {
                        chainsMap.get(coinType + accountIndex).add(chain);
                    }

                    //save address
                    ReadableArray addressArray = chainArray.getMap(k).getArray("address");
                    int m = 0;
                    while (m < addressArray.size()) {
                        String addressIndex = addressArray.getMap(m).getString("index");
                        String addressValue = addressArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressValue);

                        if (addressesMap.get(coinType + accountIndex + chainIndex) == null) {
                            addressesMap.put(coinType + accountIndex + chainIndex, new LinkedList<Address>());
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        }

                        m++;
                    }
                    k++;
                }
                j++;
            }
            i++;
        }

        if (!hdWallets.isEmpty()) {
            for (int m = hdWallets.size() - 1; m >= 0; m--) {
                List<HDWallet> hdW = hdWalletDao.queryBuilder()
                        .where(HDWalletDao.Properties.CoinType.eq(hdWallets.get(m).getCoinType()))
                        .list();
                if (!hdW.isEmpty()) {
                    hdWallets.remove(m);
                }
            }
            if (!hdWallets.isEmpty()) {
                hdWalletDao.saveInTx(hdWallets);
            }
        }

        if (!currencyTypes.isEmpty()) {
            for (int m = currencyTypes.size() - 1; m >= 0; m--) {
                List<CurrencyType> currencyT = currencyTypeDao.queryBuilder()
                        .where(CurrencyTypeDao.Properties.CoinType.eq(currencyTypes.get(m).getCoinType()))
                        .list();
                if (!currencyT.isEmpty()) {
                    currencyTypes.remove(m);
                }
            }
            if (!currencyTypes.isEmpty()) {
                currencyTypeDao.saveInTx(currencyTypes);
            }
        }

        List<HDWallet> hdWallets1 = hdWalletDao.loadAll();
        if (!(hdWallets1 == null || hdWallets1.isEmpty())) {
            for (HDWallet hdWallet : hdWallets1) {
                List<Account> ac = accountsMap.get(hdWallet.getCoinType());
                if (!(ac == null || ac.isEmpty())) {
                    for (Account accounts2 : ac) {
                        if (!accounts.contains(accounts2)) {
                            accounts2.setHdWalletId(hdWallet.getId());
                            accounts.add(accounts2);
                        }
                    }
                }
            }
        }
        if (!accounts.isEmpty()) {
            for (int m = accounts.size() - 1; m >= 0; m--) {
                List<Account> ac = accountDao.queryBuilder()
                        .where(AccountDao.Properties.AccountIndex.eq(accounts.get(m).getAccountIndex()))
                        .where(AccountDao.Properties.HdWalletId.eq(accounts.get(m).getHdWalletId()))
                        .list();

                if (!ac.isEmpty()) {
                    accounts.remove(m);
                }
            }
            if (!accounts.isEmpty()) {
                accountDao.saveInTx(accounts);
            }
        }

        List<Account> accounts1 = accountDao.loadAll();
        if (!(accounts1 == null || accounts1.isEmpty())) {
            for (Account account : accounts1) {
                String accountCoinType = account.getHdWallet().getCoinType();
                List<Chain> list = chainsMap.get(accountCoinType + account.getAccountIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Chain chains2 : list) {
                        if (!chains.contains(chains2)) {
                            chains2.setAccountId(account.getId());
                            chains.add(chains2);
                        }
                    }
                }
            }
        }
        if (!chains.isEmpty()) {
            for (int m = chains.size() - 1; m >= 0; m--) {
                List<Chain> c = chainDao.queryBuilder()
                        .where(ChainDao.Properties.AccountId.eq(chains.get(m).getAccountId()))
                        .where(ChainDao.Properties.ChainIndex.eq(chains.get(m).getChainIndex()))
                        .list();

                if (!c.isEmpty()) {
                    chains.remove(m);
                }
            }
            if (!chains.isEmpty()) {
                chainDao.saveInTx(chains);
            }
        }

        List<Chain> chains1 = chainDao.loadAll();
        if (!(chains1 == null || chains1.isEmpty())) {
            for (Chain chain : chains1) {
                String chainCoinType = chain.getAccount().getHdWallet().getCoinType();
                List<Address> list = addressesMap.get(chainCoinType + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Address address : list) {
                        if (!addresses.contains(address)) {
                            address.setChainId(chain.getId());
                            addresses.add(address);
                        }
                    }
                }
            }
        }
        if (!addresses.isEmpty()) {
            for (int m = addresses.size() - 1; m >= 0; m--) {
                List<Address> a = addressDao.queryBuilder()
                        .where(AddressDao.Properties.Value.eq(addresses.get(m).getValue()))
                        .where(AddressDao.Properties.AddressIndex.eq(addresses.get(m).getAddressIndex()))
                        .where(AddressDao.Properties.ChainId.eq(addresses.get(m).getChainId()))
                        .list();

                if (!a.isEmpty()) {
                    addresses.remove(m);
                }
            }
            if (!addresses.isEmpty()) {
                addressDao.saveInTx(addresses);
            }
        }

        if (!TextUtils.isEmpty(coinType)) {
            // At this point coinType holds the coin type of the last input entry, so the wallets
            // rebuilt here belong to that coin.
            this.addWallets(coinType);
        }
    }

    /**
     * Repairs coins whose Wallet rows lack addresses. It creates no HD wallets or currency types;
     * it only attaches the parsed accounts, chains and addresses to HD wallets whose coin type
     * getFailedCoins reports. After the tree is saved, each failed coin's Wallet rows are rebuilt.
     * When the input carries accounts for "3C", every stored ether-family token is deleted and
     * regenerated from the "3C" wallets.
     */
    public void addHdWalletsForFailedCoins(ReadableMap input) {

        // step1: get failed coins from HDWallet
        List<String> coins = getFailedCoins();

        int i = 0;

        List<Account> accounts = new LinkedList<>();
        List<Chain> chains = new LinkedList<>();
        List<Address> addresses = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        // step2: fill accountsMap, chainsMap, addressesMap;
        ReadableArray data = input.getArray("data");
        List<String> ether = null;
        while (i < data.size()) {

            // save account
            ReadableArray accountArray = data.getMap(i).getArray("account");
            String coinType = data.getMap(i).getString("coinType");
            // An input entry with no accounts removes its coin from the failed list, compared
            // ignoring case, so this call touches neither its tree nor its Wallet rows.
            if (accountArray.size() == 0) {
                for (int idx = coins.size() - 1; idx >= 0; idx--) {
                    if (coinType.equalsIgnoreCase(coins.get(idx))) {
                        coins.remove(idx);
                        break;
                    }
                }
                i++;
                continue;

            }
            // The ether-family token list is only taken when "3C" arrives with accounts; otherwise
            // step3 is skipped.
            if (coinType.equals("3C")) {
                ether = getFailedEtherFamily();
            }

            int j = 0;
            while (j < accountArray.size()) {
                String accountIndex = accountArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(accountIndex);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<Account>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }

                //save chain
                ReadableArray chainArray = accountArray.getMap(j).getArray("chain");
                int k = 0;
                while (k < chainArray.size()) {
                    String chainIndex = chainArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + accountIndex) == null) {
                        chainsMap.put(coinType + accountIndex, new LinkedList<Chain>());
                        chainsMap.get(coinType + accountIndex).add(chain);
                    } else {
                        chainsMap.get(coinType + accountIndex).add(chain);
                    }

                    //save address
                    ReadableArray addressArray = chainArray.getMap(k).getArray("address");
                    int m = 0;
                    while (m < addressArray.size()) {
                        String addressIndex = addressArray.getMap(m).getString("index");
                        String addressValue = addressArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressValue);

                        if (addressesMap.get(coinType + accountIndex + chainIndex) == null) {
                            addressesMap.put(coinType + accountIndex + chainIndex, new LinkedList<Address>());
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + accountIndex + chainIndex).add(address);
                        }

                        m++;
                    }
                    k++;
                }
                j++;
            }
            i++;
        }

        // Only HD wallets of the failed coins are used, so parsed accounts for any other coin type
        // in the input are never saved.
        List<HDWallet> hdWallets1 = hdWalletDao.queryBuilder()
                .where(HDWalletDao.Properties.CoinType.in(coins))
                .list();
        if (!(hdWallets1 == null || hdWallets1.isEmpty())) {
            for (HDWallet hdWallet : hdWallets1) {
                List<Account> ac = accountsMap.get(hdWallet.getCoinType());
                if (!(ac == null || ac.isEmpty())) {
                    for (Account accounts2 : ac) {
                        if (!accounts.contains(accounts2)) {
                            accounts2.setHdWalletId(hdWallet.getId());
                            accounts.add(accounts2);
                        }
                    }
                }
            }
        }
        if (!accounts.isEmpty()) {
            for (int m = accounts.size() - 1; m >= 0; m--) {
                List<Account> ac = accountDao.queryBuilder()
                        .where(AccountDao.Properties.AccountIndex.eq(accounts.get(m).getAccountIndex()))
                        .where(AccountDao.Properties.HdWalletId.eq(accounts.get(m).getHdWalletId()))
                        .list();

                if (!ac.isEmpty()) {
                    accounts.remove(m);
                }
            }
            if (!accounts.isEmpty()) {
                accountDao.saveInTx(accounts);
            }
        }

        List<Long> ids = new ArrayList<>();
        for (HDWallet hdWallet : hdWallets1) {
            ids.add(hdWallet.getId());
        }
        // Accounts, and then chains, are reloaded only for the failed coins' HD wallets through
        // their ids, so other coins' stored rows are never matched against the parsed maps.
        List<Account> accounts1 = accountDao.queryBuilder()
                .where(AccountDao.Properties.HdWalletId.in(ids))
                .list();
        if (!(accounts1 == null || accounts1.isEmpty())) {
            for (Account account : accounts1) {
                List<Chain> list = chainsMap.get(account.getHdWallet().getCoinType() + account.getAccountIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Chain chains2 : list) {
                        if (!chains.contains(chains2)) {
                            chains2.setAccountId(account.getId());
                            chains.add(chains2);
                        }
                    }
                }
            }
        }
        if (!chains.isEmpty()) {
            for (int m = chains.size() - 1; m >= 0; m--) {
                List<Chain> c = chainDao.queryBuilder()
                        .where(ChainDao.Properties.AccountId.eq(chains.get(m).getAccountId()))
                        .where(ChainDao.Properties.ChainIndex.eq(chains.get(m).getChainIndex()))
                        .list();

                if (!c.isEmpty()) {
                    chains.remove(m);
                }
            }
            if (!chains.isEmpty()) {
                chainDao.saveInTx(chains);
            }
        }

        List<Long> ids1 = new ArrayList<>();
        for (Account account : accounts1) {
            ids1.add(account.getId());
        }

        List<Chain> chains1 = chainDao.queryBuilder()
                .where(ChainDao.Properties.AccountId.in(ids1))
                .list();
        if (!(chains1 == null || chains1.isEmpty())) {
            for (Chain chain : chains1) {
                List<Address> list = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (!(list == null || list.isEmpty())) {
                    for (Address address : list) {
                        if (!addresses.contains(address)) {
                            address.setChainId(chain.getId());
                            addresses.add(address);
                        }
                    }
                }
            }
        }
        if (!addresses.isEmpty()) {
            for (int m = addresses.size() - 1; m >= 0; m--) {
                List<Address> a = addressDao.queryBuilder()
                        .where(AddressDao.Properties.Value.eq(addresses.get(m).getValue()))
                        .where(AddressDao.Properties.AddressIndex.eq(addresses.get(m).getAddressIndex()))
                        .where(AddressDao.Properties.ChainId.eq(addresses.get(m).getChainId()))
                        .list();

                if (!a.isEmpty()) {
                    addresses.remove(m);
                }
            }
            if (!addresses.isEmpty()) {
                addressDao.saveInTx(addresses);
            }
        }


        // Wallet rows are rebuilt per failed coin before step3. When "3C" is among those coins,
        // its rows therefore already carry the new addresses that addHdWalletsByTokenType copies
        // into the tokens.
        for (String coin : coins) {
            this.addWallets(coin);
        }

        // step3: regenerate ether family coins.
        if (ether != null && ether.size() > 0) {
            // Each token's tree and its Wallet, currency type and exchange rate rows are removed
            // first. addHdWallets skips rows that already exist, so without this the rebuild below
            // would add nothing.
            for (String tokenType : ether) {
                deleteHdWalletsByTokenType(tokenType);
            }
            addHdWalletsByTokenType(ether);
        }
    }

    /**
     * Builds a one-coin input for addHdWallets from the Wallet rows of the token's parent coin,
     * then rebuilds the token's Wallet rows, so the token reuses its parent's addresses and key
     * indexes. The input holds at most one account "00" with one chain "00", containing one
     * address per parent wallet that has an address. A token type matching none of the five checks
     * finds no parent wallets, and the method returns without changes.
     */
    public void addHdWalletsByTokenType(String tokenType) {
        Timber.d("token type: %s", tokenType);
        WritableArray addressArray = new WritableNativeArray();
        WritableArray chainArray = new WritableNativeArray();
        WritableArray accountArray = new WritableNativeArray();
        WritableArray dataArray = new WritableNativeArray();

        List<Wallet> wallets = null;
        if (CoinModel.isEtherToken(tokenType)) {
            wallets = getWalletsByKeyIdDesc("3C");
        } else if (CoinModel.isBnbToken(tokenType)) {
            wallets = getWalletsByKeyIdDesc("CA");
        } else if (CoinModel.isOmniToken(tokenType)) {
            List<Wallet> omniWallets = getWalletsByKeyIdDesc("00");
            if (omniWallets.size() > 3) {
                // keep only the three lowest key indexes, in ascending order
                wallets = new ArrayList<>();
                // With five omni wallets ordered by key index 4, 3, 2, 1, 0, i runs 4, 3, 2 and
                // picks key indexes 0, 1 and 2.
                for (int i = omniWallets.size() - 1; i >= omniWallets.size() - 3; i--) {
                    wallets.add(omniWallets.get(i));
                }
            } else {
                wallets = omniWallets;
            }
        } else if (CoinUtils.INSTANCE.isTrc20Token(tokenType)) {
            wallets = getWalletsByKeyIdDesc("C3");
        } else if (CoinUtils.INSTANCE.isBep20Token(tokenType)) {
            wallets = getWalletsByKeyIdDesc("3EC");
        }

        // No parent wallets means nothing is written; this includes a parent coin that has no
        // Wallet rows yet.
        if (wallets == null || wallets.isEmpty()) {
            return;
        }

        for (Wallet wallet : wallets) {
            if (!TextUtils.isEmpty(wallet.getAddress())) {
                WritableMap addressInfo = Arguments.createMap();
                // addWallets later parses this index in base 16 to recover the key index and build
                // the key id, so the string must be the key index in hexadecimal.
                addressInfo.putString("index", StringUtils.algorismToHEXString(wallet.getKeyIndex(), 4));
                addressInfo.putString("value", wallet.getAddress());
                addressArray.pushMap(addressInfo);
            }
        }
        // When every parent wallet lacks an address the account array stays empty, yet the coin
        // entry is still sent. addHdWallets then stores the token's HD wallet and currency type,
        // and addWallets gives it one placeholder Wallet with no address.
        if (addressArray.size() > 0) {
            WritableMap chainInfo = Arguments.createMap();
            chainInfo.putString("index", "00");
            chainInfo.putArray("address", addressArray);
            chainArray.pushMap(chainInfo);
        }
        if (chainArray.size() > 0) {
            WritableMap accountInfo = Arguments.createMap();
            accountInfo.putString("index", "00");
            accountInfo.putArray("chain", chainArray);
            accountArray.pushMap(accountInfo);
        }

        WritableMap coinInfo = Arguments.createMap();
        coinInfo.putString("coinType", tokenType);
        coinInfo.putArray("account", accountArray);
        dataArray.pushMap(coinInfo);

        WritableMap data = Arguments.createMap();
        data.putArray("data", dataArray);
        this.addHdWallets(data);
        this.addWallets(tokenType);
    }

    /**
     * Rebuilds several tokens at once, always from the "3C" Wallet rows whatever family each token
     * belongs to; the parent rows are read once and reused for every token.
     */
    public void addHdWalletsByTokenType(List<String> tokenTypes) {
        if (tokenTypes == null || tokenTypes.size() == 0)
            return;
        List<Wallet> wallets = getWalletsByKeyIdDesc("3C");

        if (wallets == null || wallets.isEmpty()) {
            return;
        }

        for (String tokenType : tokenTypes) {
            // Fresh arrays per token keep one token's addresses out of the next token's input.
            WritableArray addressArray = new WritableNativeArray();
            WritableArray chainArray = new WritableNativeArray();
            WritableArray accountArray = new WritableNativeArray();
            WritableArray dataArray = new WritableNativeArray();
            for (Wallet wallet : wallets) {
                if (!TextUtils.isEmpty(wallet.getAddress())) {
                    WritableMap addressInfo = Arguments.createMap();
                    addressInfo.putString("index", StringUtils.algorismToHEXString(wallet.getKeyIndex(), 4));
                    addressInfo.putString("value", wallet.getAddress());
                    addressArray.pushMap(addressInfo);
                }
            }
            if (addressArray.size() > 0) {
                WritableMap chainInfo = Arguments.createMap();
                chainInfo.putString("index", "00");
                chainInfo.putArray("address", addressArray);
                chainArray.pushMap(chainInfo);
            }
            if (chainArray.size() > 0) {
                WritableMap accountInfo = Arguments.createMap();
                accountInfo.putString("index", "00");
                accountInfo.putArray("chain", chainArray);
                accountArray.pushMap(accountInfo);
            }

            WritableMap coinInfo = Arguments.createMap();
            coinInfo.putString("coinType", tokenType);
            coinInfo.putArray("account", accountArray);
            dataArray.pushMap(coinInfo);

            WritableMap data = Arguments.createMap();
            data.putArray("data", dataArray);
            this.addHdWallets(data);
            this.addWallets(tokenType);
        }
    }

    /**
     * Removes a coin's tree from the addresses up to the HD wallet, then its Wallet, currency type
     * and exchange rate rows. Unlike deleteHdWalletsByTokenType, those last three tables are
     * matched with like rather than eq, so % and _ in the argument act as LIKE wildcards.
     */
    public void deleteHdWalletsByCoinType(String tokenType) {
        // Detaching first means the queries below build their entities from the stored rows rather
        // than handing back ones the DAOs already hold.
        detachAll();
        List<HDWallet> hdWallets = hdWalletDao.queryBuilder()
                .where(HDWalletDao.Properties.CoinType.eq(tokenType))
                .list();
        if (!hdWallets.isEmpty()) {
            for (int i = 0; i < hdWallets.size(); i++) {
                List<Account> accounts = accountDao.queryBuilder()
                        .where(AccountDao.Properties.HdWalletId.eq(hdWallets.get(i).getId()))
                        .list();
                if (!accounts.isEmpty()) {
                    for (int j = 0; j < accounts.size(); j++) {
                        List<Chain> chains = chainDao.queryBuilder()
                                .where(ChainDao.Properties.AccountId.eq(accounts.get(j).getId()))
                                .list();
                        if (!chains.isEmpty()) {
                            for (int k = 0; k < chains.size(); k++) {
                                List<Address> addresses = addressDao.queryBuilder()
                                        .where(AddressDao.Properties.ChainId.eq(chains.get(k).getId()))
                                        .list();
                                if (!addresses.isEmpty()) {
                                    //delete addresses
                                    addressDao.deleteInTx(addresses);
                                }
                            }
                            //delete chains
                            chainDao.deleteInTx(chains);
                        }
                    }
                    //delete accounts
                    accountDao.deleteInTx(accounts);
                }
                //delete hdWallets
                hdWalletDao.deleteInTx(hdWallets);
            }
        }

        //clear wallets
        List<Wallet> wallets = walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.like(tokenType))
                .list();
        if (!wallets.isEmpty()) {
            walletDao.deleteInTx(wallets);
        }

        List<CurrencyType> currencyTypes = currencyTypeDao.queryBuilder()
                .where(CurrencyTypeDao.Properties.CoinType.like(tokenType))
                .list();
        if (!currencyTypes.isEmpty()) {
            currencyTypeDao.deleteInTx(currencyTypes);
        }

        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.like(tokenType))
                .list();
        if (!exchangeRates.isEmpty()) {
            exchangeRateDao.deleteInTx(exchangeRates);
        }
    }

    /**
     * Same cascade as deleteHdWalletsByCoinType, but every table is matched on exact equality of
     * the coin type. addHdWalletsForFailedCoins calls it before regenerating a token, because
     * addHdWallets skips rows that already exist.
     */
    public void deleteHdWalletsByTokenType(String tokenType) {
        detachAll();
        List<HDWallet> hdWallets = hdWalletDao.queryBuilder()
                .where(HDWalletDao.Properties.CoinType.eq(tokenType))
                .list();
        if (!hdWallets.isEmpty()) {
            for (int i = 0; i < hdWallets.size(); i++) {
                List<Account> accounts = accountDao.queryBuilder()
                        .where(AccountDao.Properties.HdWalletId.eq(hdWallets.get(i).getId()))
                        .list();
                if (!accounts.isEmpty()) {
                    for (int j = 0; j < accounts.size(); j++) {
                        List<Chain> chains = chainDao.queryBuilder()
                                .where(ChainDao.Properties.AccountId.eq(accounts.get(j).getId()))
                                .list();
                        if (!chains.isEmpty()) {
                            for (int k = 0; k < chains.size(); k++) {
                                List<Address> addresses = addressDao.queryBuilder()
                                        .where(AddressDao.Properties.ChainId.eq(chains.get(k).getId()))
                                        .list();
                                if (!addresses.isEmpty()) {
                                    //delete addresses
                                    addressDao.deleteInTx(addresses);
                                }
                            }
                            //delete chains
                            chainDao.deleteInTx(chains);
                        }
                    }
                    //delete accounts
                    accountDao.deleteInTx(accounts);
                }
                //delete hdWallets
                hdWalletDao.deleteInTx(hdWallets);
            }
        }

        //clear wallets
        List<Wallet> wallets = walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(tokenType))
                .list();
        if (!wallets.isEmpty()) {
            walletDao.deleteInTx(wallets);
        }

        List<CurrencyType> currencyTypes = currencyTypeDao.queryBuilder()
                .where(CurrencyTypeDao.Properties.CoinType.eq(tokenType))
                .list();
        if (!currencyTypes.isEmpty()) {
            currencyTypeDao.deleteInTx(currencyTypes);
        }

        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(tokenType))
                .list();
        if (!exchangeRates.isEmpty()) {
            exchangeRateDao.deleteInTx(exchangeRates);
        }
    }

    /**
     * Clears the whole tree and all currency types, children before parents; Wallet, exchange
     * rate, fiat rate and address label rows are left in place.
     */
    public void deleteHdWallets() {
        addressDao.deleteAll();
        chainDao.deleteAll();
        accountDao.deleteAll();
        hdWalletDao.deleteAll();
        currencyTypeDao.deleteAll();
    }

    /**
     * walletDao, exchangeRateDao and fiatRateDao are not detached here; getWalletsByCoinType
     * detaches walletDao itself.
     */
    private void detachAll() {
        addressDao.detachAll();
        chainDao.detachAll();
        accountDao.detachAll();
        hdWalletDao.detachAll();
        currencyTypeDao.detachAll();
        addressLabelDao.detachAll();
    }

    /**
     * addWallets walks the accounts, chains and addresses hanging off these rows, and reaches them
     * only after this detach.
     */
    public List<HDWallet> getHDWallets() {
        detachAll();
        return hdWalletDao.loadAll();
    }

    public List<HDWallet> getHDWallets(String coinType) {
        detachAll();
        return hdWalletDao.queryBuilder()
                .where(HDWalletDao.Properties.CoinType.eq(coinType))
                .list();
    }

    /**
     * Keyed by coin type; if two rows share a coin type, the one loaded later wins.
     */
    public Map<String, CurrencyType> getCurrencyTypesMap() {
        Map<String, CurrencyType> result = new HashMap<>();

        List<CurrencyType> currencyTypes = currencyTypeDao.loadAll();
        if (!currencyTypes.isEmpty()) {
            for (CurrencyType currencyType : currencyTypes) {
                result.put(currencyType.getCoinType(), currencyType);
            }
        }

        return result;
    }

    /**
     * Rebuilds every Wallet row from the stored tree: one row per address, and one placeholder per
     * HD wallet without accounts. All existing rows are deleted first, so balances reset to "0"
     * until updateWalletCurrency runs again. When no HD wallets exist, the method returns before
     * deleting anything.
     */
    public void addWallets() {
        List<Wallet> wallets = new LinkedList<>();
        List<HDWallet> hdWallets = this.getHDWallets();
        Map<String, CurrencyType> currencyTypesMap = this.getCurrencyTypesMap();
        if (hdWallets == null || hdWallets.isEmpty()) {
            return;
        }

        deleteWallets();
        for (HDWallet hdWallet : hdWallets) {
            List<Account> accounts = hdWallet.getAccounts();
            if (accounts == null || accounts.isEmpty()) {
                // The placeholder carries only coin type, currency type and a zero balance; its
                // address is never set, and getFailedCoins and getTotalWallets read an empty
                // address as a failed coin.
                Wallet wallet = new Wallet();
                wallet.setCurrencyType(currencyTypesMap.get(hdWallet.getCoinType()));
                wallet.setCoinType(hdWallet.getCoinType());
                wallet.setCurrency("0");
                wallets.add(wallet);
                continue;
            } else {
                for (Account account : accounts) {
                    List<Chain> chains = account.getChains();
                    if (chains == null || chains.isEmpty()) {
                        continue;
                    }

                    for (Chain chain : chains) {
                        List<Address> addresses = chain.getAddresses();
                        if (addresses == null || addresses.isEmpty()) {
                            continue;
                        }

                        for (Address address : addresses) {
                            String coinType = hdWallet.getCoinType();
                            String accountIndex = account.getAccountIndex();
                            String chainIndex = chain.getChainIndex();
                            String addressIndex = address.getAddressIndex();
                            // The key id joins the four indexes: coin "3C", account "00", chain
                            // "00" and address "0000" give "3C00000000".
                            StringBuffer sb = new StringBuffer();
                            sb.append(coinType)
                                    .append(accountIndex)
                                    .append(chainIndex)
                                    .append(addressIndex);

                            // The address index is hexadecimal: "000A" gives key index 10 and a
                            // default label of "11". A non-hex index throws NumberFormatException
                            // after deleteWallets has already emptied the table.
                            int keyIndex = Integer.parseInt(address.getAddressIndex(), 16);
                            Wallet wallet = new Wallet();
                            wallet.setCurrencyType(currencyTypesMap.get(hdWallet.getCoinType()));
                            wallet.setCoinType(hdWallet.getCoinType());
                            wallet.setKeyIndex(keyIndex);
                            wallet.setKeyId(sb.toString());
                            // For coins that CoinModel.isNeedDeriveNewAddress accepts, indexes
                            // "0000" and "0001" get the fixed labels "BIP44" and "SLIP0010"; every
                            // other index gets its key index plus one.
                            if (CoinModel.isNeedDeriveNewAddress(coinType)) {
                                if (addressIndex.equals("0000")) {
                                    wallet.setLabel("BIP44");
                                } else if (addressIndex.equals("0001")) {
                                    wallet.setLabel("SLIP0010");
                                } else {
                                    wallet.setLabel(String.valueOf(keyIndex + 1));
                                }
                            } else {
                                wallet.setLabel(String.valueOf(keyIndex + 1));
                            }
                            wallet.setAddress(address.getValue());
                            wallet.setCurrency("0");
                            wallets.add(wallet);
                        }
                    }
                }
            }
        }

        if (!wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                // A label saved through updateAddressLabel for the same coin type and address
                // replaces the default, so user labels survive rebuilds; if several exist, the
                // first returned is used.
                if (!TextUtils.isEmpty(wallet.getAddress()) && !TextUtils.isEmpty(wallet.getCoinType())) {
                    List<AddressLabel> list = addressLabelDao.queryBuilder()
                            .where(AddressLabelDao.Properties.CoinType.eq(wallet.getCoinType()))
                            .where(AddressLabelDao.Properties.Address.eq(wallet.getAddress()))
                            .list();
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    wallet.setLabel(list.get(0).getLabel());
                }
            }
            walletDao.saveInTx(wallets);
        }
    }

    /**
     * Same rebuild as addWallets() but limited to one coin type: only that coin's Wallet rows are
     * deleted and recreated, so other coins keep their balances.
     */
    public void addWallets(String tokenType) {
        List<Wallet> wallets = new LinkedList<>();
        List<HDWallet> hdWallets = this.getHDWallets();
        Map<String, CurrencyType> currencyTypesMap = this.getCurrencyTypesMap();
        if (hdWallets == null || hdWallets.isEmpty()) {
            return;
        }

        deleteWallets(tokenType);
        for (HDWallet hdWallet : hdWallets) {
            if (!hdWallet.getCoinType().equals(tokenType)) {
                continue;
            }
            List<Account> accounts = hdWallet.getAccounts();
            if (accounts == null || accounts.isEmpty()) {
                Wallet wallet = new Wallet();
                wallet.setCurrencyType(currencyTypesMap.get(hdWallet.getCoinType()));
                wallet.setCoinType(hdWallet.getCoinType());
                wallet.setCurrency("0");
                wallets.add(wallet);
            } else {
                for (Account account : accounts) {
                    List<Chain> chains = account.getChains();
                    if (chains == null || chains.isEmpty()) {
                        continue;
                    }

                    for (Chain chain : chains) {
                        List<Address> addresses = chain.getAddresses();
                        if (addresses == null || addresses.isEmpty()) {
                            continue;
                        }

                        for (Address address : addresses) {
                            String coinType = hdWallet.getCoinType();
                            String accountIndex = account.getAccountIndex();
                            String chainIndex = chain.getChainIndex();
                            String addressIndex = address.getAddressIndex();
                            StringBuffer sb = new StringBuffer();
                            sb.append(coinType)
                                    .append(accountIndex)
                                    .append(chainIndex)
                                    .append(addressIndex);

                            int keyIndex = Integer.parseInt(address.getAddressIndex(), 16);
                            Wallet wallet = new Wallet();
                            wallet.setCurrencyType(currencyTypesMap.get(hdWallet.getCoinType()));
                            wallet.setCoinType(hdWallet.getCoinType());
                            wallet.setKeyIndex(keyIndex);
                            wallet.setKeyId(sb.toString());
                            if (CoinModel.isNeedDeriveNewAddress(coinType)) {
                                if (addressIndex.equals("0000")) {
                                    wallet.setLabel("BIP44");
                                } else if (addressIndex.equals("0001")) {
                                    wallet.setLabel("SLIP0010");
                                } else {
                                    wallet.setLabel(String.valueOf(keyIndex + 1));
                                }
                            } else {
                                wallet.setLabel(String.valueOf(keyIndex + 1));
                            }
                            wallet.setAddress(address.getValue());
                            wallet.setCurrency("0");
                            wallets.add(wallet);
                        }
                    }
                }
            }
        }

        if (!wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                if (!TextUtils.isEmpty(wallet.getCoinType()) && !TextUtils.isEmpty(wallet.getAddress())) {
                    List<AddressLabel> list = addressLabelDao.queryBuilder()
                            .where(AddressLabelDao.Properties.CoinType.eq(wallet.getCoinType()))
                            .where(AddressLabelDao.Properties.Address.eq(wallet.getAddress()))
                            .list();
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    wallet.setLabel(list.get(0).getLabel());
                }
            }
            walletDao.saveInTx(wallets);
        }
    }

    public void deleteWallets() {
        walletDao.deleteAll();
    }

    /**
     * Rows are deleted one at a time; an unknown coin type leaves the table unchanged.
     */
    public void deleteWallets(String coinType) {
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(coinType)).list();
        if (wallets == null || wallets.size() <= 0) {
            return;
        }
        for (Wallet wallet : wallets) {
            walletDao.delete(wallet);
        }
    }

    /**
     * Groups wallets by the coin type of their linked CurrencyType, not by their own coinType
     * column, and leaves out wallets with no linked currency type. The LinkedHashMap keeps groups
     * in the order their first wallet was loaded, and getTotalCurrencyMap and
     * prepareGetBalanceData inherit that order.
     */
    public Map<String, List<Wallet>> getWalletsMap() {
        detachAll();
        Map<String, List<Wallet>> result = new LinkedHashMap<>();

        List<Wallet> wallets = walletDao.loadAll();
        if (!wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                // The link is set in addWallets from getCurrencyTypesMap, so a wallet whose coin
                // type had no currency type row at that moment is skipped here.
                CurrencyType currencyType = wallet.getCurrencyType();
                if (currencyType != null) {
                    String coinType = currencyType.getCoinType();
                    if (result.get(coinType) == null) {
                        result.put(coinType, new LinkedList<Wallet>());
                        result.get(coinType).add(wallet);
                    } else {
                        result.get(coinType).add(wallet);
                    }
                }
            }
        }

        return result;
    }

    /**
     * detachAll leaves walletDao alone, so it is detached separately before reading.
     */
    public List<Wallet> getWalletsByCoinType(String coinType) {
        walletDao.detachAll();
        return walletDao
                .queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .list();
    }

    public List<Wallet> getWalletsByMoney(String coinType) {
        return walletDao
                .queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .where(WalletDao.Properties.Currency.notEq(0))
                .list();
    }

    /**
     * Highest key index first; addHdWalletsByTokenType and getAddressLastKeyIds rely on this
     * order.
     */
    public List<Wallet> getWalletsByKeyIdDesc(String coinType) {
        return walletDao
                .queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .orderDesc(WalletDao.Properties.KeyIndex)
                .list();
    }

    /**
     * Returns at most five rows of the coin, those with the highest key indexes.
     */
    public List<Wallet> getWalletsByLimit5(String coinType) {
        return walletDao
                .queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .limit(5)
                .orderDesc(WalletDao.Properties.KeyIndex)
                .list();
    }

    /**
     * Returns, for each coin group, the key id of the wallet with the highest key index.
     * Ether-family coin types share the "3C" group. If "3C" wallets have key indexes 0 and 1 and a
     * token in that family has key index 4, the token's key id is the one returned. Output order
     * follows a HashMap, so it is unspecified.
     */
    public List<String> getAddressLastKeyIds() {
        List<String> keyIds = new LinkedList<>();

        // Rows with a null address are excluded before grouping.
        List<Wallet> wallets = walletDao.queryBuilder()
                .where(WalletDao.Properties.Address.isNotNull())
                .orderDesc(WalletDao.Properties.KeyIndex)
                .list();
        if (wallets.isEmpty()) {
            return keyIds;
        }

        Map<String, List<String>> coinType2KeyIdsMap = new HashMap<>();
        for (Wallet wallet : wallets) {
            String key = wallet.getCoinType();
            if (CoinModel.isEthFamily(key)) {
                key = "3C";
            }
            String value = wallet.getKeyId();
            if (coinType2KeyIdsMap.get(key) == null) {
                coinType2KeyIdsMap.put(key, new LinkedList<String>());
                coinType2KeyIdsMap.get(key).add(value);
            } else {
                coinType2KeyIdsMap.get(key).add(value);
            }
        }

        if (coinType2KeyIdsMap.isEmpty()) {
            return keyIds;
        }

        for (String key : coinType2KeyIdsMap.keySet()) {
            List<String> keyLs = coinType2KeyIdsMap.get(key);
            if (keyLs == null || keyLs.isEmpty()) {
                continue;
            }
            // The query is ordered by descending key index and values are appended in that order,
            // so element 0 holds the highest key index in the group.
            keyIds.add(keyLs.get(0));
        }

        return keyIds;
    }

    /**
     * Sums the "balance" strings of every entry whose coinType equals the argument, across all
     * such entries; balances "1.5" and "2.25" give 3.75. The strings are parsed with Locale.US,
     * and a missing coin type yields zero.
     */
    public BigDecimal getAddressCurrencyByFromAddress(ReadableMap input, String coinType) {
        BigDecimal value = BigDecimal.ZERO;
        ReadableArray data = input.getArray("data");

        int i = 0;
        while (i < data.size()) {
            String coinTypeTemp = data.getMap(i).getString("coinType");
            if (coinTypeTemp.equals(coinType)) {
                ReadableArray balances = data.getMap(i).getArray("balances");
                int j = 0;
                while (j < balances.size()) {
                    value = value.add(BigNumberUtils.parse(balances.getMap(j).getString("balance"), Locale.US));
                    j++;
                }
            }
            i++;
        }

        return value;
    }

    /**
     * Writes balances from a per-coin response into Wallet rows. Only entries with status
     * "success" are used; null entries and other statuses are skipped. Balances are matched to
     * wallets by address within the same coin type, and a wallet whose address is absent from the
     * response keeps its stored balance.
     */
    public void updateWalletCurrency(ReadableMap resp) {
        Map<String, Map<String, String>> map = new HashMap<>();
        ReadableArray data = resp.getArray("data");
        List<String> coinTypes = new ArrayList<>();

        int i = 0;
        while (i < data.size()) {
            if (data.getMap(i) == null) {
                i++;
                continue;
            }
            String status = data.getMap(i).getString("status");
            if (!status.equals("success")) {
                i++;
                continue;
            }
            String key = data.getMap(i).getString("coinType");
            coinTypes.add(key);
            // A successful entry without "balances" still adds its coin to the query but gets no
            // map, so its wallets are loaded and written back unchanged.
            if (data.getMap(i).hasKey("balances")) {
                ReadableArray balances = data.getMap(i).getArray("balances");
                Map<String, String> addressBalanceMap = new HashMap<>();
                int j = 0;
                while (j < balances.size()) {
                    String address = balances.getMap(j).getString("address");
                    String balance = balances.getMap(j).getString("balance");
                    // If an address appears twice, the later balance wins; if a coin type appears
                    // in two successful entries, its later map replaces the earlier one.
                    addressBalanceMap.put(address, balance);
                    j++;
                }
                map.put(key, addressBalanceMap);
            }
            i++;
        }
        if (coinTypes.size() <= 0) {
            return;
        }
        List<Wallet> wallets = walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.in(coinTypes))
                .list();
        if (wallets == null || wallets.isEmpty()) {
            return;
        }

        for (Wallet wallet : wallets) {
            Map<String, String> addressCurrencyMap = map.get(wallet.getCoinType());
            if (addressCurrencyMap == null) {
                continue;
            }
            if (TextUtils.isEmpty(wallet.getAddress())) {
                continue;
            }
            String currency = addressCurrencyMap.get(wallet.getAddress());
            if (TextUtils.isEmpty(currency)) {
                continue;
            }
            // The flag is set only when a previous balance existed and differs as text, so "1" and
            // "1.0" count as a change; hasNeedUpdateInWallet reads the flag and
            // updateNeedUpdateInWallet clears it.
            if (!TextUtils.isEmpty(wallet.getCurrency()) && !currency.equals(wallet.getCurrency())) {
                wallet.setIsNeedUpdate("true");
            }
            wallet.setCurrency(currency);
            wallet.setCoinType(wallet.getCoinType());
        }
        // Every loaded wallet of the listed coins is written back, including those left unchanged.
        walletDao.updateInTx(wallets);
    }

    /**
     * Changes the label on every Wallet row with the same address and coin type. It does not touch
     * AddressLabel, so the next addWallets rebuild brings back the default or the saved
     * AddressLabel text; updateAddressLabel is what keeps a label across rebuilds.
     */
    public void updateWalletLabel(Wallet wallet, String label) {
        List<Wallet> walletList = walletDao.queryBuilder()
                .where(WalletDao.Properties.Address.eq(wallet.getAddress()))
                .where(WalletDao.Properties.CoinType.eq(wallet.getCoinType()))
                .list();

        if (walletList == null || walletList.isEmpty()) {
            return;
        }
        for (Wallet wallet1 : walletList) {
            wallet1.setLabel(label);
            walletDao.update(wallet1);
        }
    }

    /**
     * Sums the balance strings of each coin group from getWalletsMap, keeping that group order;
     * wallets holding "0.5" and "0.25" map their coin to 0.75.
     */
    public Map<String, BigDecimal> getTotalCurrencyMap() {
        Map<String, BigDecimal> map = new LinkedHashMap<>();

        Map<String, List<Wallet>> walletsMap = getWalletsMap();
        if (!walletsMap.isEmpty()) {
            for (String key : walletsMap.keySet()) {
                BigDecimal currency = BigDecimal.ZERO;
                List<Wallet> walletList = walletsMap.get(key);
                if (!walletList.isEmpty()) {
                    for (Wallet wallet : walletList) {
                        currency = currency.add(BigNumberUtils.parse(wallet.getCurrency(), Locale.US));
                    }
                    map.put(key, currency);
                }
            }
        }

        return map;
    }

    /**
     * Same sums as getTotalCurrencyMap, but limited to coin types in the saved shown set. When no
     * set is saved, the default is the full key set, so every coin is included.
     */
    public Map<String, BigDecimal> getShownCurrencyMap() {
        Map<String, BigDecimal> map = new LinkedHashMap<>();

        Map<String, List<Wallet>> walletsMap = getWalletsMap();
        if (!walletsMap.isEmpty()) {
            SharedPreferences sharedPref = this.context.getSharedPreferences("PREF_SHOWN_COIN_TYPE", Context.MODE_PRIVATE);
            Set<String> set = sharedPref.getStringSet("shownCoinTypesKey", walletsMap.keySet());
            for (String key : walletsMap.keySet()) {
                BigDecimal currency = BigDecimal.ZERO;
                List<Wallet> walletList = walletsMap.get(key);
                if (!walletList.isEmpty() && set.contains(key)) {
                    for (Wallet wallet : walletList) {
                        currency = currency.add(BigNumberUtils.parse(wallet.getCurrency(), Locale.US));
                    }
                    map.put(key, currency);
                }
            }
        }

        return map;
    }

    /**
     * Looks up the rate for the stored local currency name; with no matching row it returns 1,
     * which leaves values unscaled.
     */
    public double getFiatRate() {
        String currency = SharedPreferencesUtils.readLocalCurrencyPref(this.context);
        List<FiatRate> fiatRates = fiatRateDao
                .queryBuilder()
                .where(FiatRateDao.Properties.Name.eq(currency))
                .list();
        if (fiatRates.size() > 0) {
            return fiatRates.get(0).getRates();
        }
        return 1d;
    }


    /**
     * Adds rate times amount times fiat rate over every stored exchange rate row. A coin in the
     * map without a rate row contributes nothing, and a rate row for a coin missing from the map
     * adds zero. With rate 2000, amount 1.5 and fiat rate 1, the coin contributes 3000. new
     * BigDecimal(double) takes the exact binary value of each double, so 0.1 enters as
     * 0.1000000000000000055511151231257827...
     */
    public BigDecimal getTotalExchangeRate(Map<String, BigDecimal> map) {
        double fiatRate = getFiatRate();
        BigDecimal exchangeRate = BigDecimal.ZERO;
        List<ExchangeRate> exchangeRateList = exchangeRateDao.loadAll();

        if (!exchangeRateList.isEmpty()) {
            for (ExchangeRate exchangeRate1 : exchangeRateList) {
                double e = exchangeRate1.getRates();
                if (!TextUtils.isEmpty(exchangeRate1.getCoinType())) {
                    BigDecimal cur = BigDecimal.ZERO;
                    if (map.get(exchangeRate1.getCoinType()) != null) {
                        cur = map.get(exchangeRate1.getCoinType());
                    }

                    exchangeRate = exchangeRate.add(BigNumberUtils.multiply(
                            new BigDecimal(e),
                            cur,
                            new BigDecimal(fiatRate)));
                }
            }
        }

        return exchangeRate;
    }

    /**
     * Builds one TotalWallet per coin, ordered by coinModel.getUserOrder over the coin types that
     * have wallets. HD wallets whose coin type is not in that ordered list are dropped. Each entry
     * gets its first exchange rate (0 if none), its amount from the given map (0 if absent) and
     * its fiat value from calcExchangeRateByCoinType.
     */
    public List<TotalWallet> getTotalWallets(Map<String, BigDecimal> map) {
        List<TotalWallet> totalWalletList = new LinkedList<>();

        Map<String, List<Wallet>> walletsMap = getWalletsMap();
        // Ordering by id makes the break below pick the oldest row when several share a coin type.
        List<HDWallet> hdWallets = hdWalletDao.queryBuilder().orderAsc(HDWalletDao.Properties.Id).list();
        Set<String> set = walletsMap.keySet();
        List<String> sortList = coinModel.getUserOrder(Arrays.asList(set.toArray(new String[0])));
        List<HDWallet> list = new ArrayList<HDWallet>();
        for (String orderString : sortList) {
            for (HDWallet hdWallet : hdWallets) {
                if (hdWallet.getCoinType().equals(orderString)) {
                    list.add(hdWallet);
                    break;
                }
            }
        }
        hdWallets.clear();
        hdWallets.addAll(list);

        if (hdWallets == null || hdWallets.size() <= 0) {
            return totalWalletList;
        }

        for (HDWallet hdWallet : hdWallets) {
            String coinType = hdWallet.getCoinType();
            if (!TextUtils.isEmpty(coinType)) {
                boolean isFailed = false;
                BigDecimal cur = map.get(coinType);
                if (cur == null) {
                    cur = BigDecimal.ZERO;
                }

                TotalWallet totalWallet = new TotalWallet();
                totalWallet.setCoinType(coinType);
                double rate = 0;
                List<ExchangeRate> exchangeRateList = getExchangeRateByCoinType(coinType);
                if (exchangeRateList != null && !exchangeRateList.isEmpty()) {
                    rate = exchangeRateList.get(0).getRates();
                }
                totalWallet.setExchangeRate(rate);

                // A coin is marked failed when any of its wallets has an empty address, such as
                // the placeholder addWallets creates for an HD wallet without accounts.
                List<Wallet> wallets = walletsMap.get(coinType);
                for (Wallet wallet : wallets) {
                    if (TextUtils.isEmpty(wallet.getAddress())) {
                        isFailed = true;
                        break;
                    }
                }
                totalWallet.setFailed(isFailed);
                totalWallet.setCurrency(cur);
                totalWallet.setBalance(calcExchangeRateByCoinType(coinType, cur));
                totalWallet.setName(coinModel.getCurrencyName(coinType));
                totalWallet.setSymbol(coinModel.getSymbol(coinType));
                totalWallet.setImageTesId(CoinModel.getCurrencyIconResId(coinType));
                totalWalletList.add(totalWallet);
            }
        }

        return totalWalletList;
    }

    /**
     * Groups by the wallet's own coinType column, whereas getWalletsMap groups by the linked
     * currency type; an unknown coin type gives zero.
     */
    public BigDecimal calcTotalCurrencyByCoinType(String coinType) {
        BigDecimal result = BigDecimal.ZERO;

        List<Wallet> wallets = walletDao
                .queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .list();

        if (wallets == null || wallets.isEmpty()) {
            return result;
        }

        for (Wallet wallet : wallets) {
            result = result.add(BigNumberUtils.parse(wallet.getCurrency(), Locale.US));
        }

        return result;
    }

    public void handleExchangeRate(Map<String, Double> map) {
        insertExchangeRate(map);
    }

    /**
     * A zero rate is skipped and leaves any stored rate for that coin in place; every other rate
     * replaces all stored rows for its coin. A null value throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public void insertExchangeRate(Map<String, Double> map) {
        List<ExchangeRate> exchangeRates = new LinkedList<>();

        if (!map.isEmpty()) {
            for (String key : map.keySet()) {
                if (map.get(key) == 0D) {
                    continue;
                }

                // delete old exchange rate
                List<ExchangeRate> old = exchangeRateDao
                        .queryBuilder()
                        .where(ExchangeRateDao.Properties.CoinType.eq(key))
                        .list();
                // Deleting every old row before the batch save leaves exactly one rate row per
                // updated coin, which readers such as getTotalWallets take as element 0.
                for (ExchangeRate e : old) {
                    exchangeRateDao.delete(e);
                }

                ExchangeRate exchangeRate = new ExchangeRate();
                exchangeRate.setCoinType(key);
                exchangeRate.setRates(map.get(key));
                exchangeRates.add(exchangeRate);
            }
        }

        if (!exchangeRates.isEmpty()) {
            exchangeRateDao.saveInTx(exchangeRates);
        }
    }

    public List<ExchangeRate> getExchangeRateByCoinType(String coinType) {
        return exchangeRateDao
                .queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
                .list();
    }

    /**
     * Returns amount times exchange rate times fiat rate, or zero when the fiat rate is 0, when
     * the coin has no rate row or a rate of 0, or when cur is null. With cur 2, exchange rate 50
     * and fiat rate 0.5, the result is 50.
     */
    public BigDecimal calcExchangeRateByCoinType(String coinType, BigDecimal cur) {
        double fiatRate = getFiatRate();
        if (fiatRate == 0d) {
            return BigDecimal.ZERO;
        }
        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
                .list();
        double exchangeRate = 0d;
        if (exchangeRates != null && !exchangeRates.isEmpty()) {
            exchangeRate = exchangeRates.get(0).getRates();
        }
        if (exchangeRate == 0d) {
            return BigDecimal.ZERO;
        }

        BigDecimal result = BigDecimal.ZERO;
        if (cur != null) {
            result = BigNumberUtils.multiply(cur, new BigDecimal(exchangeRate), new BigDecimal(fiatRate));
        }
        return result;
    }

    /**
     * Maps each given address to the key id of a stored wallet with that address. Ether-family
     * coins are looked up under "3C" and BNB-family coins under "CA", with the second check
     * winning if both apply, so a token address resolves to its parent wallet's key id, such as
     * "3C00000000". An empty list gives an empty map, and unmatched addresses are absent.
     */
    public Map<String, String> getKeyIdMap(String coinType, List<String> from) {
        Map<String, String> result = new HashMap<>();

        if (!from.isEmpty()) {
            String ethCoinType = CoinModel.isEthFamily(coinType) ? "3C" : coinType;
            String queryCoinType = CoinModel.isBnbFamily(coinType) ? "CA" : ethCoinType;
            List<Wallet> wallets = walletDao.queryBuilder()
                    .where(WalletDao.Properties.Address.in(from))
                    .where(WalletDao.Properties.CoinType.in(queryCoinType))
                    .list();
            if (wallets != null && !wallets.isEmpty()) {
                for (Wallet wallet : wallets) {
                    result.put(wallet.getAddress(), wallet.getKeyId());
                }
            }
        }

        return result;
    }

    /**
     * Lists every currency type's coin type and returns the result of passing that list to
     * coinModel.getUserOrder.
     */
    public List<String> getCoinTypes() {
        List<String> result = new LinkedList<>();

        List<CurrencyType> currencyTypes = currencyTypeDao.loadAll();
        if (!currencyTypes.isEmpty()) {
            for (CurrencyType currencyType : currencyTypes) {
                result.add(currencyType.getCoinType());
            }
        }
        Timber.d("wallet input: %s", result);
        result = coinModel.getUserOrder(result);

        return result;
    }

    /**
     * Backfills currency types only when none exist: one per HD wallet, enabled and numbered by
     * load position. It then relinks every Wallet row to the currency type of its coin type. When
     * currency types already exist, the method returns at once and links nothing.
     */
    public void updateCurrencyType() {
        List<CurrencyType> currencyTypes = currencyTypeDao.loadAll();
        if (!currencyTypes.isEmpty()) {
            return;
        }

        // hdWallets
        List<HDWallet> hdWallets = getHDWallets();

        if (hdWallets != null && !hdWallets.isEmpty()) {
            List<CurrencyType> ls = new LinkedList<>();

            for (int i = 0; i < hdWallets.size(); i++) {
                HDWallet hdWallet = hdWallets.get(i);

                // init currencyType
                CurrencyType currencyType = new CurrencyType();
                currencyType.setCoinType(hdWallet.getCoinType());
                currencyType.setEnable(true);
                currencyType.setOrderNumber(i);
                ls.add(currencyType);
            }

            if (!ls.isEmpty()) {
                currencyTypeDao.saveInTx(ls);
            }
        }
        //wallets
        Map<String, CurrencyType> currencyTypesMap = this.getCurrencyTypesMap();
        List<Wallet> wallets = walletDao.loadAll();
        if (wallets != null && !wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                // A wallet whose coin type has no currency type gets a null link, which
                // getWalletsMap then leaves out.
                wallet.setCurrencyType(currencyTypesMap.get(wallet.getCoinType()));
            }
            walletDao.updateInTx(wallets);
        }
    }

    /**
     * Returns null when no HD wallets exist. Otherwise it returns the coin types that
     * CoinModel.isDefaultCoin accepts and that either have no Wallet rows or have at least one
     * with an empty address. Each coin type appears once.
     */
    public List<String> getFailedCoins() {
        List<HDWallet> hdWallets = hdWalletDao.loadAll();
        if (hdWallets == null || hdWallets.size() == 0) {
            return null;
        }

        List<String> coins = new ArrayList<>();
        for (HDWallet hdWallet : hdWallets) {
            List<Wallet> wallets = walletDao.queryBuilder()
                    .where(WalletDao.Properties.CoinType.eq(hdWallet.getCoinType()))
                    .list();
            if (wallets.size() > 0) {
                for (Wallet wallet : wallets) {
                    if (TextUtils.isEmpty(wallet.getAddress())) {
                        if (!TextUtils.isEmpty(hdWallet.getCoinType()) && CoinModel.isDefaultCoin(hdWallet.getCoinType())) {
                            if (!coins.contains(hdWallet.getCoinType())) {
                                coins.add(hdWallet.getCoinType());

                            }
                        }
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(hdWallet.getCoinType()) && CoinModel.isDefaultCoin(hdWallet.getCoinType())) {
                    if (!coins.contains(hdWallet.getCoinType())) {
                        coins.add(hdWallet.getCoinType());
                    }
                }
            }
        }
        return coins;
    }

    /**
     * Returns every stored ether-family coin type except "3C" itself, whether or not its wallets
     * have addresses.
     */
    public List<String> getFailedEtherFamily() {
        List<HDWallet> hdWallets = hdWalletDao.loadAll();
        List<String> tokens = new ArrayList<>();

        for (HDWallet hdWallet : hdWallets) {
            if (CoinModel.isEthFamily(hdWallet.getCoinType()) && !hdWallet.getCoinType().equals("3C")) {
                tokens.add(hdWallet.getCoinType());
            }
        }
        return tokens;
    }

    /**
     * Saves a label per coin type and address so addWallets can reapply it after rebuilding Wallet
     * rows. An existing label row is updated in place and keeps its card number; only a new row
     * takes cardNo.
     */
    public void updateAddressLabel(Wallet wallet, String label, String cardNo) {
        if (wallet == null ||
                TextUtils.isEmpty(wallet.getCoinType()) ||
                TextUtils.isEmpty(wallet.getAddress())) {
            return;
        }

        List<AddressLabel> addressLabelList = addressLabelDao
                .queryBuilder()
                .where(AddressLabelDao.Properties.CoinType.eq(wallet.getCoinType()))
                .where(AddressLabelDao.Properties.Address.eq(wallet.getAddress()))
                .list();


        if (addressLabelList != null && addressLabelList.size() != 0) {
            for (AddressLabel addressLabel : addressLabelList) {
                addressLabel.setLabel(label);
                addressLabelDao.updateInTx(addressLabel);
            }
        } else {
            AddressLabel addressLabel = new AddressLabel();
            addressLabel.setCardNo(cardNo);
            addressLabel.setCoinType(wallet.getCoinType());
            addressLabel.setAddress(wallet.getAddress());
            addressLabel.setLabel(label);

            addressLabelDao.saveInTx(addressLabel);
        }
    }

    /**
     * Removes all labels stored under a card number; if none are stored, the table is unchanged.
     */
    public void deleteAddressLabelByCardNo(String cardNo) {
        List<AddressLabel> addressLabelList = addressLabelDao.queryBuilder()
                .where(AddressLabelDao.Properties.CardNo.eq(cardNo))
                .list();
        if (addressLabelList == null || addressLabelList.size() <= 0) return;
        addressLabelDao.deleteInTx(addressLabelList);
    }

    /**
     * True when at least one wallet carries the flag set by updateWalletCurrency.
     */
    public boolean hasNeedUpdateInWallet() {
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.IsNeedUpdate.eq("true")).list();
        if (wallets == null || wallets.size() <= 0) return false;
        for (Wallet wallet : wallets) {
        }
        return true;
    }

    /**
     * Clears every flag set by updateWalletCurrency, so hasNeedUpdateInWallet returns false
     * afterwards.
     */
    public void updateNeedUpdateInWallet() {
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.IsNeedUpdate.eq("true")).list();
        if (wallets == null || wallets.size() <= 0) return;
        for (Wallet wallet : wallets) {
            wallet.setIsNeedUpdate("false");
        }
        walletDao.updateInTx(wallets);
    }

    /**
     * Deletes accounts, chains and addresses but keeps HD wallets and currency types, so the
     * following addWallets rebuild gives each HD wallet one placeholder Wallet with no address.
     */
    public void deleteAccount() {
        addressDao.deleteAll();
        chainDao.deleteAll();
        accountDao.deleteAll();
        this.addWallets();
    }

    /**
     * Like getFailedCoins but without the isDefaultCoin filter, so tokens are included, and coin
     * type "01" is never reported.
     */
    public List<String> getFailedCoinsAndTokens() {
        List<HDWallet> hdWallets = hdWalletDao.loadAll();
        if (hdWallets == null || hdWallets.size() == 0) {
            return null;
        }

        List<String> coins = new ArrayList<>();
        for (HDWallet hdWallet : hdWallets) {
            if ("01".equals(hdWallet.getCoinType())) {
                continue;
            }
            List<Wallet> wallets = walletDao.queryBuilder()
                    .where(WalletDao.Properties.CoinType.eq(hdWallet.getCoinType()))
                    .list();
            if (wallets.size() > 0) {
                for (Wallet wallet : wallets) {
                    if (TextUtils.isEmpty(wallet.getAddress())) {
                        if (!TextUtils.isEmpty(hdWallet.getCoinType())) {
                            if (!coins.contains(hdWallet.getCoinType())) {
                                coins.add(hdWallet.getCoinType());
                            }
                        }
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(hdWallet.getCoinType())) {
                    if (!coins.contains(hdWallet.getCoinType())) {
                        coins.add(hdWallet.getCoinType());
                    }
                }
            }
        }
        return coins;
    }

    /**
     * Produces one request entry per coin group of getWalletsMap, in its order, listing every
     * wallet's address as stored; a wallet without an address contributes that empty or null
     * value.
     */
    public List<AddressBalance> prepareGetBalanceData() {
        List<AddressBalance> addressBalances = new LinkedList<>();
        Map<String, List<Wallet>> walletsMap = this.getWalletsMap();
        if (!walletsMap.isEmpty()) {
            for (String coinType : walletsMap.keySet()) {
                List<String> addresses = new LinkedList<>();
                List<Wallet> ls = walletsMap.get(coinType);
                if (ls != null && !ls.isEmpty()) {
                    for (Wallet wallet : ls) {
                        addresses.add(wallet.getAddress());
                    }
                }
                AddressBalance addressBalance = new AddressBalance();
                addressBalance.setCoinType(coinType);
                addressBalance.setAddresses(addresses);
                addressBalances.add(addressBalance);
            }
        }
        return addressBalances;
    }

    /**
     * One entry per map key, in the map's iteration order; the LinkedHashMap from
     * getTotalCurrencyMap keeps the coin order.
     */
    public List<UpdateBalance> prepareUpdateBalanceData(Map<String, BigDecimal> totalCurrencyMap) {
        List<UpdateBalance> updateBalances = new LinkedList<>();
        for (String coinType : totalCurrencyMap.keySet()) {

            BigDecimal balance = totalCurrencyMap.get(coinType);
            UpdateBalance updateBalance = new UpdateBalance();
            updateBalance.setCoinType(coinType);
            updateBalance.setBalance(balance);
            updateBalances.add(updateBalance);
        }
        return updateBalances;
    }

    /**
     * Bundles the coin type with the address-to-key-id map from getKeyIdMap; addresses with no
     * stored wallet have no entry.
     */
    public Transaction prepareDoTransactionData(String coinType, List<String> fromAddress) {
        Map<String, String> keyIdMap = this.getKeyIdMap(coinType, fromAddress);
        Transaction transaction = new Transaction();
        transaction.setCoinType(coinType);
        transaction.setKeyId(keyIdMap);
        return transaction;
    }

    /**
     * Counts stored fiat rates, which insertFiatRate fills.
     */
    public int getFiatRateSize() {
        List<FiatRate> fiatRates = fiatRateDao.queryBuilder().list();
        if (fiatRates != null) {
            return fiatRates.size();
        }
        return 0;
    }

    /**
     * Finds stored token coin types under a parent coin by prefix match on the currency type
     * table. "3C" looks for types starting with "C2:", so a type "C2:X" is returned. For "00", the
     * first entry of CoinModel.OMNI_TOKEN is the prefix. The match uses LIKE with a trailing %,
     * and a parent with no mapping returns an empty list.
     */
    public List<String> getTokensByCoin(String coinType) {
        String tokenToFind = "";
        if ("3C".equals(coinType)) {
            tokenToFind = "C2:";
        } else if ("CA".equals(coinType)) {
            tokenToFind = "CD:";
        } else if ("00".equals(coinType)) {
            tokenToFind = CoinModel.OMNI_TOKEN.get(0);
        } else if ("C3".equals(coinType)) {
            tokenToFind = "C3:";
        } else if ("3EC".equals(coinType)) {
            tokenToFind = "3EC:";
        }

        List<String> result = new LinkedList<>();

        if (!TextUtils.isEmpty(tokenToFind)) {
            List<CurrencyType> currencyTypes = currencyTypeDao.queryBuilder().where(CurrencyTypeDao.Properties.CoinType.like(tokenToFind + "%")).list();

            if (!currencyTypes.isEmpty()) {
                for (CurrencyType currencyType : currencyTypes) {
                    result.add(currencyType.getCoinType());
                }
            }
        }

        return result;
    }

    /**
     * Reads data.testName and data.variant from the response and stores the pair through
     * SharedPreferencesUtils.
     */
    public void updateTestVariant(ReadableMap resp) {
        String testName = resp.getMap("data").getString("testName");
        String variant = resp.getMap("data").getString("variant");

        Timber.d("testName: %s, variant: %s", testName, variant);
        SharedPreferencesUtils.restoreABTestingVariant(context, testName, variant);
    }

}
