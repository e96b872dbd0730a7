/*
 * Drives the History tab of a launched wallet under Robolectric and plays the JS side by answering
 * GET_TX_HISTORY and later requests through Js. It then checks the listed rows, searching by coin
 * and by date, the model's query, and the detail screen. openHistoryWithRows is the shared first
 * step: it stores a wallet, launches MainActivity into main, switches to the History tab, and
 * feeds one BTC receive and one later ETH send. The history loads off the main thread, so list
 * checks wait through until. rows reads the laid-out RecyclerView children back as text.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldera.Js;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.bean.HistoryData;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;
import com.seldera.model.HistoryModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * The history request is expected to carry these two addresses. The BTC row is sent to BTC and
     * the ETH row is sent from ETH, which matches the Receive and Send types the list shows.
     */
    private static final String BTC = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";
    private static final String ETH = "0x52908400098527886e0f7030069857d2e4169ee7";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openHistoryWithRows; openSearch, applySearch and the detail test read it, so they
     * only work after that step.
     */
    private MainActivity main;

    @Before
    public void freshProcess() {
        // Clears process-wide app state and reports the Bluetooth adapter as enabled, so every
        // test starts from the same fresh launch.
        StartApp.resetProcessState();
        shadowOf(StartApp.bluetooth()).setEnabled(true);
    }

    @Test
    public void historyTabAsksJsForTheStoredAddressesAndListsTheRowsNewestFirst() throws Exception {
        HistoryFragment history = openHistoryWithRows();
        // One request entry is expected per stored coin, each carrying that coin's address in its
        // first requestData map.
        ReadableArray asked = Js.lastMap("GET_TX_HISTORY").getArray("data");
        assertEquals(2, asked.size());
        for (int i = 0; i < 2; i++) {
            String address = asked.getMap(i).getArray("requestData").getMap(0).getString("address");
            // Whatever order the entries come in, coin type "00" must carry the BTC address and
            // the other entry the ETH one.
            assertEquals("00".equals(asked.getMap(i).getString("coinType")) ? BTC : ETH, address);
        }
        // Four rows: a month heading above each transaction, with the later timestamp (the ETH
        // send) first.
        assertEquals("[Nov 2023, Send - 1.5 ETH, Jul 2023, Receive 0.25 BTC]", rows(history).toString());
        assertEquals(View.GONE, history.requireView().findViewById(R.id.tv_history_empty).getVisibility());

        // Clears recorded JS calls, so the next lookup can only find a request sent by the
        // refresh.
        Js.reset();
        SwipeRefreshLayout swipe = history.requireView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in a private field; calling it directly has the
        // same effect as a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh asks again for both coins.
        assertEquals(2, Js.lastMap("GET_TX_HISTORY").getArray("data").size());
    }

    @Test
    public void searchByCoinListsThatCoinOnly() {
        HistoryFragment history = openHistoryWithRows();
        HistorySearchActivity search = openSearch();
        RecyclerView coins = search.findViewById(R.id.recyclerview_history_search_currency);
        for (int i = 0; i < coins.getChildCount(); i++) {
            TextView coin = (TextView) coins.getChildAt(i);
            // Only the BTC entry is clicked; the other coin entries stay unselected.
            if ("BTC".contentEquals(coin.getText())) coin.performClick();
        }
        applySearch(search);
        // The filtered result also arrives off the main thread; the two rows are the coin heading
        // and the single BTC transaction.
        until(() -> rows(history).size() == 2);
        assertEquals("[BTC, Receive 0.25 BTC]", rows(history).toString());
    }

    @Test
    public void aDateRangeWithoutRowsShowsTheEmptyState() {
        HistoryFragment history = openHistoryWithRows();
        HistorySearchActivity search = openSearch();
        // Opens the date dialog; one day with no stored transaction is selected and confirmed.
        search.findViewById(R.id.bt_history_search_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((MaterialCalendarView) dialog.findViewById(R.id.calendar_view)).setDateSelected(CalendarDay.from(2024, 1, 1), true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work so the chosen date reaches the search screen before Apply
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        applySearch(search);
        // No row matches, so the list empties and the empty-state text must turn visible.
        until(() -> rows(history).isEmpty());
        assertEquals("[]", rows(history).toString());
        assertEquals(View.VISIBLE, history.requireView().findViewById(R.id.tv_history_empty).getVisibility());
    }

    @Test
    public void withoutCoinsAMissingBoundIsTakenFromTheRows() {
        openHistoryWithRows();
        // The first two arguments are null and the ETH row's timestamp is the upper bound. The
        // first of the three entries is a title whose start comes from the older stored row,
        // because no start was given.
        List<HistoryData> found = new HistoryModel(app).getHistoryByCondition(null, null, "1700000000");
        assertEquals(3, found.size());
        assertEquals("22 Jul 2023 - 14 Nov 2023", found.get(0).getTitle());
    }

    @Test
    public void detailOfAnEthSendWithoutFeeAsksJsForTheFeeCopiesTheTxIdAndOpensTheExplorer() {
        HistoryFragment history = openHistoryWithRows();
        RecyclerView list = history.requireView().findViewById(R.id.rv_history);
        // Child 0 is the Nov 2023 heading, so child 1 is the ETH send row.
        list.getChildAt(1).performClick();
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals("0xabc", toDetail.getStringExtra("txId"));
        Js.reset();
        // Built from the captured intent so the detail screen reads the same txId extra.
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, toDetail).setup().get();
        assertEquals(ETH, text(detail, R.id.tv_my_address));
        assertEquals("0x1111111111111111111111111111111111111111", text(detail, R.id.tv_target_address));
        assertEquals("1.5 ETH", text(detail, R.id.tv_total_amount));
        assertEquals("12", text(detail, R.id.tv_confirmations));
        // The row was stored with an empty fee, so opening it asks JS for the fee with the txId as
        // data.
        assertEquals("0xabc", Js.lastMap("GET_ETHEREUM_INTERNAL_TX_FEE").getString("data"));

        WritableMap fee = Arguments.createMap();
        fee.putString("txFee", "0.002");
        // The answered fee is shown with the coin unit and written back to the stored row with
        // that txId.
        Js.success("GET_ETHEREUM_INTERNAL_TX_FEE", fee);
        assertEquals("0.002 ETH", text(detail, R.id.tv_fee));
        TxHistoryDao rows = ((com.seldera.MainApplication) app).getDaoSession().getTxHistoryDao();
        assertEquals("0.002", rows.queryBuilder().where(TxHistoryDao.Properties.TxId.eq("0xabc")).unique().getTxFee());

        // A long press copies the txId to the clipboard, and the full-info button starts an
        // activity on the row's explorerUrl.
        detail.findViewById(R.id.ll_txId).performLongClick();
        assertEquals("0xabc", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        detail.findViewById(R.id.btn_full_info).performClick();
        assertEquals("https://etherscan.io/tx/0xabc", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** Launches with a wallet, opens the History tab and answers GET_TX_HISTORY with a BTC receive and a newer ETH send. */
    private HistoryFragment openHistoryWithRows() {
        StartApp.storeWallet(app);
        main = StartApp.<MainActivity>launch().get();
        // The bottom navigation lives in WalletContainerFragment in R.id.content; each tab's page
        // is its child fragment in R.id.fragment_content.
        WalletContainerFragment container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_history);
        // Lets the tab switch's fragment transaction commit before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryFragment history = (HistoryFragment) container.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        WritableArray coins = Arguments.createArray();
        // Each coin entry nests one address holding one transaction. The BTC row has a fee and no
        // explorerUrl; the ETH row has an empty fee and an explorer link.
        coins.pushMap(chain("00", BTC, tx("b7c1", "1AnotherSender", BTC, "0.25", "0.0001", "3", "1690000000", null)));
        coins.pushMap(chain("3C", ETH, tx("0xabc", ETH, "0x1111111111111111111111111111111111111111", "1.5", "", "12", "1700000000",
                "https://etherscan.io/tx/0xabc")));
        Js.success("GET_TX_HISTORY", coins);
        // Four rows (two headings and two transactions) show that both answers were loaded and
        // posted back.
        until(() -> rows(history).size() == 4);
        return history;
    }

    private HistorySearchActivity openSearch() {
        // The menu item starts HistorySearchActivity for a result; the test builds that activity
        // itself from the pending intent.
        shadowOf(main).clickMenuItem(R.id.menu_search_tx_history);
        Intent toSearch = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(HistorySearchActivity.class, toSearch).setup().get();
    }

    private void applySearch(HistorySearchActivity search) {
        search.findViewById(R.id.bt_history_search_apply).performClick();
        // Apply must finish the search screen; its result code and intent are then handed to main
        // by hand, as the framework would after the finish.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
    }

    /**
     * Builds one coin's entry in the GET_TX_HISTORY answer: coinType plus a data list with one
     * address whose txHistory list holds tx.
     */
    private static WritableMap chain(String coinType, String address, WritableMap tx) {
        WritableArray txs = Arguments.createArray();
        txs.pushMap(tx);
        WritableMap one = Arguments.createMap();
        one.putString("address", address);
        one.putArray("txHistory", txs);
        WritableArray addresses = Arguments.createArray();
        addresses.pushMap(one);
        WritableMap chain = Arguments.createMap();
        chain.putString("coinType", coinType);
        chain.putArray("data", addresses);
        return chain;
    }

    /**
     * All fields are strings, and explorerUrl is added only when given. isInTx is true exactly
     * when fee is empty, so fee must be non-null.
     */
    private static WritableMap tx(String txId, String from, String to, String value, String fee, String confirmations,
                                  String time, String explorerUrl) {
        WritableMap tx = Arguments.createMap();
        tx.putString("txId", txId);
        tx.putString("from", from);
        tx.putString("to", to);
        tx.putString("value", value);
        tx.putString("txFee", fee);
        tx.putString("confirmations", confirmations);
        tx.putString("timeStamp", time);
        tx.putBoolean("isInTx", fee.isEmpty());
        if (explorerUrl != null) tx.putString("explorerUrl", explorerUrl);
        return tx;
    }

    /** Texts of the shown list rows: a title, or type and amount. */
    private static List<String> rows(androidx.fragment.app.Fragment history) {
        RecyclerView list = history.requireView().findViewById(R.id.rv_history);
        List<String> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so rows outside the visible area
        // are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_history_title);
            // Heading rows have tv_history_title. Transaction rows lack it and are read as type
            // text, a space, then currency text, e.g. "Receive 0.25 BTC".
            rows.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.tv_history_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_history_currency)).getText());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The history loads off the main thread and posts back to it; waits up to 5 s for the condition. */
    private static void until(java.util.function.BooleanSupplier condition) {
        // Sleeps before each idle so the background load can post its result, then runs those
        // posts. After 500 rounds it returns without failing, leaving the caller's assertion to
        // report the state.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
