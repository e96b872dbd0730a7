/*
 * Prepares the history filter screen. It lists coin types with failed coins removed. It also turns
 * a chosen time range into a day-precision label and passes the raw timestamps on to the view.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.model.WalletModel;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.HistorySearchView;

import java.sql.Timestamp;
import java.util.List;

public class HistorySearchPresenter {

    private HistorySearchView historySearchView;
    private Context context;

    private WalletModel walletModel;

    public HistorySearchPresenter(HistorySearchView historySearchView, Context context) {
        this.historySearchView = historySearchView;
        this.context = context;
        walletModel = new WalletModel(context);
    }

    public void initCurrency() {
        List<String> currencyListShow = walletModel.getCoinTypes();
        List<String> coinTypeFailedList = walletModel.getFailedCoins();
        // Removes items from the list getCoinTypes returned; remove(Object) drops only the first
        // match, and a null or empty failed list leaves the shown list unchanged.
        if (coinTypeFailedList != null && coinTypeFailedList.size() > 0) {
            for (String coinTypeFailed : coinTypeFailedList) {
                if (currencyListShow.contains(coinTypeFailed)) {
                    currencyListShow.remove(coinTypeFailed);
                }
            }
        }
        historySearchView.onInitCurrency(currencyListShow);
    }

    public void getTxHistoryByTimestamp(Timestamp timestampStart, Timestamp timestampEnd) {
        // Milliseconds are divided by 1000 before formatting; two timestamps on the same day give
        // one "dd MMM yyyy" label, otherwise the label is "start - end".
        String timeStart = StringUtils.timeStamp2String(timestampStart.getTime() / 1000, "dd MMM yyyy");
        String timeEnd = StringUtils.timeStamp2String(timestampEnd.getTime() / 1000, "dd MMM yyyy");
        StringBuilder date = new StringBuilder();
        if (timeStart.equals(timeEnd)) {
            date.append(timeStart);
        } else {
            date.append(timeStart).append(" - ").append(timeEnd);
        }
        historySearchView.onShowFilterDate(date.toString());
        // The view receives the original timestamps, not values rounded to the day shown in the
        // label.
        historySearchView.onGetFilterTimestamp(timestampStart, timestampEnd);
    }
}
