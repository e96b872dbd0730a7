/*
 * Drives the transaction history list. It can show stored history, or ask the React Native history
 * module for fresh history covering every wallet address, grouped by coin type. The @Subscribe
 * handler runs on a background thread. It stores successful results through HistoryModel, reloads
 * all history, redraws and stops the swipe refresh. Without any address, getTxHistory shows stored
 * history and stops the refresh at once. The view can be replaced or cleared through
 * setHistoryView, so each view call is guarded by a null check.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.bean.HistoryData;
import com.seldera.bean.TxHistoryData;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.HistoryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.HistoryModule;
import com.seldera.view.viewInterface.IHistory;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class HistoryPresenter implements IHistory.Presenter {

    private static final String TAG = "HistoryPresenter";
    private IHistory.View mHistoryView;
    private ReactContext reactContext;
    private HistoryModel historyModel;
    private WalletModel walletModel;

    public HistoryPresenter(IHistory.View mHistoryView, Context mContext, ReactContext reactContext) {
        this.mHistoryView = mHistoryView;
        this.reactContext = reactContext;
        historyModel = new HistoryModel(mContext);
        walletModel = new WalletModel(mContext);
    }

    @Override
    public void setHistoryView(IHistory.View mHistoryView) {
        this.mHistoryView = mHistoryView;
    }

    @Override
    public void initHistory() {
        // History is read before the view check, so the model is queried even when no view is
        // attached.
        List<HistoryData> results = historyModel.getHistory();
        if (mHistoryView == null) {
            return;
        }
        mHistoryView.onInitHistory(results);
    }

    @Override
    public void getTxHistory() {
        List<TxHistoryData> txHistoryDataList = new LinkedList<>();
        Map<String, List<Wallet>> walletMap = walletModel.getWalletsMap();
        if (!walletMap.isEmpty()) {
            // For each coin type, non-empty addresses are collected and coin types left with none
            // are dropped; {"BTC":[a1,""],"ETH":[]} yields one request entry, BTC with [a1].
            for (String coinType : walletMap.keySet()) {
                List<String> addressList = new LinkedList<>();
                List<Wallet> walletList = walletMap.get(coinType);
                if (walletList == null || walletList.isEmpty()) {
                    continue;
                }
                for (Wallet wallet : walletList) {
                    if (!TextUtils.isEmpty(wallet.getAddress())) {
                        addressList.add(wallet.getAddress());
                    }
                }
                if (addressList.size() > 0) {
                    TxHistoryData txHistoryData = new TxHistoryData();
                    txHistoryData.setCoinType(coinType);
                    txHistoryData.setAddresses(addressList);
                    txHistoryDataList.add(txHistoryData);
                }
            }
        }

        if (!txHistoryDataList.isEmpty()) {
            // With no view the native request is not started, so no history event is expected.
            if (mHistoryView == null) {
                return;
            }
            // The event name is registered before the native call so the view is ready to accept
            // the answer when it arrives.
            mHistoryView.onRegisterEvent("GET_TX_HISTORY");
            reactContext.getNativeModule(HistoryModule.class).getTxHistory(txHistoryDataList);
        } else {
            List<HistoryData> results = historyModel.getHistory();
            if (mHistoryView == null) {
                return;
            }
            mHistoryView.onInitHistory(results);
            if (mHistoryView == null) {
                return;
            }
            mHistoryView.onStopSwipeRefresh();
        }
    }

    @Override
    public void doGetHistoryByCondition(List<String> currencyList, String startTime, String endTime) {
        List<HistoryData> results = historyModel.getHistoryByCondition(currencyList, startTime, endTime);
        if (mHistoryView == null) {
            return;
        }
        mHistoryView.onInitHistory(results);
    }


    /**
     * ASYNC means this runs on an EventBus background thread, so the view callbacks below are
     * invoked off the main thread while setHistoryView may change mHistoryView concurrently.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleRnEvent(RNEvent event) {
        if (mHistoryView == null) {
            return;
        }

        ReadableMap result = event.getResult();
        String eventName = null;
        String status = null;
        if (result.hasKey("event")) {
            eventName = result.getString("event");
        }
        if (result.hasKey("status")) {
            status = result.getString("status");
        }

        // Events lacking either field are ignored completely, with no redraw and no refresh stop.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(status)) {
            return;
        }

        Timber.d("History handleRnEvent result: %s", result);
        Timber.d("History handleRnEvent status: %s", status);

        // Only a successful GET_TX_HISTORY adds data, but any event with both fields still reloads
        // the list and stops the refresh, so a failed fetch ends the refresh showing stored
        // history.
        if ("GET_TX_HISTORY".equals(eventName)) {
            if ("success".equals(status)) {
                historyModel.addTxHistory(result);
            }
        }
        List<HistoryData> results = historyModel.getHistory();
        // A local copy keeps the null check and the call on the same reference even if the field
        // changes on another thread.
        IHistory.View view = mHistoryView;
        if (view == null) {
            return;
        }
        view.onInitHistory(results);

        // The field is read again because the view may have been replaced or cleared since the
        // previous callback.
        view = mHistoryView;
        if (view == null) {
            return;
        }
        view.onStopSwipeRefresh();
    }
}
