/*
 * Gives React Native JavaScript promise-based calls over the app's greenDAO database and its
 * shared preferences. The calls cover coin metadata lookups, wallet address balances, stored sign
 * orders, exchange rates, card info and account setup. Each @ReactMethod works through the
 * DaoSession taken once from the application in the constructor, using either query builders or
 * raw SQL assembled inside the method. Rows become WritableMap/WritableArray values through the
 * two convertCursorToMap helpers. Results go back by resolving the promise, and caught failures
 * reject it with ERROR_CODE plus a two-digit suffix for that method.
 */
package com.seldera.rn;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.seldera.MainApplication;
import com.seldera.attribute.CommonAttribute;
import com.seldera.attribute.DefaultCoin;
import com.seldera.bean.CardInfo;
import com.seldera.bean.UpdateBalance;
import com.seldera.entity.Coin;
import com.seldera.entity.CoinDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.F2fSignOrder;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteConstraintException;

import org.greenrobot.greendao.database.Database;

@ReactModule(name = "DatabaseModule")
public class DatabaseModule extends ReactContextBaseJavaModule {
  /**
   * TAG is also returned by getName, and React Native uses that name for the module in JavaScript,
   * so changing it renames the module for every caller.
   */
  private static final String TAG = "DatabaseModule";
  /**
   * Prefix for rejection codes; each method appends its own suffix, e.g. "892" + "01" gives
   * "89201" for createSignOrder.
   */
  private static final String ERROR_CODE = "892";

  private ReactApplicationContext reactContext;
  /**
   * Every query in the module goes through this single session, and the cast means the application
   * context must be a MainApplication or construction throws ClassCastException.
   */
  private DaoSession daoSession;

