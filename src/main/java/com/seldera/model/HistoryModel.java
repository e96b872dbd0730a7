/*
 * Keeps the local transaction-history table in step with history results passed in as a React
 * Native map, and turns the stored rows into flat display lists. addTxHistory parses a whole
 * result first, then deletes the old rows of each coin type that reported successfully and saves
 * the new rows in one batch. getHistory and getHistoryByCondition read rows newest first and emit,
 * for each group, a title-only HistoryData followed by one HistoryData per row, with symbol and
 * decimals looked up through CoinModel. Timestamps are stored in seconds and formatted with the
 * pattern constants, and saveHistoryFeeByTxId later patches fees onto rows already stored.
 */
package com.seldera.model;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.AppInjections;
import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.HistoryData;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.greendao.query.QueryBuilder;

import timber.log.Timber;

public class HistoryModel {

    /**
     * Used only to resolve the localized title for today's group in getHistory.
     */
    private Context context;

    /**
     * Supplies the display symbol and decimal count for a coin type when rows are turned into
     * HistoryData.
     */
    private CoinModel coinModel;

    private TxHistoryDao txHistoryDao;
    /**
     * Pattern for the per-row date text; the day pattern drives the same-day test and range
     * titles, the month pattern names older groups.
     */
    private static final String timeStampFormat = "dd MMM yyyy  HH:mm:ss";
    private static final String ddMMMyyyy = "dd MMM yyyy";
    private static final String MMMyyyy = "MMM yyyy";

    /**
     * The application context must be MainApplication, since the DAO comes from its shared
     * DaoSession; the cast fails otherwise.
     */
    public HistoryModel(Context context) {
        this.context = context;
        txHistoryDao = ((MainApplication) context.getApplicationContext()).getDaoSession().getTxHistoryDao();
        coinModel = new CoinModel(context);
    }

    /**
     * Matches with SQL LIKE rather than equality, so % and _ in coinType act as wildcards and one
     * call can clear several coin types; nothing is deleted when no row matches.
     */
    public void deleteTxHistoryByERC20Token(String coinType) {
        List<TxHistory> list = txHistoryDao.queryBuilder().where(TxHistoryDao.Properties.CoinType.like(coinType)).list();
        if (!list.isEmpty()) {
            txHistoryDao.deleteInTx(list);
        }
    }

    /**
     * Removes every row whose coin type equals coinType exactly; addTxHistory calls it to clear a
     * coin before that coin's fresh rows are saved.
     */
    public void deleteTxHistoryByCoinType(String coinType) {
        List<TxHistory> list = txHistoryDao.queryBuilder().where(TxHistoryDao.Properties.CoinType.eq(coinType)).list();
        if (!list.isEmpty()) {
            txHistoryDao.deleteInTx(list);
        }
    }

