/*
 * Contract for a single transaction's detail. The presenter checks whether a fee applies, fetches
 * an ETH internal-transaction fee and loads a TxHistory for the view.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.TxHistory;

public interface IHistoryDetail {
  interface Presenter extends IPresenter<View> {
    boolean hasTxFee(String txType, String txHash);

    void getEthInternalTxFee(String txHash);

    void getHistoryDetail(String txHash, String txType);
  }

  interface View {
    void onGetEthInternalTxFee(String result);

    void onShowHistoryDetailData(TxHistory txHistory);
  }
}