  public DatabaseModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    this.daoSession = ((MainApplication) reactContext.getApplicationContext())
        .getDaoSession();
  }

  @Override
  public String getName() {
    return TAG;
  }


  /**
   * Reads the erc20Tokens showing switch state
   *
   * @param promise A promise resolves an array contains the following hashTokens:
   *                {"coinType": "C2:xxx", "symbol": "xxx", "uri": "xxx", "decimal": "xxx", "switchOn": "0"}
   *                The value "0"/"1" means switch OFF/ON
   */
  @ReactMethod
  public void readErc20Tokens(final Promise promise) {
    // The coins come sorted by symbol ascending, so the resolved array keeps symbol order; only
    // coin types starting with "C2:" survive the filter below.
    List<Coin> coinList = daoSession.getCoinDao()
        .queryBuilder()
        .orderAsc(CoinDao.Properties.Symbol)
        .list();
    WritableArray writableArray = new WritableNativeArray();
    for (Coin coin : coinList) {
      // The map is created before the prefix check, so a skipped coin simply leaves an unused map
      // behind.
      WritableMap writableMap = Arguments.createMap();
      if (!coin.getCoinType().startsWith("C2:")) continue;
      writableMap.putString("coinType", coin.getCoinType());
      writableMap.putString("symbol", coin.getSymbol());
      // User-added tokens get the fixed uri "new_token" and the others get their lower-cased
      // symbol; readCoinUri applies the same rule.
      if (coin.getIsUserToken()) {
        writableMap.putString("uri", "new_token");
      } else {
        writableMap.putString("uri", coin.getSymbol().toLowerCase());
      }
      writableMap.putString("decimal", coin.getDecimal());
      // This runs one wallet query per kept coin, and the switch reads "1" when at least one
      // wallet row has this coin type.
      List<Wallet> walletList = daoSession.getWalletDao()
          .queryBuilder()
          .where(WalletDao.Properties.CoinType.eq(coin.getCoinType()))
          .list();
      writableMap.putString("switchOn", walletList.size() > 0 ? "1" : "0");
      writableArray.pushMap(writableMap);
    }
    promise.resolve(writableArray);
  }

  /**
   * Reads the decimal of the coinType
   *
   * @param promise A promise resolves a decimal string of the coinType, or an empty string
   */
  @ReactMethod
  public void readCoinDecimal(String coinType, final Promise promise) {
    // When several rows share the coin type, the first returned row wins; no match resolves "".
    List<Coin> coinList = daoSession.getCoinDao()
        .queryBuilder()
        .where(CoinDao.Properties.CoinType.eq(coinType))
        .list();
    promise.resolve(coinList != null && coinList.size() > 0
        ? coinList.get(0).getDecimal()
        : "");
  }

  /**
   * Reads the symbol of the coinType
   *
   * @param promise A promise resolves a symbol string of the coinType, or an empty string
   */
  @ReactMethod
  public void readCoinSymbol(String coinType, final Promise promise) {
    List<Coin> coinList = daoSession.getCoinDao()
        .queryBuilder()
        .where(CoinDao.Properties.CoinType.eq(coinType))
        .list();
    promise.resolve(coinList != null && coinList.size() > 0
        ? coinList.get(0).getSymbol()
        : "");
  }

  /**
   * Reads the uri(url) of the coinType
   *
   * @param promise A promise resolves an uri string of the coinType, or an empty string
   */
  @ReactMethod
  public void readCoinUri(String coinType, final Promise promise) {
    List<Coin> coinList = daoSession.getCoinDao()
        .queryBuilder()
        .where(CoinDao.Properties.CoinType.eq(coinType))
        .list();
    // The uri rule matches readErc20Tokens: "new_token" for user tokens, otherwise the lower-cased
    // symbol.
    promise.resolve(coinList != null && coinList.size() > 0
        ? coinList.get(0).getIsUserToken() ? "new_token" : coinList.get(0).getSymbol().toLowerCase()
        : "");
  }

  /**
   * Builds a raw SELECT over WALLET with optional coin-type and balance filters; e.g. coinType "X"
   * with showZeroBalance "0" yields WHERE COIN_TYPE = ? AND CURRENCY > "0" ORDER BY KEY_ID asc. A
   * non-empty value other than "0" uses >= instead, and an empty value leaves balances unfiltered.
   */
  @ReactMethod
  public void readAddressBalances(String coinType, String showZeroBalance, final Promise promise) {
    final String tableName = "WALLET";
    String sql;
    String KEY_ID = "KEY_ID";
    String LABEL = "LABEL";
    String CURRENCY = "CURRENCY";
    String ADDRESS = "ADDRESS";
    String where = "";
    // args stays null when no coin type is given, which matches a query with no placeholder.
    String[] args = null;
    if (!TextUtils.isEmpty(coinType)) {
      where = "COIN_TYPE = ?";
      args = new String[]{coinType};
    }
    // " AND " is added only when both a coin-type clause and a balance clause will be present.
    if (!TextUtils.isEmpty(where) && !TextUtils.isEmpty(showZeroBalance)) where += " AND ";
    if (!TextUtils.isEmpty(showZeroBalance)) {
      String op = "0".equals(showZeroBalance) ? ">" : ">=";
      where += CURRENCY + " " + op + " \"0\"";
    }

    sql = "SELECT * FROM " + tableName + " ";
    if (!TextUtils.isEmpty(where)) sql = sql + " WHERE " + where;
    where = KEY_ID + " asc";
    if (!TextUtils.isEmpty(where)) sql = sql + " ORDER BY " + where;

    Cursor cursor = daoSession.getDatabase().rawQuery(sql, args);
    int count = cursor.getCount();
    WritableArray writableArray = Arguments.createArray();
    // columnStr and outStr are parallel arrays, so the CURRENCY column is reported under the key
    // "balance".
    String[] columnStr = {KEY_ID, LABEL, ADDRESS, CURRENCY};
    String[] outStr = {"keyId", "label", "address", "balance"};
    // moveToFirst runs only when rows exist, so an empty result resolves an empty array.
    if (count > 0) {
      cursor.moveToFirst();
      do {
        WritableMap hashWallet = convertCursorToMap(cursor, columnStr, outStr);
        writableArray.pushMap(hashWallet);
      } while (cursor.moveToNext());
    }
    cursor.close();
    promise.resolve(writableArray);
  }

  @ReactMethod
  public void createSignOrder(ReadableMap signOrder, final Promise promise) {
    // Nested maps are flattened by convertMapToJson, so the keys of a nested order map become
    // top-level fields before Gson fills F2fSignOrder.
    JsonObject orderJson = convertMapToJson(signOrder);
    F2fSignOrder f2fSignOrder = new Gson().fromJson(orderJson, F2fSignOrder.class);
    final String errorCode = ERROR_CODE + "01";
    try {
      // A constraint violation resolves just like success, so storing the same order twice is not
      // an error to the caller; any other failure rejects with "89201".
      daoSession.getF2fSignOrderDao().insert(f2fSignOrder);
      promise.resolve("");
    } catch (SQLiteConstraintException e) {
      // an already stored order counts as created
      promise.resolve("");
    } catch (Exception e) {
      promise.reject(errorCode, e.getMessage());
    }
  }

  /**
   * Each element needs "salt" and "status", and each one runs its own UPDATE outside any
   * transaction, so a failure at element i rejects after the earlier elements are already updated.
   */
  @ReactMethod
  public void updateSignOrders(ReadableArray array, final Promise promise) {
    final String orderAlias = "F2F_SIGN_ORDER";
    final String errorCode = ERROR_CODE + "02";
    final int count = array.size();
    // An empty array resolves at once without touching the database.
    if (count == 0) {
      promise.resolve("");
      return;
    }
    Database db = daoSession.getDatabase();
    for (int i = 0; i < count; i++) {
      String salt = array.getMap(i).getString("salt");
      String status = array.getMap(i).getString("status");
      try {
        // String.valueOf turns a null value into the text "null", which is then bound as an
        // ordinary string.
        db.execSQL("UPDATE " + orderAlias + " SET status = ? WHERE salt = ?",
            new Object[]{String.valueOf(status), String.valueOf(salt)});
      } catch (Exception e) {
        promise.reject(errorCode, e.getMessage());
        return;
      }
    }
    promise.resolve("");
  }

  /**
   * Builds one placeholder per salt, e.g. three salts give WHERE salt in (?,?,?). An empty array
   * adds no WHERE, so every stored order is returned.
   */
  @ReactMethod
  public void readSignOrders(ReadableArray array, final Promise promise) {
    StringBuilder where = new StringBuilder();
    int size = array.size();
    String[] args = new String[size];
    for (int i = 0; i < size; i++) {
      String salt = array.getMap(i).getString("salt");
      args[i] = String.valueOf(salt);
      where.append("?");
      if (i != size - 1) where.append(",");
    }
    final String table = "F2F_SIGN_ORDER";
    String sql = "SELECT * FROM " + table + " ";
    if (where.length() != 0) {
      where.insert(0, "salt in (");
      where.append(")");
      sql = sql + " WHERE " + where;
    }
    // Orders come newest first by date and then time; order is a constant, so the ORDER BY is
    // always applied.
    String order = " createdDate desc , createdTime desc";
    if (!order.isEmpty()) sql = sql + " ORDER BY " + order;

    Cursor cursor = daoSession.getDatabase().rawQuery(sql, args);
    int count = cursor.getCount();
    WritableArray writableArray = Arguments.createArray();
    if (count > 0) {
      cursor.moveToFirst();
      // Columns in orderKeys form the nested "signOrder" map, while otherKeys stay at the top
      // level; salt is found only inside the nested map.
      String[] orderKeys = {
          "exchangeAddress",
          "expirationTimeSeconds",
          "feeRecipientAddress",
          "makerAddress",
          "makerAssetAmount",
          "makerAssetData",
          "makerFee",
          "salt",
          "senderAddress",
          "signature",
          "takerAddress",
          "takerAssetAmount",
          "takerAssetData",
          "takerFee"
      };
      String[] otherKeys = {
          "addressIndex",
          "createdDate",
          "createdTime",
          "makerTokenAmount",
          "makerTokenName",
          "status",
          "takerTokenAmount",
          "takerTokenName",
          "makerCoinType",
          "takerCoinType"
      };
      // Each row is read twice through convertCursorToMap, giving one outer map that carries the
      // order fields under "signOrder".
      do {
        WritableMap order_wm = convertCursorToMap(cursor, orderKeys);
        WritableMap other_wm = convertCursorToMap(cursor, otherKeys);
        other_wm.putMap("signOrder", order_wm);
        writableArray.pushMap(other_wm);
      } while (cursor.moveToNext());
    }
    cursor.close();
    promise.resolve(writableArray);
  }

  /**
   * Uses the same placeholder scheme as readSignOrders, but an empty array produces no WHERE
   * clause, so the DELETE removes every row of F2F_SIGN_ORDER.
   */
  @ReactMethod
  public void deleteSignOrders(ReadableArray array, final Promise promise) {
    int size = array.size();
    StringBuilder where = new StringBuilder();
    Object[] args = new Object[size];
    for (int i = 0; i < size; i++) {
      String salt = array.getMap(i).getString("salt");
      args[i] = String.valueOf(salt);
      where.append("?");
      if (i != size - 1) where.append(",");
    }
    final String table = "F2F_SIGN_ORDER";
    String sql = "DELETE FROM " + table;
    if (where.length() != 0) {
      where.insert(0, "salt in (");
      where.append(")");
      sql = sql + " WHERE " + where;
    }
    Database db = daoSession.getDatabase();
    try {
      db.execSQL(sql, args);
    } catch (Exception e) {
      // Only a failure of the single DELETE rejects, with "89203"; otherwise the call resolves "".
      promise.reject(ERROR_CODE + "03", e.getMessage());
      return;
    }
    promise.resolve("");
  }


  /**
   * Copies boolean and string entries; entries of nested maps are flattened into the top level.
   */
  private JsonObject convertMapToJson(ReadableMap readableMap) {
    // Only Boolean, String and Map entries are copied; numbers, arrays and nulls are dropped
    // silently.
    JsonObject object = new JsonObject();
    ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      ReadableType type = readableMap.getType(key);

      switch (type) {
        case Boolean:
          object.addProperty(key, readableMap.getBoolean(key));
          break;
        case String:
          object.addProperty(key, readableMap.getString(key));
          break;
        case Map:
          // The recursive result holds only primitives, because deeper maps are already flattened,
          // which is why getAsJsonPrimitive is used; a nested key equal to one already written
          // replaces the earlier value.
          JsonObject o = convertMapToJson(readableMap.getMap(key));
          for (String s : o.keySet()) {
            if (o.getAsJsonPrimitive(s).isString()) {
              object.addProperty(s, o.get(s).getAsString());
            } else if (o.getAsJsonPrimitive(s).isBoolean()) {
              object.addProperty(s, o.get(s).getAsBoolean());
            }
          }
          break;
        default:
          break;
      }
    }
    return object;
  }

  /**
   * Each column name is used both as the cursor lookup and as the output key.
   */
  private WritableMap convertCursorToMap(Cursor cursor, String[] columnStr) {
    WritableMap hashWallet = Arguments.createMap();
    for (String s : columnStr) {
      hashWallet.putString(s, cursor.getString(cursor.getColumnIndex(s)));
    }
    return hashWallet;
  }

  /**
   * outStr must be at least as long as columnStr; entry i of columnStr is written under key
   * outStr[i].
   */
  private WritableMap convertCursorToMap(Cursor cursor, String[] columnStr, String[] outStr) {
    WritableMap hashWallet = Arguments.createMap();
    for (int i = 0; i < columnStr.length; i++) {
      hashWallet.putString(outStr[i], cursor.getString(cursor.getColumnIndex(columnStr[i])));
    }
    return hashWallet;
  }

  @ReactMethod
  public void readCardMac(Promise promise) {
    // This rejects with "89206" when no device info is stored or its address is empty; otherwise
    // it resolves the address string.
    final String errorCode = ERROR_CODE + "06";
    try {
      CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(reactContext);
      if (cardInfo == null) {
        promise.reject(errorCode, "cardInfo is null");
        return;
      }
      if (TextUtils.isEmpty(cardInfo.getAddress())) {
        promise.reject(errorCode, "card address is null");
        return;
      }
      promise.resolve(cardInfo.getAddress());
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void createToken(String tokenType, final Promise promise) {
    final String errorCode = ERROR_CODE + "05";
    try {
      // WalletModel first adds HD wallets for the token type, then the query reads them back;
      // finding no rows throws, and the call rejects with "89205".
      WalletDao walletDao = daoSession.getWalletDao();

      WalletModel model = new WalletModel(reactContext);
      model.addHdWalletsByTokenType(tokenType);
      List<Wallet> walletList = walletDao.queryBuilder()
          .where(WalletDao.Properties.CoinType.eq(tokenType))
          .list();
      if (walletList.size() == 0)
        throw new IllegalArgumentException(tokenType + " in walletDao size = 0");
      WritableArray array = Arguments.createArray();
      for (Wallet wallet : walletList) {
        // Wallets with an empty address are left out, so the array can be shorter than the number
        // of rows.
        if (!TextUtils.isEmpty(wallet.getAddress())) array.pushString(wallet.getAddress());
      }
      promise.resolve(array);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void deleteToken(String tokenType, final Promise promise) {
    final String errorCode = ERROR_CODE + "06";
    try {
      // Removal is delegated entirely to WalletModel; any exception rejects with "89206".
      new WalletModel(reactContext).deleteHdWalletsByCoinType(tokenType);
      promise.resolve("");
    } catch (Exception e) {
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void updateAddressBalance(ReadableMap addressBalances, final Promise promise) {
    WalletDao walletDao = daoSession.getWalletDao();

    // organize the address balance data
    Map<String, Map<String, String>> balanceMap = new HashMap<>();
    // Expected input is {data: [{status, coinType, balances: [{address, balance}]}]}; only entries
    // whose status is "success" count, and each becomes coinType -> (address -> balance).
    ReadableArray dataArray = addressBalances.getArray("data");
    List<String> coinTypeList = new ArrayList<>();
    for (int i = 0; i < dataArray.size(); i++) {
      if (dataArray.getMap(i) == null) {
        continue;
      }
      if (dataArray.getMap(i).getString("status").equals("success")) {
        String coinType = dataArray.getMap(i).getString("coinType");
        // A coin type is listed even without "balances", but its wallets are skipped later because
        // balanceMap holds no entry for it.
        coinTypeList.add(coinType);
        if (dataArray.getMap(i).hasKey("balances")) {
          ReadableArray addressBalanceArray = dataArray.getMap(i).getArray("balances");
          Map<String, String> addressBalanceMap = new HashMap<>();
          for (int j = 0; j < addressBalanceArray.size(); j++) {
            addressBalanceMap.put(addressBalanceArray.getMap(j).getString("address"),
                addressBalanceArray.getMap(j).getString("balance"));
          }
          balanceMap.put(coinType, addressBalanceMap);
        }
      }
    }
    if (coinTypeList.size() > 0) {
      List<Wallet> walletList = walletDao.queryBuilder().where(
          WalletDao.Properties.CoinType.in(coinTypeList)
      ).list();
      if (walletList != null && !walletList.isEmpty()) {
        for (Wallet wallet : walletList) {
          Map<String, String> addressBalanceMap = balanceMap.get(wallet.getCoinType());
          // A wallet is updated only when its coin type has balances, it has an address, and that
          // address reported a non-empty balance.
          if (addressBalanceMap == null) continue;
          if (TextUtils.isEmpty(wallet.getAddress())) {
            continue;
          }
          String currency = addressBalanceMap.get(wallet.getAddress());
          if (!TextUtils.isEmpty(currency)) {
            // The flag is set only when a previous non-empty value differs, e.g. stored "1.5" and
            // reported "2" sets isNeedUpdate to "true", while a stored empty value just takes "2"
            // without the flag.
            if (!TextUtils.isEmpty(wallet.getCurrency())) {
              if (!currency.equals(wallet.getCurrency())) {
                wallet.setIsNeedUpdate("true");
              }
            }
            wallet.setCurrency(currency);
            wallet.setCoinType(wallet.getCoinType());
          }
        }
        try {
          // Every fetched wallet is written back in one transaction, including unchanged ones; a
          // failure rejects with "89207".
          walletDao.updateInTx(walletList);
        } catch (Exception e) {
          promise.reject(ERROR_CODE + "07", e.getMessage());
          return;
        }
      }
    }
    promise.resolve("");
  }

  @ReactMethod
  public void updateExchangeRate(ReadableMap exchangeRates, Promise promise) {
    final String errorCode = ERROR_CODE + "08";
    final Map<String, Double> rateMap = new HashMap<>();
    ReadableArray dataArray = exchangeRates.getArray("data");
    for (int i = 0; i < dataArray.size(); i++) {
      // A missing "rate" parses as 0; a later entry with the same coin type overwrites the earlier
      // one in rateMap.
      if (dataArray.getMap(i).getString("status").equals("success")) {
        ReadableMap exchangeRate = dataArray.getMap(i);
        rateMap.put(exchangeRate.getString("coinType"),
            Double.parseDouble(exchangeRate.hasKey("rate") ? exchangeRate.getString("rate") : "0"));
      }
    }
    ExchangeRateDao exchangeRateDao = daoSession.getExchangeRateDao();
    List<ExchangeRate> exchangeRateList = new LinkedList<>();
    if (!rateMap.isEmpty()) {
      for (String coinType : rateMap.keySet()) {
        // Zero rates are skipped, so any stored rate for that coin type stays untouched.
        if (rateMap.get(coinType) == 0) continue;

        List<ExchangeRate> rates = exchangeRateDao.queryBuilder()
            .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
            .list();

        // Old rows for the coin type are deleted immediately, one at a time, outside the batch
        // save that follows.
        for (ExchangeRate contractRate : rates) {
          exchangeRateDao.delete(contractRate);
        }
        ExchangeRate exchangeRate = new ExchangeRate();
        exchangeRate.setCoinType(coinType);
        exchangeRate.setRates(rateMap.get(coinType));

        exchangeRateList.add(exchangeRate);

      }
    }
    if (!exchangeRateList.isEmpty()) {
      try {
        // All new rates are saved together in one transaction; a failure rejects with "89208".
        exchangeRateDao.saveInTx(exchangeRateList);
      } catch (Exception e) {
        promise.reject(errorCode, e.getMessage());
        return;
      }
    }

    promise.resolve("");
  }

  @ReactMethod
  public void isNeedAuthentication(Promise promise) {
    final String errorCode = ERROR_CODE + "09";
    try {
      // Resolves the stored fingerprint preference as a boolean.
      boolean isNeedAuthentication = SharedPreferencesUtils.readFingerPrintPref(reactContext);
      promise.resolve(isNeedAuthentication);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void readFiatCurrency(Promise promise) {
    final String errorCode = ERROR_CODE + "10";
    try {
      String fiatCurrency = SharedPreferencesUtils.readLocalCurrencyPref(reactContext);
      promise.resolve(fiatCurrency);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void readFiatSymbolByFiatCurrency(String fiatCurrency, Promise promise) {
    final String errorCode = ERROR_CODE + "11";
    try {
      // Maps the given currency name to its symbol through CommonAttribute.
      String fiatSymbol = CommonAttribute.getFiatSymbol(fiatCurrency);
      promise.resolve(fiatSymbol);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  /**
   * Multiplies the coin's stored rate by the stored rate of the fiat currency, e.g. 2.5 and 7 give
   * 17.5 before formatting. When fiatCurrency is empty, the saved local currency is used, and a
   * missing row on either side resolves "".
   */
  @ReactMethod
  public void readExchangeRateByMultiplyingFiatCurrency(String coinType, String fiatCurrency, Promise promise) {
    final String errorCode = ERROR_CODE + "12";
    try {
      List<ExchangeRate> exchangeRateList = daoSession.getExchangeRateDao()
          .queryBuilder()
          .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
          .list();
      if (exchangeRateList.size() > 0) {
        String currency = !TextUtils.isEmpty(fiatCurrency)
            ? fiatCurrency
            : SharedPreferencesUtils.readLocalCurrencyPref(reactContext);
        List<FiatRate> fiatRateList = daoSession.getFiatRateDao()
            .queryBuilder()
            .where(FiatRateDao.Properties.Name.eq(currency))
            .list();
        if (fiatRateList.size() > 0) {
          BigDecimal multiplier = new BigDecimal(exchangeRateList.get(0).getRates());
          BigDecimal multiplicand = new BigDecimal(fiatRateList.get(0).getRates());
          BigDecimal exchangeRate = BigNumberUtils.multiply(multiplier, multiplicand);
          // The product is formatted by BigNumberUtils.format with 8 and Locale.US, so the output
          // does not depend on the device locale.
          String exchangeRateStr = BigNumberUtils.format(exchangeRate, 8, Locale.US);
          promise.resolve(exchangeRateStr);
        } else promise.resolve("");
      } else promise.resolve("");

    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void readDefaultCoins(Promise promise) {
    final String errorCode = ERROR_CODE + "13";
    try {
      WritableArray hashCoinTypes = new WritableNativeArray();
      // The array follows the order returned by DefaultCoin.getDefaultCoins.
      String[] defaultCoins = DefaultCoin.getDefaultCoins();
      for (String coinType : defaultCoins) {
        hashCoinTypes.pushString(coinType);
      }
      Log.w(TAG, "readDefaultCoins: writableArray = " + hashCoinTypes.toString());
      promise.resolve(hashCoinTypes);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void createAccountData(ReadableMap coins, boolean needRefreshCard, Promise promise) {
    final String errorCode = ERROR_CODE + "14";
    try {
      // The steps run in a fixed order: CoinModel is constructed first for its effects and not
      // kept, existing HD wallets are deleted only when needRefreshCard is true, then HD wallets
      // are added from coins, then addWallets runs.
      new CoinModel(reactContext, true);
      WalletModel walletModel = new WalletModel(reactContext);
      if (needRefreshCard) walletModel.deleteHdWallets();
      walletModel.addHdWallets(coins);
      walletModel.addWallets();
      promise.resolve("");
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void readAddressLastKeyIds(final Promise promise) {
    final String errorCode = ERROR_CODE + "15";
    try {
      // Each key id from WalletModel is passed on as a string in the same order.
      List<String> indexes = new WalletModel(reactContext).getAddressLastKeyIds();
      WritableArray hashIndexes = new WritableNativeArray();
      for (String index : indexes) hashIndexes.pushString(index);
      Log.w(TAG, "readAddressLastKeyIds: writableArray = " + hashIndexes.toString());
      promise.resolve(hashIndexes);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }


  @ReactMethod
  public void updateCardInfo(ReadableMap map, Promise promise) {
    final String errorCode = ERROR_CODE + "16";
    try {
      Log.w(TAG, "updateCardInfo: cardInfo = " + map.toString());
      // Every key is read before any preference is written, so a missing or mistyped key throws
      // and rejects "89216" with nothing stored; the inverted walletStatus is inverted again
      // below, so exist-wallet stores walletStatus itself.
      boolean isEmptyWallet = !map.getBoolean("walletStatus");
      boolean isCardRecognized = map.getBoolean("isCardRecognized");
      boolean showFullAddress = map.getBoolean("showFullAddress");
      String accountDigest = map.getString("accountDigest");
      int seVersion = map.getInt("SEVersion");
      String mcuVersion = map.getString("MCUVersion");

      SharedPreferencesUtils.restoreCardRecognizedPref(reactContext, isCardRecognized);
      SharedPreferencesUtils.restoreExistWalletPref(reactContext, !isEmptyWallet);
      SharedPreferencesUtils.restoreAccountDigestPref(reactContext, accountDigest);
      SharedPreferencesUtils.restoreSeVersionPref(reactContext, seVersion);
      SharedPreferencesUtils.restoreMcuVersionPref(reactContext, mcuVersion);
      SharedPreferencesUtils.restoreShowFullAddress(reactContext, showFullAddress);
      promise.resolve("");
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

  @ReactMethod
  public void readCoinBalances(final Promise promise) {
    final String errorCode = ERROR_CODE + "17";
    try {
      WalletModel walletModel = new WalletModel(reactContext);
      // The output order follows the key iteration of the map WalletModel returns.
      Map<String, BigDecimal> totalCurrencyMap = walletModel.getTotalCurrencyMap();
      List<UpdateBalance> updateBalanceList = new LinkedList<>();
      for (String coinType : totalCurrencyMap.keySet()) {
        BigDecimal totalCurrency = totalCurrencyMap.get(coinType);
        UpdateBalance updateBalance = new UpdateBalance();
        updateBalance.setCoinType(coinType);
        updateBalance.setBalance(totalCurrency);
        updateBalanceList.add(updateBalance);
      }

      WritableArray updateBalanceWritableArray = new WritableNativeArray();
      for (UpdateBalance updateBalance : updateBalanceList) {
        WritableMap updateBalanceWritableMap = Arguments.createMap();
        updateBalanceWritableMap.putString("coinType", updateBalance.getCoinType());
        BigDecimal balance;
        // coin type "00" shows the total of coin type "91" when that preference is set
        if (SharedPreferencesUtils.readBchBalancePref(reactContext)
            && updateBalance.getCoinType().equals("00")) {
          balance = walletModel.calcTotalCurrencyByCoinType("91");
        } else {
          balance = updateBalance.getBalance();
        }
        // toPlainString avoids exponent notation, e.g. 1E-8 becomes "0.00000001".
        updateBalanceWritableMap.putString("balance", balance.toPlainString());
        updateBalanceWritableArray.pushMap(updateBalanceWritableMap);
      }
      Log.w(TAG, "readCoinBalances: updateBalanceWritableArray = " + updateBalanceWritableArray.toString());
      promise.resolve(updateBalanceWritableArray);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(errorCode, e.getMessage());
    }
  }

}
