/*
 * Transaction-history contract. The presenter gets its view through setHistoryView, loads history
 * and filters it by a list, a timestamp string and a currency. The view gets HistoryData rows and
 * a stop-refresh signal.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.HistoryData;

import java.util.List;

public interface IHistory {
    interface Presenter {
        void setHistoryView(View view);
        void initHistory();
        void doGetHistoryByCondition(List<String> list, String timestamps, String currency);
        void getTxHistory();
    }

    interface View {
        void onInitHistory(List<HistoryData> list );
        void onRegisterEvent(String message);
        void onStopSwipeRefresh();
    }
}