    /**
     * Expects data to be an array of per-coin maps, each with coinType, an optional status and a
     * data array of per-address maps holding address and txHistory. A coin whose status is failed
     * is skipped and its stored rows stay. For the other coins the old rows are deleted only after
     * the whole input is parsed, so the new rows replace them; a coin that reports no transactions
     * at all still loses its stored rows.
     */
    public void addTxHistory(ReadableMap result) {
        Timber.d("History addTxHistory: %s", result);
        List<TxHistory> listTxHistory = new LinkedList<>();
        List<String> coinTypeList = new LinkedList<>();
        ReadableArray coinTypeArray = result.getArray("data");
        for (int i = 0; i < coinTypeArray.size(); i++) {
            String coinType = coinTypeArray.getMap(i).getString("coinType");
            // A missing status counts as success, so the coin is refreshed.
            String coinStatus = "success";
            if (coinTypeArray.getMap(i).hasKey("status")) {
                coinStatus = coinTypeArray.getMap(i).getString("status");
            }
            if (coinStatus.equals("failed")) {
                continue;
            }
            coinTypeList.add(coinType);
            ReadableArray readableArray = coinTypeArray.getMap(i).getArray("data");
            for (int j = 0; j < readableArray.size(); j++) {
                String address = readableArray.getMap(j).getString("address");
                // A message on any address marks the coin as not fully loaded: it is taken off the
                // delete list so its stored rows survive, and its remaining addresses are not
                // read. Rows already gathered from its earlier addresses stay in listTxHistory.
                if (readableArray.getMap(j).hasKey("message")) {
                    coinTypeList.remove(coinType);
                    break;
                }
                ReadableArray readableArrayData = readableArray.getMap(j).getArray("txHistory");

                // An address without a txHistory array adds no rows, but it does not stop the coin
                // from being cleared.
                if (readableArrayData == null) {
                    continue;
                }

                // These hold the fields of the current transaction; each one is overwritten for
                // every entry, with absent keys read as the empty string or false.
                String txId = "";
                String from = "";
                String to = "";
                String txFee = "";
                String confirmations = "";
                String timeStamp = "";
                String error = "";
                Boolean isInTx = false;
                String value = "0";
                String explorerUrl = "";
                for (int index = 0; index < readableArrayData.size(); index++) {
                    try {
                        ReadableMap rm = readableArrayData.getMap(index);
                        txId = getStringFromReadableMap(rm, "txId");
                        from = getStringFromReadableMap(rm, "from");
                        to = getStringFromReadableMap(rm, "to");
                        txFee = getStringFromReadableMap(rm, "txFee");
                        confirmations = getStringFromReadableMap(rm, "confirmations");
                        timeStamp = getStringFromReadableMap(rm, "timeStamp");
                        isInTx = getBooleanFromReadableMap(rm, "isInTx");
                        error = getStringFromReadableMap(rm, "error");
                        value = getStringFromReadableMap(rm, "value");
                        explorerUrl = getStringFromReadableMap(rm, "explorerUrl");

                        // An absent or empty timestamp becomes 0 so the parse below accepts it;
                        // any other non-numeric text still makes Long.parseLong throw out of
                        // addTxHistory before anything is deleted or saved.
                        if(TextUtils.isEmpty(timeStamp)){
                            timeStamp = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppInjections.getSentryProxy().captureMessage(e.getMessage());
                        continue;
                    }

                    // Direction is judged from the queried address: send when it equals from
                    // ignoring case, receive otherwise, including when from is empty.
                    TxHistory history = new TxHistory();
                    //send and receive
                    if (address.equalsIgnoreCase(from)) {
                        history.setTxType(CommonAttribute.TYPE_SEND);
                    } else {
                        history.setTxType(CommonAttribute.TYPE_RECEIVE);
                    }

                    //record tx
                    history.setCoinType(coinType);
                    history.setAddress(address);
                    history.setTxId(txId);
                    history.setFromAddress(from);
                    history.setToAddress(to);
                    history.setValue(value);
                    history.setTxFee(txFee);
                    history.setConfirmations(confirmations);
                    history.setTimeStamp(Long.parseLong(timeStamp));
                    // isInTx is stored as the text true or false.
                    history.setIsInTx(String.valueOf(isInTx));
                    history.setError(error);
                    history.setExplorerUrl(explorerUrl);

                    listTxHistory.add(history);

                    //if the sending address and receiving address are the same, also record the opposite direction
                    if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to) && to.equalsIgnoreCase(from)) {
                        // For a self-transfer, where from and to are the same non-empty address, a
                        // copy with the opposite type is added, so the history shows both a send
                        // and a receive with the same txId. If cloning fails, only the copy is
                        // lost.
                        try {
                            TxHistory tempSend = history.clone();
                            if (CommonAttribute.TYPE_SEND.equalsIgnoreCase(history.getTxType())) {
                                tempSend.setTxType(CommonAttribute.TYPE_RECEIVE);
                            } else {
                                tempSend.setTxType(CommonAttribute.TYPE_SEND);
                            }
                            listTxHistory.add(tempSend);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }

        // Deletion runs after parsing so a coin is cleared only once its new rows are ready; it
        // happens even when listTxHistory ends up empty.
        for (String coinType : coinTypeList) {
            deleteTxHistoryByCoinType(coinType);
        }

        if (!listTxHistory.isEmpty()) {
            // saveInTx writes all new rows in one transaction.
            txHistoryDao.saveInTx(listTxHistory);
        }
    }

    /**
     * Groups all stored rows under titles: a row from the current calendar day goes under the
     * localized today string, any other row under its month. An earlier day of this month
     * therefore forms a second group next to today's. Because rows arrive newest first and the map
     * keeps insertion order, groups also come out newest first, each as a title-only HistoryData
     * followed by its rows.
     */
    public List<HistoryData> getHistory() {
        List<HistoryData> listHistoryData = new LinkedList<>();
        List<TxHistory> list = txHistoryDao.queryBuilder().orderDesc(TxHistoryDao.Properties.TimeStamp).list();

        Map<String, List<TxHistory>> map = new LinkedHashMap<>();

        // Dividing by 1000 turns the current time into seconds, the unit of stored timestamps,
        // before both sides are formatted to day precision and compared as text.
        String currentDate = StringUtils.timeStamp2String((new Date().getTime()) / 1000, ddMMMyyyy);

        if (list != null && (!list.isEmpty())) {
            for (TxHistory txHistory : list) {
                String date;
                if (currentDate.equals(StringUtils.timeStamp2String(txHistory.getTimeStamp(), ddMMMyyyy))) {
                    date = context.getString(R.string.tv_history_today_str);
                } else {
                    date = StringUtils.timeStamp2String(txHistory.getTimeStamp(), MMMyyyy);
                }

                if (map.get(date) == null) {
                    map.put(date, new LinkedList<>());
                }
                Objects.requireNonNull(map.get(date)).add(txHistory);
            }
        }

        if (!map.isEmpty()) {
            for (String date : map.keySet()) {
                HistoryData historyData = new HistoryData();
                historyData.setTitle(date);
                listHistoryData.add(historyData);

                List<TxHistory> listTxHistory = map.get(date);
                if (listTxHistory != null && (!listTxHistory.isEmpty())) {
                    for (TxHistory history : listTxHistory) {
                        HistoryData data = new HistoryData();

                        String dateString = StringUtils.timeStamp2String(history.getTimeStamp(), timeStampFormat);
                        String currencyCode = coinModel.getSymbol(history.getCoinType());
                        int coinDecimal = coinModel.getDecimal(history.getCoinType());
                        BigDecimal currency;
                        if (CommonAttribute.TYPE_SEND.equals(history.getTxType())) {
                            String txFee = history.getTxFee();
                            String tempValue = history.getValue();
                            // A send of a coin type with no parent coin type shows value plus fee.
                            // For example, value "1.5" and fee "0.01" give 1.51. Coin types with a
                            // parent show only the value. An empty fee (an ETH send whose fee is
                            // not known yet) counts as 0.
                            if (!TextUtils.isEmpty(CoinModel.getParentCoinType(history.getCoinType()))) {
                                currency = new BigDecimal(tempValue);
                            } else {
                                currency = new BigDecimal(tempValue).add(new BigDecimal(TextUtils.isEmpty(txFee) ? "0" : txFee));
                            }
                        } else {
                            // Receives show the stored value alone; new BigDecimal throws if that
                            // value is not numeric text.
                            currency = new BigDecimal(history.getValue());
                        }

                        data.setTxId(history.getTxId());
                        data.setDate(dateString);
                        data.setConfirmations(history.getConfirmations());
                        data.setCurrency(currency);
                        data.setCurrencyCode(currencyCode);
                        data.setCoinDecimal(coinDecimal);
                        data.setType(history.getTxType());
                        data.setCoinType(history.getCoinType());
                        data.setIsInTx(history.getIsInTx());
                        data.setError(history.getError());
                        data.setExplorerUrl(history.getExplorerUrl());

                        listHistoryData.add(data);
                    }
                }
            }
        }

        return listHistoryData;
    }

    /**
     * Returns the empty string when the key is absent, so callers can test the result with
     * TextUtils.isEmpty.
     */
    private String getStringFromReadableMap(ReadableMap data, String key) {
        String result = "";
        if (data.hasKey(key))
            result = data.getString(key);
        return result;
    }

    /**
     * Returns false when the key is absent.
     */
    private Boolean getBooleanFromReadableMap(ReadableMap data, String key) {
        Boolean result = false;
        if (data.hasKey(key))
            result = data.getBoolean(key);
        return result;
    }

    /**
     * Filters stored rows by a list of coin types and an inclusive time range in seconds; every
     * given condition must hold, since greenDAO joins successive where clauses with AND. A null or
     * empty coin list, or an empty bound, drops that condition. With a coin filter the rows are
     * grouped under each coin's symbol, the coin with the newest row first; without one they form
     * a single group titled by date range.
     */
    public List<HistoryData> getHistoryByCondition(List<String> coinType, String startTimestamp, String endTimestamp) {
        QueryBuilder<TxHistory> queryBuilder = txHistoryDao.queryBuilder();
        boolean isCoinType = false;

        if (coinType != null && (!coinType.isEmpty())) {
            isCoinType = true;
            queryBuilder.where(TxHistoryDao.Properties.CoinType.in(coinType));
        }

        if (!TextUtils.isEmpty(startTimestamp)) {
            // Bounds must be numeric text; otherwise Long.parseLong throws before the query runs.
            queryBuilder.where(TxHistoryDao.Properties.TimeStamp.ge(Long.parseLong(startTimestamp)));
        }

        if (!TextUtils.isEmpty(endTimestamp)) {
            queryBuilder.where(TxHistoryDao.Properties.TimeStamp.le(Long.parseLong(endTimestamp)));
        }

        List<HistoryData> listHistoryData = new LinkedList<>();
        List<TxHistory> listTxHistory = queryBuilder.orderDesc(TxHistoryDao.Properties.TimeStamp).list();

        if (listTxHistory != null && (!listTxHistory.isEmpty())) {
            if (isCoinType) {
                Map<String, List<TxHistory>> map = new LinkedHashMap<>();

                for (TxHistory txHistory : listTxHistory) {
                    if (map.get(txHistory.getCoinType()) == null) {
                        map.put(txHistory.getCoinType(), new LinkedList<>());
                    }
                    Objects.requireNonNull(map.get(txHistory.getCoinType())).add(txHistory);
                }

                if (!map.isEmpty()) {
                    // Groups are keyed by coin type but titled by symbol, so two coin types
                    // sharing a symbol give two groups with the same title.
                    for (String type : map.keySet()) {
                        HistoryData historyData = new HistoryData();
                        historyData.setTitle(coinModel.getSymbol(type));
                        listHistoryData.add(historyData);

                        List<TxHistory> list = map.get(type);
                        if (list != null && (!list.isEmpty())) {
                            for (TxHistory txHistory : list) {
                                HistoryData data = new HistoryData();

                                String dateString = StringUtils.timeStamp2String(txHistory.getTimeStamp(), timeStampFormat);
                                String currencyCode = coinModel.getSymbol(txHistory.getCoinType());
                                int coinDecimal = coinModel.getDecimal(txHistory.getCoinType());
                                BigDecimal currency;

                                if (CommonAttribute.TYPE_SEND.equals(txHistory.getTxType())) {
                                    String txFee = txHistory.getTxFee();
                                    String tempValue = txHistory.getValue();
                                    if (!TextUtils.isEmpty(CoinModel.getParentCoinType(txHistory.getCoinType()))) {
                                        currency = new BigDecimal(tempValue);
                                    } else {
                                        currency = new BigDecimal(tempValue).add(new BigDecimal(TextUtils.isEmpty(txFee) ? "0" : txFee));
                                    }
                                } else {
                                    currency = new BigDecimal(txHistory.getValue());
                                }

                                data.setTxId(txHistory.getTxId());
                                data.setDate(dateString);
                                data.setConfirmations(txHistory.getConfirmations());
                                data.setCurrency(currency);
                                data.setCurrencyCode(currencyCode);
                                data.setCoinDecimal(coinDecimal);
                                data.setType(txHistory.getTxType());
                                data.setCoinType(txHistory.getCoinType());
                                data.setIsInTx(txHistory.getIsInTx());
                                data.setError(txHistory.getError());
                                data.setExplorerUrl(txHistory.getExplorerUrl());

                                listHistoryData.add(data);
                            }
                        }
                    }
                }

            } else {
                // Without a coin filter, a missing bound is taken from the oldest or newest row.
                // The single title is one date when both fall on the same day, otherwise "start -
                // end".
                String startDate = StringUtils.timeStamp2String(TextUtils.isEmpty(startTimestamp) ? listTxHistory.get(listTxHistory.size() - 1).getTimeStamp() : Long.parseLong(startTimestamp), ddMMMyyyy);
                // Index 0 is the newest row because of the descending sort. A bound that is given
                // is formatted as passed, even if no row falls on that day.
                String endDate = StringUtils.timeStamp2String(TextUtils.isEmpty(endTimestamp) ? listTxHistory.get(0).getTimeStamp() : Long.parseLong(endTimestamp), ddMMMyyyy);
                StringBuilder sbTitle = new StringBuilder();
                if (startDate.equals(endDate)) {
                    sbTitle.append(startDate);
                } else {
                    sbTitle.append(startDate).append(" - ").append(endDate);
                }
                HistoryData historyData = new HistoryData();
                historyData.setTitle(sbTitle.toString());
                listHistoryData.add(historyData);


                // All rows follow the single title newest first, whatever their coin.
                for (TxHistory txHistory : listTxHistory) {
                    HistoryData data = new HistoryData();

                    String dateString = StringUtils.timeStamp2String(txHistory.getTimeStamp(), timeStampFormat);
                    String currencyCode = coinModel.getSymbol(txHistory.getCoinType());
                    int coinDecimal = coinModel.getDecimal(txHistory.getCoinType());
                    BigDecimal currency;

                    if (CommonAttribute.TYPE_SEND.equals(txHistory.getTxType())) {
                        String txFee = txHistory.getTxFee();
                        String tempValue = txHistory.getValue();
                        if (!TextUtils.isEmpty(CoinModel.getParentCoinType(txHistory.getCoinType()))) {
                            currency = new BigDecimal(tempValue);
                        } else {
                            currency = new BigDecimal(tempValue).add(new BigDecimal(TextUtils.isEmpty(txFee) ? "0" : txFee));
                        }
                    } else {
                        currency = new BigDecimal(txHistory.getValue());
                    }

                    data.setTxId(txHistory.getTxId());
                    data.setDate(dateString);
                    data.setConfirmations(txHistory.getConfirmations());
                    data.setCurrency(currency);
                    data.setCurrencyCode(currencyCode);
                    data.setCoinDecimal(coinDecimal);
                    data.setType(txHistory.getTxType());
                    data.setCoinType(txHistory.getCoinType());
                    data.setIsInTx(txHistory.getIsInTx());
                    data.setError(txHistory.getError());
                    data.setExplorerUrl(txHistory.getExplorerUrl());

                    listHistoryData.add(data);
                }
            }
        }

        return listHistoryData;
    }

    /**
     * Sets the fee on every stored row with this txId, which covers both rows of a self-transfer
     * and any other rows stored for the same transaction; nothing is written when none match.
     */
    public void saveHistoryFeeByTxId(String txId, String txFee) {
        List<TxHistory> list = txHistoryDao.queryBuilder().where(
                TxHistoryDao.Properties.TxId.eq(txId)).list();
        if (!list.isEmpty()) {
            for (TxHistory txHistory : list) {
                txHistory.setTxFee(txFee);
            }
            txHistoryDao.saveInTx(list);
        }
    }
}
