/*
 * Stores and rebuilds a wallet hierarchy of HD wallets, accounts, chains and addresses received as
 * a React Native bridge map, and from it derives Wallet rows, QR bitmaps and checks on whether
 * another receive address may be created. Every payload has one shape: a "data" array of entries
 * with a "coinType" and nested "account", "chain" and "address" arrays, each item carrying an
 * "index" and, for addresses, a "value". Each writer flattens that shape into string-keyed maps,
 * then saves one level at a time and reloads the parent table after each save so children can take
 * the generated ids. syncWallet runs deleteHdWalletsByTokenType, then addHdWalletsByTokenType,
 * which calls addHdWallets and then addWallets, and all methods share the one greenDAO session
 * taken in the constructor.
 */
package com.seldera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.seldera.MainApplication;
import com.seldera.entity.Account;
import com.seldera.entity.AccountDao;
import com.seldera.entity.Address;
import com.seldera.entity.AddressDao;
import com.seldera.entity.Chain;
import com.seldera.entity.ChainDao;
import com.seldera.entity.CurrencyType;
import com.seldera.entity.CurrencyTypeDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.HDWallet;
import com.seldera.entity.HDWalletDao;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.CWS_BarcodeEncoder;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ReceiveModel {
    public static final String TAG = "ReceiveModel";
    private Context context;
    /**
     * Session taken from the application object; its DAOs share one identity scope, and entities
     * loaded through any of them resolve their relations lazily through this session.
     */
    private DaoSession daoSession;
    private AddressDao addressDao;
    private ChainDao chainDao;
    private WalletDao walletDao;
    private CurrencyTypeDao currencyTypeDao;
    private TxHistoryDao txHistoryDao;
    private HDWalletDao hdWalletDao;
    private AccountDao accountDao;

    private CoinModel coinModel;

    /**
     * Requires a context whose application object is MainApplication, because the cast throws
     * ClassCastException for any other application class; every DAO comes from that single
     * session.
     */
    public ReceiveModel(Context context) {
        this.context = context;
        this.daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        this.addressDao = daoSession.getAddressDao();
        this.chainDao = daoSession.getChainDao();
        this.walletDao = daoSession.getWalletDao();
        this.currencyTypeDao = daoSession.getCurrencyTypeDao();
        this.txHistoryDao = daoSession.getTxHistoryDao();
        this.hdWalletDao = daoSession.getHDWalletDao();
        this.accountDao = daoSession.getAccountDao();

        this.coinModel = new CoinModel(context);
    }

    /**
     * Indexes the stored CurrencyType rows by coin type. If two rows share a coin type, the one
     * loaded later replaces the earlier one. An empty table gives an empty map, so callers get
     * null for any coin type that has no row.
     */
    public Map<String, CurrencyType> getCurrencyTypesMap() {
        Map<String, CurrencyType> map = new HashMap<>();
        List<CurrencyType> currencyTypes = currencyTypeDao.loadAll();
        if (!currencyTypes.isEmpty()) {
            for (CurrencyType currencyType : currencyTypes) {
                map.put(currencyType.getCoinType(), currencyType);
            }
        }
        return map;
    }

    /**
     * Predicts the key id of the next address for a coin type. It takes the address of the last
     * Wallet row found under the coin's lookup key and increments that address's index. Returns an
     * empty string when no wallet exists, when the wallet has no address, or when no Address row
     * holds that value.
     */
    public String newAddress(String coinType) {
        // A coin type that passes one of the family checks is replaced by the family's key, so a
        // token's next address is computed from the wallets stored under that key rather than
        // under the token itself.
        String key = coinType;
        if (CoinModel.isEthFamily(coinType)) {
            key = "3C";
        } else if (CoinModel.isBnbFamily(coinType)) {
            key = "CA";
        } else if (CoinModel.isOmniToken(coinType)) {
            key = "00";
        } else if (CoinUtils.INSTANCE.isTrc20Token(coinType)) {
            key = "C3";
        } else if (CoinUtils.INSTANCE.isBep20Token(coinType)) {
            key = "3EC";
        }
        StringBuilder sb = new StringBuilder();
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(key)).list();
        if (wallets != null && !wallets.isEmpty()) {
            // Takes the last row the query returns. The query sets no order, so this is the last
            // row in the database's default order.
            Wallet wallet = wallets.get(wallets.size() - 1);
            String address = wallet.getAddress();
            if (TextUtils.isEmpty(address)) {
                return "";
            }
            List<Address> addressList = addressDao.queryBuilder().where(AddressDao.Properties.Value.eq(address)).list();
            if (addressList != null && !addressList.isEmpty()) {
                Address newAddress = addressList.get(0);
                String addressIndex = newAddress.getAddressIndex();
                // getChain and getAccount resolve the stored foreign keys lazily through the
                // session, so the address row must still be attached to it.
                String chainIndex = newAddress.getChain().getChainIndex();
                String accountIndex = newAddress.getChain().getAccount().getAccountIndex();
                // The index is read as hex and written back as at least four lowercase hex digits:
                // "000a" is 10, plus one gives 11, written "000b". Past "ffff" the result grows to
                // five digits, "10000". An index that is not hex throws NumberFormatException.
                int newAddressIndex = Integer.parseInt(addressIndex, 16) + 1;
                addressIndex = String.format("%04x", newAddressIndex);
                // The result joins key, account index, chain index and the new address index with
                // no separator. With key "3C", account "00", chain "00" and new index "000b", it
                // is "3C0000000b".
                sb.append(key);
                sb.append(accountIndex);
                sb.append(chainIndex);
                sb.append(addressIndex);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Stores the payload's addresses under chains that already exist, then creates a Wallet row
     * for the first matched address. When no payload address matches any stored chain,
     * addHdWalletsSingle first creates the whole hierarchy and the method then runs again on the
     * same payload.
     */
    public void addWallet(ReadableMap readableMap) {
        List<Address> addressesFinal = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        ReadableArray readableArray = readableMap.getArray("data");
        // Flattens the payload into lists keyed by plain string concatenation: accounts by coin
        // type, chains by coin type plus account index, and addresses by coin type plus account
        // index plus chain index.
        for (int i = 0; i < readableArray.size(); i++) {
            String coinType = readableArray.getMap(i).getString("coinType");
            ReadableArray accountsArray = readableArray.getMap(i).getArray("account");
            for (int j = 0; j < accountsArray.size(); j++) {
                String index = accountsArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(index);

                // The first time a key is seen, a new list is created for it; later entries append
                // to that list, which keeps payload order.
                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }
                ReadableArray chainsArray = accountsArray.getMap(j).getArray("chain");
                for (int k = 0; k < chainsArray.size(); k++) {
                    String chainIndex = chainsArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + index) == null) {
                        chainsMap.put(coinType + index, new LinkedList<>());
                        chainsMap.get(coinType + index).add(chain);
                    } else {
                        chainsMap.get(coinType + index).add(chain);
                    }
                    ReadableArray addressesArray = chainsArray.getMap(k).getArray("address");
                    for (int m = 0; m < addressesArray.size(); m++) {
                        String addressIndex = addressesArray.getMap(m).getString("index");
                        String addressString = addressesArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressString);

                        // Addresses are grouped by coin type, account index and chain index, so
                        // each stored chain picks up only the list of its own account.
                        if (addressesMap.get(coinType + index + chainIndex) == null) {
                            addressesMap.put(coinType + index + chainIndex, new LinkedList<>());
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        }
                    }
                }
            }
        }
        // Each stored chain pulls its own address list and stamps its chain id on every address in
        // it. Payload addresses whose key matches no stored chain never enter addressesFinal.
        List<Chain> chainList = chainDao.loadAll();
        if (chainList != null && !chainList.isEmpty()) {
            for (Chain chain : chainList) {
                // Matching goes through stored chains, so the coin type comes from the owning
                // HDWallet, the account index from the account row and the chain index from the
                // chain row.
                List<Address> chainAddresses = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (chainAddresses != null && !chainAddresses.isEmpty()) {
                    for (Address address : chainAddresses) {
                        address.setChainId(chain.getId());
                        addressesFinal.add(address);
                    }
                }
            }
        }
        // An empty list here means no payload address reached a stored chain, which sends control
        // to the else branch that creates the hierarchy first.
        if (!addressesFinal.isEmpty()) {
            Map<String, CurrencyType> currencyTypeMap = getCurrencyTypesMap();

            Address newAddressObj = null;
            if (!addressesFinal.isEmpty()) {
                // The first matched address is kept before duplicates are removed, so a Wallet is
                // still built for it even when its row already exists.
                newAddressObj = addressesFinal.get(0);
                // Walking backwards lets remove(k) drop an entry without shifting the entries
                // still to be checked. An address counts as already stored only when its value,
                // index and chain id all match.
                for (int k = addressesFinal.size() - 1; k >= 0; k--) {
                    List<Address> addressList = addressDao.queryBuilder()
                            .where(AddressDao.Properties.Value.eq(addressesFinal.get(k).getValue()))
                            .where(AddressDao.Properties.AddressIndex.eq(addressesFinal.get(k).getAddressIndex()))
                            .where(AddressDao.Properties.ChainId.eq(addressesFinal.get(k).getChainId()))
                            .list();
                    if (!addressList.isEmpty()) {
                        addressesFinal.remove(k);
                    }
                }
                if (!addressesFinal.isEmpty()) {
                    // Only addresses not already stored are written, all in one transaction.
                    addressDao.saveInTx(addressesFinal);
                }
            }
            if (newAddressObj != null) {
                // The kept address may have been dropped as a duplicate and never saved, which
                // leaves it with no session. Attaching it lets getChain below load the chain
                // through its chain id.
                newAddressObj.__setDaoSession(daoSession);
                String coinType = newAddressObj.getChain().getAccount().getHdWallet().getCoinType();
                String accountIndex = newAddressObj.getChain().getAccount().getAccountIndex();
                String chainIndex = newAddressObj.getChain().getChainIndex();
                String addressIndex = newAddressObj.getAddressIndex();
                // keyIndex is the hex address index as an int: "0003" gives 3. The label is
                // keyIndex plus one, so that wallet is labelled "4".
                int keyIndex = Integer.parseInt(addressIndex, 16);

                // The key id joins coin type, account index, chain index and address index, the
                // same layout that newAddress returns.
                StringBuffer sb = new StringBuffer();
                sb.append(coinType);
                sb.append(accountIndex);
                sb.append(chainIndex);
                sb.append(addressIndex);

                Wallet wallet = new Wallet();
                // This is null when no CurrencyType row exists for the coin type.
                // addHdWalletsSingle creates one row per payload coin type when the else branch
                // runs.
                wallet.setCurrencyType(currencyTypeMap.get(coinType));
                wallet.setCoinType(coinType);
                wallet.setKeyIndex(keyIndex);
                wallet.setKeyId(sb.toString());
                wallet.setLabel(String.valueOf(keyIndex + 1));
                wallet.setAddress(newAddressObj.getValue());
                // New wallets start with the balance string "0", and isAllowNewAddress parses this
                // string as the amount held.
                wallet.setCurrency("0");
                walletDao.save(wallet);
            }
        } else {
            // After the hierarchy is stored, the recursive call finds the new chains and takes the
            // first branch. The emptiness check stops the recursion when the payload carries no
            // addresses at all, since then nothing could match.
            addHdWalletsSingle(readableMap);
            if (!addressesMap.isEmpty()) {
                addWallet(readableMap);
            }
        }
    }

    /**
     * Creates any missing HD wallets, currency types, accounts, chains and addresses from a
     * payload and skips rows already stored at each level. Levels are saved from the top down,
     * because each child's foreign key is read back from the parent table after the parent has
     * been saved.
     */
    public void addHdWalletsSingle(ReadableMap readableMap) {
        List<HDWallet> hdWalletsFinal = new LinkedList<>();
        List<Account> accountsFinal = new LinkedList<>();
        List<Chain> chainsFinal = new LinkedList<>();
        List<Address> addressesFinal = new LinkedList<>();
        List<CurrencyType> currencyTypesFinal = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        ReadableArray readableArray = readableMap.getArray("data");
        for (int i = 0; i < readableArray.size(); i++) {
            String coinType = readableArray.getMap(i).getString("coinType");

            // One HDWallet and one enabled CurrencyType are prepared for each payload entry. The
            // currency type's order number is the entry's position in the "data" array.
            HDWallet hdWallet = new HDWallet();
            hdWallet.setCoinType(coinType);
            hdWalletsFinal.add(hdWallet);

            CurrencyType currencyType = new CurrencyType();
            currencyType.setCoinType(coinType);
            currencyType.setEnable(true);
            currencyType.setOrderNumber(i);
            currencyTypesFinal.add(currencyType);

            ReadableArray accountsArray = readableArray.getMap(i).getArray("account");
            for (int j = 0; j < accountsArray.size(); j++) {
                String index = accountsArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(index);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }
                ReadableArray chainsArray = accountsArray.getMap(j).getArray("chain");
                for (int k = 0; k < chainsArray.size(); k++) {
                    String chainIndex = chainsArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + index) == null) {
                        chainsMap.put(coinType + index, new LinkedList<>());
                        chainsMap.get(coinType + index).add(chain);
                    } else {
                        chainsMap.get(coinType + index).add(chain);
                    }
                    ReadableArray addressesArray = chainsArray.getMap(k).getArray("address");
                    for (int m = 0; m < addressesArray.size(); m++) {
                        String addressIndex = addressesArray.getMap(m).getString("index");
                        String addressString = addressesArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressString);

                        if (addressesMap.get(coinType + index + chainIndex) == null) {
                            addressesMap.put(coinType + index + chainIndex, new LinkedList<>());
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        }
                    }
                }
            }
        }
        if (!hdWalletsFinal.isEmpty()) {
            // A coin type that already has an HDWallet row is dropped, so an existing HD wallet is
            // never stored twice; the loop below applies the same rule to currency types.
            for (int i = hdWalletsFinal.size() - 1; i >= 0; i--) {
                List<HDWallet> hdWalletList = hdWalletDao.queryBuilder()
                        .where(HDWalletDao.Properties.CoinType.eq(hdWalletsFinal.get(i).getCoinType())).list();
                if (!hdWalletList.isEmpty()) {
                    hdWalletsFinal.remove(i);
                }
            }
            if (!hdWalletsFinal.isEmpty()) {
                hdWalletDao.saveInTx(hdWalletsFinal);
            }
        }
        if (!currencyTypesFinal.isEmpty()) {
            for (int i = currencyTypesFinal.size() - 1; i >= 0; i--) {
                List<CurrencyType> currencyTypeList = currencyTypeDao.queryBuilder()
                        .where(CurrencyTypeDao.Properties.CoinType.eq(currencyTypesFinal.get(i).getCoinType())).list();
                if (!currencyTypeList.isEmpty()) {
                    currencyTypesFinal.remove(i);
                }
            }
            if (!currencyTypesFinal.isEmpty()) {
                currencyTypeDao.saveInTx(currencyTypesFinal);
            }
        }

        // Reloading all HD wallets yields the ids of both existing and just-saved rows. Each
        // account prepared for a coin type takes the id of the stored HD wallet with that coin
        // type.
        List<HDWallet> hdWallets = hdWalletDao.loadAll();
        if (hdWallets != null && !hdWallets.isEmpty()) {
            for (HDWallet hdWallet : hdWallets) {
                List<Account> accountsArray = accountsMap.get(hdWallet.getCoinType());
                if (accountsArray != null && !accountsArray.isEmpty()) {
                    for (Account account : accountsArray) {
                        // The contains check skips an account object that was already collected,
                        // so each prepared account is assigned to at most one HD wallet in this
                        // pass.
                        if (!accountsFinal.contains(account)) {
                            account.setHdWalletId(hdWallet.getId());
                            accountsFinal.add(account);
                        }
                    }
                }
            }
        }

        if (!accountsFinal.isEmpty()) {
            // An account already stored with the same index under the same HD wallet id is dropped
            // before saving.
            for (int i = accountsFinal.size() - 1; i >= 0; i--) {
                List<Account> accountList = accountDao.queryBuilder()
                        .where(AccountDao.Properties.AccountIndex.eq(accountsFinal.get(i).getAccountIndex()))
                        .where(AccountDao.Properties.HdWalletId.eq(accountsFinal.get(i).getHdWalletId())).list();
                if (!accountList.isEmpty()) {
                    accountsFinal.remove(i);
                }
            }
            if (!accountsFinal.isEmpty()) {
                accountDao.saveInTx(accountsFinal);
            }
        }

        // Chains are matched on the owning HD wallet's coin type plus the account index, the same
        // key used when the payload was flattened.
        List<Account> accountList = accountDao.loadAll();
        if (accountList != null && !accountList.isEmpty()) {
            for (Account account : accountList) {
                List<Chain> chainArray = chainsMap.get(account.getHdWallet().getCoinType() + account.getAccountIndex());
                if ((chainArray != null && !chainArray.isEmpty())) {
                    for (Chain chain : chainArray) {
                        if (!chainsFinal.contains(chain)) {
                            chain.setAccountId(account.getId());
                            chainsFinal.add(chain);
                        }
                    }
                }
            }
        }
        if (!chainsFinal.isEmpty()) {
            // A chain is dropped when its account already has a chain with the same index.
            for (int i = chainsFinal.size() - 1; i >= 0; i--) {
                List<Chain> chainList = chainDao.queryBuilder()
                        .where(ChainDao.Properties.AccountId.eq(chainsFinal.get(i).getAccountId()))
                        .where(ChainDao.Properties.ChainIndex.eq(chainsFinal.get(i).getChainIndex())).list();
                if (!chainList.isEmpty()) {
                    chainsFinal.remove(i);
                }
            }
            if (!chainsFinal.isEmpty()) {
                chainDao.saveInTx(chainsFinal);
            }
        }
        // Addresses follow the same pattern one level down. They are matched on the full
        // three-part key and deduplicated by value, index and chain id.
        List<Chain> chainList = chainDao.loadAll();
        if (chainList != null && !chainList.isEmpty()) {
            for (Chain chain : chainList) {
                List<Address> addressArray = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (addressArray != null && !addressArray.isEmpty()) {
                    for (Address address : addressArray) {
                        if (!addressesFinal.contains(address)) {
                            address.setChainId(chain.getId());
                            addressesFinal.add(address);
                        }
                    }
                }
            }

        }
        if (!addressesFinal.isEmpty()) {
            for (int i = addressesFinal.size() - 1; i >= 0; i--) {
                List<Address> addressList = addressDao.queryBuilder()
                        .where(AddressDao.Properties.Value.eq(addressesFinal.get(i).getValue()))
                        .where(AddressDao.Properties.AddressIndex.eq(addressesFinal.get(i).getAddressIndex()))
                        .where(AddressDao.Properties.ChainId.eq(addressesFinal.get(i).getChainId()))
                        .list();
                if (!addressList.isEmpty()) {
                    addressesFinal.remove(i);
                }
            }
            if (!addressesFinal.isEmpty()) {
                addressDao.saveInTx(addressesFinal);
            }
        }
    }

    /**
     * Stores every payload address under its matching stored chain and creates one Wallet per
     * address, without checking for existing rows. When the payload includes the "3C" coin type
     * and wallets were made, each other stored coin type that passes CoinModel.isEthFamily is then
     * rebuilt from the "3C" wallets.
     */
    public void syncWallet(ReadableMap readableMap) {
        List<Address> addresses = new LinkedList<>();
        List<Wallet> wallets = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        boolean hasEth = false;
        ReadableArray readableArray = readableMap.getArray("data");
        for (int i = 0; i < readableArray.size(); i++) {
            String coinType = readableArray.getMap(i).getString("coinType");
            // Only an exact "3C" coin type sets the flag; other family members in the payload
            // leave it unset.
            if (coinType.equals("3C")) hasEth = true;
            ReadableArray accountsArray = readableArray.getMap(i).getArray("account");
            for (int j = 0; j < accountsArray.size(); j++) {
                String index = accountsArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(index);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }
                ReadableArray chainsArray = accountsArray.getMap(j).getArray("chain");
                for (int k = 0; k < chainsArray.size(); k++) {
                    String chainIndex = chainsArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + index) == null) {
                        chainsMap.put(coinType + index, new LinkedList<>());
                        chainsMap.get(coinType + index).add(chain);
                    } else {
                        chainsMap.get(coinType + index).add(chain);
                    }
                    ReadableArray addressesArray = chainsArray.getMap(k).getArray("address");
                    for (int m = 0; m < addressesArray.size(); m++) {
                        String addressIndex = addressesArray.getMap(m).getString("index");
                        String addressString = addressesArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressString);

                        if (addressesMap.get(coinType + index + chainIndex) == null) {
                            addressesMap.put(coinType + index + chainIndex, new LinkedList<>());
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        }
                    }
                }
            }
        }
        List<Chain> chainList = chainDao.loadAll();
        if (chainList != null && !chainList.isEmpty()) {
            for (Chain chain : chainList) {
                List<Address> array = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (array != null && !array.isEmpty()) {
                    for (Address address : array) {
                        address.setChainId(chain.getId());
                        addresses.add(address);
                    }
                }
            }
        }
        if (!addresses.isEmpty()) {
            Map<String, CurrencyType> currencyTypeMap = getCurrencyTypesMap();
            // Saving first gives each address its row and attaches it to the session, which
            // getChain below needs in order to load the chain through the chain id.
            addressDao.saveInTx(addresses);
            for (Address newAddressObj : addresses) {
                String coinType = newAddressObj.getChain().getAccount().getHdWallet().getCoinType();
                String accountIndex = newAddressObj.getChain().getAccount().getAccountIndex();
                String chainIndex = newAddressObj.getChain().getChainIndex();
                String addressIndex = newAddressObj.getAddressIndex();
                // As in addWallet, keyIndex is the hex index as an int and the label is one more
                // than it, so index "0000" gives key index 0 and label "1".
                int keyIndex = Integer.parseInt(addressIndex, 16);

                StringBuffer sb = new StringBuffer();
                sb.append(coinType);
                sb.append(accountIndex);
                sb.append(chainIndex);
                sb.append(addressIndex);

                Wallet wallet = new Wallet();
                wallet.setCurrencyType(currencyTypeMap.get(coinType));
                wallet.setCoinType(coinType);
                wallet.setKeyIndex(keyIndex);
                wallet.setKeyId(sb.toString());
                wallet.setLabel(String.valueOf(keyIndex + 1));
                wallet.setAddress(newAddressObj.getValue());
                wallet.setCurrency("0");
                wallets.add(wallet);
            }
            if (!wallets.isEmpty()) {
                walletDao.saveInTx(wallets);
            }
        }
        // Rebuilding a token deletes its HD wallet tree, its wallets and its currency type before
        // recreating them, so the token's wallets end up mirroring the "3C" wallets just saved.
        if (hasEth && !wallets.isEmpty()) {
            List<String> etherFamily = getEtherFamily();
            if (etherFamily != null && etherFamily.size() > 0) {
                for (String item : etherFamily) {
                    deleteHdWalletsByTokenType(item);
                }
                addHdWalletsByTokenType(etherFamily);
            }
        }
    }

    /**
     * Renders contents as a square QR code whose side is half the screen width, for example 540 by
     * 540 pixels on a display 1080 pixels wide. Empty or null contents give a plain opaque gray
     * square of the same size. Any exception is printed and the method returns whatever bitmap was
     * assigned before it, which is null when encoding failed.
     */
    public Bitmap encodeAsBitmap(String contents, byte imageType) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            int smallestDimension = context.getResources().getDisplayMetrics().widthPixels;
            // The cast truncates, so an odd width of 1081 pixels also gives a side of 540.
            int dimension = (int) (smallestDimension * 0.5);
            if (!TextUtils.isEmpty(contents)) {
                BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, dimension, dimension);
                CWS_BarcodeEncoder encoder = new CWS_BarcodeEncoder();
                bitmap = encoder.createBitmap(result, imageType);
            } else {
                bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.argb(255, 95, 95, 95));
            }
        } catch (Exception iae) {
            iae.printStackTrace();
        }
        return bitmap;
    }

    private static BitMatrix CutWhiteBorder(BitMatrix matrixIn) {
        int[] xy = matrixIn.getEnclosingRectangle();
        int width = xy[2] + 1;
        int height = xy[3] + 1;
        BitMatrix matrix = new BitMatrix(width + 1, height + 1);
        matrix.clear();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrixIn.get(xy[0] + x, xy[1] + y)) {
                    matrix.flip(x + 1, y + 1);
                }
            }
        }
        return matrix;
    }

    /**
     * Decides whether another receive address may be created for a coin type. Coins not enabled
     * for new addresses are refused and USDT coins use a fixed cap. Any other coin is refused only
     * when its five newest addressed wallets are all unused.
     */
    public boolean isAllowNewAddress(String coinType) {
        if (!CoinModel.isEnableAddNewAddress(coinType)) return false;

        if (CoinModel.isUsdtCoin(coinType)) return isAllowNewAddressForUsdt(coinType);

        boolean isAllowNewAddress;

        int countUsedAddress = 0;
        // Every address recorded in the coin's transaction history counts as used.
        Set<String> sentAddressSet = new HashSet<>();
        List<TxHistory> txHistories = txHistoryDao.queryBuilder().where(TxHistoryDao.Properties.CoinType.eq(coinType)).list();
        // Returns at most five wallets that have an address, highest key index first.
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(coinType))
                .where(WalletDao.Properties.Address.isNotNull())
                .limit(5)
                .orderDesc(WalletDao.Properties.KeyIndex).list();
        if (txHistories != null && !txHistories.isEmpty()) {
            for (TxHistory txHistory : txHistories) {
                sentAddressSet.add(txHistory.getAddress());
            }
        }
        if (wallets != null && !wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                // A wallet counts as used when its balance, parsed with the US locale, is above
                // zero or its address appears in the history. The first used wallet resets the
                // count to zero and ends the loop, so only an unbroken run of unused wallets
                // starting from the newest counts.
                if (BigNumberUtils.parse(wallet.getCurrency(), Locale.US).compareTo(BigDecimal.ZERO) > 0
                        || sentAddressSet.contains(wallet.getAddress())) {
                    countUsedAddress = 0;
                    break;
                } else {
                    countUsedAddress++;
                }
            }
        }
        // If the five newest wallets are all unused, the count is 5 and no new address is allowed.
        // If the third newest holds a balance, the count resets to 0 and one is allowed. With
        // fewer than five wallets the count stays below 5, so one is always allowed.
        isAllowNewAddress = countUsedAddress < 5;

        return isAllowNewAddress;
    }

    /**
     * Allows a new address while the coin type has fewer than three wallets with an address, so
     * the third such wallet is the last one permitted.
     */
    public boolean isAllowNewAddressForUsdt(String coinType) {
        List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(coinType))
                .where(WalletDao.Properties.Address.isNotNull()).list();
        return wallets.size() < 3;
    }

    /**
     * Collects the coin types of stored HD wallets that pass CoinModel.isEthFamily, leaving out
     * "3C" itself; syncWallet rebuilds each of these from the "3C" wallets.
     */
    public List<String> getEtherFamily() {
        List<HDWallet> hdWalletDaoAll = hdWalletDao.loadAll();
        List<String> list = new ArrayList<>();
        for (HDWallet hdwallet : hdWalletDaoAll) {
            if (CoinModel.isEthFamily(hdwallet.getCoinType()) && !hdwallet.getCoinType().equals("3C")) {
                list.add(hdwallet.getCoinType());
            }
        }
        return list;
    }

    /**
     * Clears the identity caches of the hierarchy DAOs, so later queries build fresh entities and
     * read their lazy relation lists again instead of serving cached objects. The wallet DAO's
     * cache is not cleared.
     */
    private void detachAll() {
        addressDao.detachAll();
        chainDao.detachAll();
        accountDao.detachAll();
        hdWalletDao.detachAll();
        currencyTypeDao.detachAll();
    }

    /**
     * Deletes the stored hierarchy of one coin type from the bottom up, then its Wallet and
     * CurrencyType rows. The caches are cleared first so the queries see current rows. Accounts
     * are matched through the first HD wallet found, chains through the first account of that
     * list, and addresses through the first chain.
     */
    public void deleteHdWalletsByTokenType(String token) {
        detachAll();
        List<HDWallet> hdwList = hdWalletDao.queryBuilder().where(HDWalletDao.Properties.CoinType.eq(token)).list();
        if (!hdwList.isEmpty()) {
            List<Account> accountList = accountDao.queryBuilder().where(AccountDao.Properties.HdWalletId.eq(hdwList.get(0).getId())).list();
            if (!accountList.isEmpty()) {
                List<Chain> chainList = chainDao.queryBuilder().where(ChainDao.Properties.AccountId.eq(accountList.get(0).getId())).list();
                if (!chainList.isEmpty()) {
                    List<Address> addressList = addressDao.queryBuilder().where(AddressDao.Properties.ChainId.eq(chainList.get(0).getId())).list();
                    if (!addressList.isEmpty()) {
                        // Children are removed before their parents, so no remaining row points at
                        // a parent deleted here.
                        addressDao.deleteInTx(addressList);
                    }
                    chainDao.deleteInTx(chainList);
                }
                accountDao.deleteInTx(accountList);
            }
            hdWalletDao.deleteInTx(hdwList);
        }
        // Wallet and currency type rows are removed by coin type even when no HD wallet row exists
        // for it.
        List<Wallet> walletDaoList = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(token)).list();
        if (!walletDaoList.isEmpty()) {
            walletDao.deleteInTx(walletDaoList);
        }
        List<CurrencyType> currencyTypeList = currencyTypeDao.queryBuilder().where(CurrencyTypeDao.Properties.CoinType.eq(token)).list();
        if (!currencyTypeList.isEmpty()) {
            currencyTypeDao.deleteInTx(currencyTypeList);
        }
    }

    /**
     * Recreates each listed coin type from the current "3C" wallets. Every "3C" wallet with an
     * address becomes an address entry under account "00" and chain "00", then addHdWallets stores
     * the tree and addWallets builds the Wallet rows. Nothing happens when the list is empty or
     * when no "3C" wallet exists.
     */
    public void addHdWalletsByTokenType(List<String> list) {
        if (list == null || list.size() == 0) return;

        List<Wallet> listWallet = getWalletsByKeyIdDesc("3C");
        if (listWallet == null || listWallet.isEmpty()) return;

        for (String token : list) {

            WritableArray addressesArray = new WritableNativeArray();
            WritableArray chainArray = new WritableNativeArray();
            WritableArray accountsArray = new WritableNativeArray();
            WritableArray coinArray = new WritableNativeArray();

            // Wallets arrive in descending key index order, so the payload lists addresses newest
            // first. Each key index is converted by StringUtils.algorismToHEXString with width
            // four, which gives the index field that the rest of this class parses as hex.
            for (Wallet wb : listWallet) {
                if (!TextUtils.isEmpty(wb.getAddress())) {
                    WritableMap m = Arguments.createMap();
                    m.putString("index", StringUtils.algorismToHEXString(wb.getKeyIndex(), 4));
                    m.putString("value", wb.getAddress());
                    addressesArray.pushMap(m);
                }
            }
            // When no wallet has an address, the chain and account arrays stay empty and the token
            // is stored as a bare HD wallet, for which addWallets writes one placeholder Wallet.
            if (addressesArray.size() > 0) {
                WritableMap m = Arguments.createMap();
                m.putString("index", "00");
                m.putArray("address", addressesArray);
                chainArray.pushMap(m);
            }
            if (chainArray.size() > 0) {
                WritableMap m = Arguments.createMap();
                m.putString("index", "00");
                m.putArray("chain", chainArray);
                accountsArray.pushMap(m);
            }
            WritableMap m = Arguments.createMap();
            m.putString("coinType", token);
            m.putArray("account", accountsArray);
            coinArray.pushMap(m);

            WritableMap writableMap = Arguments.createMap();
            writableMap.putArray("data", coinArray);

            // addHdWallets must finish first, because addWallets reads the token's accounts,
            // chains and addresses back from the database.
            addHdWallets(writableMap);
            addWallets(token);
        }
    }

    /**
     * Returns all wallets of a coin type, highest key index first.
     */
    public List<Wallet> getWalletsByKeyIdDesc(String token) {
        return walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(token))
                .orderDesc(WalletDao.Properties.KeyIndex).list();
    }

    /**
     * Stores a payload's hierarchy level by level like addHdWalletsSingle, but without checking
     * for existing rows, so every payload entry becomes a new row. In this class it is called
     * after deleteHdWalletsByTokenType has removed the coin type.
     */
    public void addHdWallets(ReadableMap readableMap) {
        List<HDWallet> hdWalletsFinal = new LinkedList<>();
        List<Account> accountsFinal = new LinkedList<>();
        List<Chain> chainsFinal = new LinkedList<>();
        List<Address> addressesFinal = new LinkedList<>();
        List<CurrencyType> currencyTypesFinal = new LinkedList<>();

        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> addressesMap = new HashMap<>();

        ReadableArray readableArray = readableMap.getArray("data");
        for (int i = 0; i < readableArray.size(); i++) {
            String coinType = readableArray.getMap(i).getString("coinType");

            HDWallet hdWallet = new HDWallet();
            hdWallet.setCoinType(coinType);
            hdWalletsFinal.add(hdWallet);

            CurrencyType currencyType = new CurrencyType();
            currencyType.setCoinType(coinType);
            currencyType.setEnable(true);
            currencyType.setOrderNumber(i);
            currencyTypesFinal.add(currencyType);

            ReadableArray accountsArray = readableArray.getMap(i).getArray("account");
            for (int j = 0; j < accountsArray.size(); j++) {
                String index = accountsArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(index);

                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }
                ReadableArray chainsArray = accountsArray.getMap(j).getArray("chain");
                for (int k = 0; k < chainsArray.size(); k++) {
                    String chainIndex = chainsArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);

                    if (chainsMap.get(coinType + index) == null) {
                        chainsMap.put(coinType + index, new LinkedList<>());
                        chainsMap.get(coinType + index).add(chain);
                    } else {
                        chainsMap.get(coinType + index).add(chain);
                    }
                    ReadableArray addressesArray = chainsArray.getMap(k).getArray("address");
                    for (int m = 0; m < addressesArray.size(); m++) {
                        String addressIndex = addressesArray.getMap(m).getString("index");
                        String addressString = addressesArray.getMap(m).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(addressString);

                        if (addressesMap.get(coinType + index + chainIndex) == null) {
                            addressesMap.put(coinType + index + chainIndex, new LinkedList<>());
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        } else {
                            addressesMap.get(coinType + index + chainIndex).add(address);
                        }
                    }
                }
            }
        }
        // HD wallets and currency types are saved for every payload entry.
        if (!hdWalletsFinal.isEmpty()) {
            hdWalletDao.saveInTx(hdWalletsFinal);
        }
        if (!currencyTypesFinal.isEmpty()) {
            currencyTypeDao.saveInTx(currencyTypesFinal);
        }


        // All HD wallets are reloaded to get the generated ids. Accounts prepared for a coin type
        // take the id of a stored HD wallet with that coin type.
        List<HDWallet> hdWallets = hdWalletDao.loadAll();
        if (hdWallets != null && !hdWallets.isEmpty()) {
            for (HDWallet hdWallet : hdWallets) {
                List<Account> accountsArray = accountsMap.get(hdWallet.getCoinType());
                if (accountsArray != null && !accountsArray.isEmpty()) {
                    for (Account account : accountsArray) {
                        account.setHdWalletId(hdWallet.getId());
                        accountsFinal.add(account);
                    }
                }
            }
        }
        if (!accountsFinal.isEmpty()) {
            accountDao.saveInTx(accountsFinal);
        }

        // Only accounts whose HD wallet coin type and account index form a payload key receive
        // chains, so stored accounts of other coin types are untouched.
        List<Account> accountList = accountDao.loadAll();
        if (accountList != null && !accountList.isEmpty()) {
            for (Account account : accountList) {
                List<Chain> chainArray = chainsMap.get(account.getHdWallet().getCoinType() + account.getAccountIndex());
                if ((chainArray != null && !chainArray.isEmpty())) {
                    for (Chain chain : chainArray) {
                        chain.setAccountId(account.getId());
                        chainsFinal.add(chain);
                    }
                }
            }
        }
        if (!chainsFinal.isEmpty()) {
            chainDao.saveInTx(chainsFinal);
        }
        // Chains of other coin types find no list in addressesMap and add nothing.
        List<Chain> chainList = chainDao.loadAll();
        if (chainList != null && !chainList.isEmpty()) {
            for (Chain chain : chainList) {
                List<Address> addressArray = addressesMap.get(chain.getAccount().getHdWallet().getCoinType() + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (addressArray != null && !addressArray.isEmpty()) {
                    for (Address address : addressArray) {
                        address.setChainId(chain.getId());
                        addressesFinal.add(address);
                    }
                }
            }

        }
        if (!addressesFinal.isEmpty()) {
            addressDao.saveInTx(addressesFinal);
        }

    }

    /**
     * Replaces the Wallet rows of one coin type with one row for each stored address in its HD
     * wallet tree. Existing wallets of the coin type are deleted only when at least one HD wallet
     * exists. An HD wallet with no accounts yields one Wallet that has only its coin type,
     * currency type and balance set.
     */
    public void addWallets(String token) {
        List<Wallet> wallets = new LinkedList<>();
        // getHDWallets clears the caches first, so getAccounts, getChains and getAddresses below
        // load the rows saved by addHdWallets rather than stale cached lists.
        List<HDWallet> hdWallets = getHDWallets();
        Map<String, CurrencyType> currencyTypeMap = getCurrencyTypesMap();
        if (hdWallets != null && !hdWallets.isEmpty()) {
            deleteWallets(token);
            for (HDWallet hdWallet : hdWallets) {
                // All HD wallets are loaded, but only those with the requested coin type are
                // expanded.
                if (!hdWallet.getCoinType().equals(token)) continue;
                List<Account> accounts = hdWallet.getAccounts();
                if (accounts != null && !accounts.isEmpty()) {
                    for (Account account : accounts) {
                        List<Chain> chains = account.getChains();
                        if (chains != null && !chains.isEmpty()) {
                            for (Chain chain : chains) {
                                List<Address> addresses = chain.getAddresses();
                                if (addresses != null && !addresses.isEmpty()) {
                                    for (Address address : addresses) {
                                        String coinType = hdWallet.getCoinType();
                                        String accountIndex = account.getAccountIndex();
                                        String chainIndex = chain.getChainIndex();
                                        String addressIndex = address.getAddressIndex();

                                        StringBuffer sb = new StringBuffer();
                                        sb.append(coinType);
                                        sb.append(accountIndex);
                                        sb.append(chainIndex);
                                        sb.append(addressIndex);
                                        // This uses the same derivation as elsewhere: index "0002"
                                        // gives key index 2, label "3", and a key id of coin type,
                                        // account index, chain index and "0002" joined together.
                                        int keyIndex = Integer.parseInt(address.getAddressIndex(), 16);

                                        Wallet wallet = new Wallet();
                                        wallet.setCurrencyType(currencyTypeMap.get(hdWallet.getCoinType()));
                                        wallet.setCoinType(hdWallet.getCoinType());
                                        wallet.setKeyIndex(keyIndex);
                                        wallet.setKeyId(sb.toString());
                                        wallet.setLabel(String.valueOf(keyIndex + 1));
                                        wallet.setAddress(address.getValue());
                                        wallet.setCurrency("0");

                                        wallets.add(wallet);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Wallet wallet = new Wallet();
                    wallet.setCurrencyType(currencyTypeMap.get(hdWallet.getCoinType()));
                    wallet.setCoinType(hdWallet.getCoinType());
                    wallet.setCurrency("0");
                    wallets.add(wallet);
                }
            }
        }
        if (!wallets.isEmpty()) {
            walletDao.saveInTx(wallets);
        }
    }

    /**
     * Clears the DAO caches before loading, so every returned HDWallet is a fresh object whose
     * relation lists have not yet been resolved.
     */
    public List<HDWallet> getHDWallets() {
        detachAll();
        return hdWalletDao.loadAll();
    }

    /**
     * Deletes every Wallet row of the coin type, one row at a time.
     */
    public void deleteWallets(String token) {
        List<Wallet> walletDaoAll = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(token)).list();
        if (walletDaoAll != null && walletDaoAll.size() > 0) {
            for (Wallet wallet : walletDaoAll) {
                walletDao.delete(wallet);
            }
        }
    }

}
