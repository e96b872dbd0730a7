/*
 * Callbacks a history-search screen receives: currency options, a chosen timestamp range and its
 * display text.
 */
package com.seldera.view.viewInterface;

import java.sql.Timestamp;
import java.util.List;

public interface HistorySearchView {
    void onInitCurrency(List<String> currency_data);
    void onGetFilterTimestamp(Timestamp starTimestamp, Timestamp endTimestamp);
    void onShowFilterDate(String data);
}
