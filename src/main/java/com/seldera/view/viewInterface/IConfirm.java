package com.seldera.view.viewInterface;

import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/**
 * Confirming a send: the pre-sign request on top of the base confirmation flow.
 */
public interface IConfirm {
    interface Presenter extends IBaseConfirm.Presenter {
        /**
         * keyIdMap comes from getKeyId. Fields the coin does not use (gas, tag, memo) may be null.
         */
        void doPreSignData(String coinType, Map<String, String> keyIdMap, String address,
                           String changeAddress, String amount, String gasLimit, String gasPrice, String fee,
                           String destinationTag, String memo, String memoType, String memoInput);
    }

    interface View extends IBaseConfirm.View {
        /**
         * event is the transaction's status.
         */
        void onReportDoTransactionToSentry(ReadableMap map, String event);
    }
}
