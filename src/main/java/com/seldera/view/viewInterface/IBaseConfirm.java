/*
 * Contract for confirming and submitting a transaction on top of the card-check flow. The
 * presenter prepares a transaction between two addresses, can cancel it, and returns a string map
 * for a coin type and address list. The view receives the gas-limit result, success or failure,
 * timeout and cancel outcomes carrying an APDU string, retry prompts, and reports sent to Sentry.
 */
package com.seldera.view.viewInterface;

import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface IBaseConfirm {
  interface Presenter extends ICheckCard.Presenter {
    void doCancel();

    void prepareDoTx(String from, String to);

    Map<String, String> getKeyId(String coinType, List<String> addrsList);

  }

  interface View extends ICheckCard.View {
    void onShowTxSubmit();

    void onGetPrepSignDataResult(BigDecimal gasLimit);

    void onTransactionSuccess();

    void onTransactionFailed(String msg);

    void onTimeCancel(String apdu);

    void onTimeoutCanceled();

    void onTimeoutCancelFailed();

    void onShowReTryView(String message);

    void onTxCancel(String apdu);

    void onShowPressCardDialog();

    void onShowTxResult(String coinType, String txHash);

    void onShowInSufficientDialog(String type);

    void onReportToSentry(String eventId, ReadableMap readableMap);
  }
}
