/*
 * Loads one transaction's details for a detail view and asks the React Native history module for
 * an Ethereum internal transaction fee. The last record looked up is cached so that repeated calls
 * for the same id skip the model. The fee answer comes back later as an RNEvent, handled on the
 * main thread while this object is registered with EventBus. The id of the latest request is kept
 * so that a successful, non-empty fee can be saved against that transaction.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldera.entity.TxHistory;
import com.seldera.event.RNEvent;
import com.seldera.model.HistoryDetailModel;
import com.seldera.model.HistoryModel;
import com.seldera.rn.HistoryModule;
import com.seldera.view.viewInterface.IHistoryDetail;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryDetailPresenter implements IHistoryDetail.Presenter {

    private static final String TAG = "HistoryDetailPresenter";
    private IHistoryDetail.View mHistoryDetailView;

    private HistoryDetailModel mHistoryDetailModel;
    private HistoryModel mHistoryModel;
    private ReactContext mReactContext;
    /**
     * Cached record, reused while its id matches the requested id ignoring case; coinType is not
     * part of the match.
     */
    private TxHistory mTxHistory;
    /**
     * Id of the latest request; handleRnEvent saves the fee under this id, so a newer request
     * replaces the target of any pending fee answer.
     */
    private String mTxId;

    public HistoryDetailPresenter(IHistoryDetail.View historyDetailView, Context mContext, ReactContext reactContext) {
        mHistoryDetailView = historyDetailView;
        mReactContext = reactContext;
        mHistoryDetailModel = new HistoryDetailModel(mContext);
        mHistoryModel = new HistoryModel(mContext);
    }

    @Override
    public void setView(IHistoryDetail.View historyDetailView) {
        mHistoryDetailView = historyDetailView;
    }

    @Override
    public void getEthInternalTxFee(String txId) {
        mTxId = txId;
        mReactContext.getNativeModule(HistoryModule.class).getEthInternalTxFee(txId);
    }

    @Override
    public void getHistoryDetail(String txId, String coinType) {
        mTxId = txId;
        if (mTxHistory == null || !mTxHistory.getTxId().equalsIgnoreCase(txId)) {
            mTxHistory = mHistoryDetailModel.getTxHistoryByTxId(txId, coinType);
        }

        // When the lookup finds nothing the view is not called, so it keeps whatever it showed
        // before.
        if (mTxHistory != null) {
            mHistoryDetailView.onShowHistoryDetailData(mTxHistory);
        }
    }

    /**
     * 是否有交易费
     */
    @Override
    public boolean hasTxFee(String txId, String coinType) {
        mTxId = txId;
        // Same cache rule as getHistoryDetail, so a detail load followed by a fee check costs one
        // model lookup.
        if (mTxHistory == null || !txId.equalsIgnoreCase(mTxHistory.getTxId())) {
            mTxHistory = mHistoryDetailModel.getTxHistoryByTxId(txId, coinType);
        }

        if (mTxHistory == null) {
            return false;
        }
        return mTxHistory.hasTxFee();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent event) {
        ReadableMap result = event.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // The result is logged before this check, so events are logged even when no view is
        // attached.
        if (mHistoryDetailView == null) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mHistoryDetailView is not null ");

        String eventName = result.getString("event");
        String status = result.getString("status");

        if ("GET_ETHEREUM_INTERNAL_TX_FEE".equals(eventName)) {
            if ("success".equals(status)) {
                String txFee = getTxFee(result);
                mHistoryDetailView.onGetEthInternalTxFee(txFee);
                // The view gets the fee even when it is null because of malformed data, but it is
                // stored only when both the id and the fee are non-empty.
                if (!TextUtils.isEmpty(mTxId) && !TextUtils.isEmpty(txFee)) {
                    mHistoryModel.saveHistoryFeeByTxId(mTxId, txFee);
                }
            } else {
                mHistoryDetailView.onGetEthInternalTxFee(null);
            }
        }
    }

    /**
     * Returns null on any mismatch: a missing "data" key, "data" that is not a map, or "txFee"
     * that is missing or not a string; {"data":{"txFee":"0.0021"}} gives "0.0021" and {"data":"x"}
     * gives null.
     */
    private String getTxFee(ReadableMap result) {
        if (result == null) return null;
        if (!result.hasKey("data")) return null;

        if (result.getType("data") != ReadableType.Map) return null;
        ReadableMap data = result.getMap("data");
        if (data == null) return null;

        if (!data.hasKey("txFee")) return null;
        if (data.getType("txFee") != ReadableType.String) return null;
        return data.getString("txFee");
    }
}
