/*
 * Collects history filters, meaning selected coin types and a calendar date range, and returns
 * them to the caller as an activity result. init creates the presenter, sets up the views and
 * toolbar, and then asks the presenter for currencies, which arrive through onInitCurrency as a
 * flexbox chip list. The calendar dialog turns the picked days into a start and end timestamp for
 * the presenter; onGetFilterTimestamp stores the range and onShowFilterDate relabels the date
 * button. Apply packs the chosen coin keys and the timestamps in seconds under result code 4 and
 * finishes, or shows a snackbar if no condition is set.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.CurrencyAdapter;
import com.seldera.presenter.HistorySearchPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.HistorySearchView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistorySearchActivity extends BaseActivity implements HistorySearchView {

    private static final String TAG = "HistorySearchActivity";

    private Toolbar toolbar;
    private Button historySearchDate;
    private Button historySearchApply;
    private RecyclerView currencyRecyclerView;
    private FlexboxLayoutManager flexboxLayoutManager;
    private CurrencyAdapter currencyAdapter;

    private HistorySearchPresenter historySearchPresenter;

    /**
     * A null value means no bound on that side; both are set by onGetFilterTimestamp and cleared
     * when the dialog is confirmed with no day selected.
     */
    private Timestamp startTimestamp = null, endTimestamp = null;

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(this, "page_history_filter");
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_history_search);
    }

    @Override
    public void init() {

        AnalyticsUtils.logPageEvent(context, "HistorySearchActivity");

        // instantiate Presenter
        historySearchPresenter = new HistorySearchPresenter(this, context);

        initView();

        toolbar.setTitle(getString(R.string.history_search));
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last so that currencyRecyclerView already exists when onInitCurrency sets the
        // adapter on it.
        historySearchPresenter.initCurrency();
    }

    /**
     * View initialization
     */
    private void initView() {

        toolbar = findViewById(R.id.toolbar);

        // status(time) register
        historySearchDate = findViewById(R.id.bt_history_search_date);
        historySearchDate.setOnClickListener(new HistorySearchDateOnClickListener());

        historySearchApply = findViewById(R.id.bt_history_search_apply);
        historySearchApply.setOnClickListener(new HistorySearchApplyOnClickListener());

        // status(currency add to list)
        currencyRecyclerView = findViewById(R.id.recyclerview_history_search_currency);
        currencyRecyclerView.setHasFixedSize(true);
        flexboxLayoutManager = new FlexboxLayoutManager(context);
        // The row direction with wrapping lays the currency chips out left to right and moves them
        // to new lines as needed, stretched to each line's height.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        currencyRecyclerView.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * set button display after choose date
     */
    @Override
    public void onShowFilterDate(String dateStr) {
        historySearchDate.setText(dateStr);
        // Golden text marks an active date filter; the clear branch in the dialog switches it back
        // to grey.
        historySearchDate.setTextColor(getResources().getColor(R.color.golden_yellow));
    }

    @Override
    public void onGetFilterTimestamp(Timestamp startTimestamp, Timestamp endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    @Override
    public void onInitCurrency(List<String> currencyList) {
        // A new adapter replaces any earlier one, so any selection made before it is lost.
        currencyAdapter = new CurrencyAdapter(context, currencyList);
        currencyRecyclerView.setAdapter(currencyAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow acts as back without setResult, so the caller gets RESULT_CANCELED and
            // applies no filter.
            case android.R.id.home:
                AnalyticsUtils.logPageEvent(this, "historyfilter_back");
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    /**
     * Search filter Date button listener
     */
    private class HistorySearchDateOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            AnalyticsUtils.logPageEvent(context, "HistorySearchActivity", "Filter Date");

            // create dialog
            final View customDialogView = getLayoutInflater().inflate(R.layout.dialog_calendar, (ViewGroup) findViewById(R.id.dialog_calendar_root));
            final MaterialCalendarView calendarView = customDialogView.findViewById(R.id.calendar_view);

            // set calendar style
            int uiMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                calendarView.setHeaderTextAppearance(R.style.TextAppearance_DarkCalendar_Header);
                calendarView.setDateTextAppearance(R.style.TextAppearance_DarkCalendar_Date);
                calendarView.setWeekDayTextAppearance(R.style.TextAppearance_DarkCalendar_WeekDay);
            }

            // set up select mode
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

            // create dialog builder
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
            builder.setView(customDialogView);
            // Only the two buttons can close the dialog.
            builder.setCancelable(false);

            // dialog define button
            builder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    // The selection is copied and sorted ascending by epoch milliseconds, so index
                    // 0 is the earliest day and the last index is the latest.
                    List<CalendarDay> selectDateList = calendarView.getSelectedDates();
                    List<CalendarDay> sortList = new ArrayList<>();
                    sortList.addAll(selectDateList);
                    Collections.sort(sortList, new Comparator<CalendarDay>() {
                        @Override
                        public int compare(CalendarDay calendarDay, CalendarDay t1) {
                            Timestamp calTimestamp1 = new Timestamp(calendarDay.getDate().getTime());
                            Timestamp calTimestamp2 = new Timestamp(t1.getDate().getTime());
                            return calTimestamp1.compareTo(calTimestamp2);
                        }
                    });

                    // A single day becomes a range from its start of day to its end of day as
                    // given by DateUtils; for a pick of the 3rd through the 5th, start is the
                    // beginning of the 3rd and end is the end of the 5th.
                    if (sortList.size() == 1) {
                        Date startDate = sortList.get(0).getDate();
                        Date endDate = startDate;

                        startDate = DateUtils.getStartOfDay(startDate);
                        endDate = DateUtils.getEndOfDay(endDate);

                        Timestamp startTime = new Timestamp(startDate.getTime());
                        Timestamp endTime = new Timestamp(endDate.getTime());
                        historySearchPresenter.getTxHistoryByTimestamp(startTime, endTime);
                    } else if (sortList.size() > 1) {
                        Date startDate = sortList.get(0).getDate();
                        Date endDate = sortList.get(sortList.size() - 1).getDate();

                        startDate = DateUtils.getStartOfDay(startDate);
                        endDate = DateUtils.getEndOfDay(endDate);

                        Timestamp startTime = new Timestamp(startDate.getTime());
                        Timestamp endTime = new Timestamp(endDate.getTime());
                        historySearchPresenter.getTxHistoryByTimestamp(startTime, endTime);

                    } else {
                        historySearchDate.setText(getString(R.string.bt_history_search_search_date_str));
                        historySearchDate.setTextColor(getResources().getColor(R.color.grey400));
                        startTimestamp = null;
                        endTimestamp = null;
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Search button listener
     */
    private class HistorySearchApplyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            AnalyticsUtils.logPageEvent(HistorySearchActivity.this, "historyfilter_apply");

            Bundle bundle = new Bundle();

            // Every key of the selection map is sent, whatever its Boolean value.
            Map<String, Boolean> coinTypesMap = currencyAdapter.getSelection();
            if (coinTypesMap != null && !coinTypesMap.isEmpty()) {
                List<String> coinTypes = new ArrayList<>(coinTypesMap.keySet());
                bundle.putStringArrayList("coinTypes", (ArrayList<String>) coinTypes);
            }
            if (startTimestamp != null) {
                // Milliseconds are divided down to whole seconds, so 1700000000123 becomes
                // "1700000000".
                String startTimestampStr = String.valueOf(startTimestamp.getTime() / 1000);
                bundle.putString("startTimestamp", startTimestampStr);
            }
            if (endTimestamp != null) {
                String endTimestampStr = String.valueOf(endTimestamp.getTime() / 1000);
                bundle.putString("endTimestamp", endTimestampStr);
            }
            // A result is returned only if at least one coin type or one date bound is set.
            if ((coinTypesMap != null && !coinTypesMap.isEmpty()) || startTimestamp != null || endTimestamp != null) {
                Intent data = new Intent();
                data.putExtras(bundle);
                // Code 4 equals HistoryFragment's request code, so its requestCode == resultCode
                // check accepts this result.
                setResult(4, data);

                // close page
                finish();
            } else {
                String message = getString(R.string.snackbar_history_search_condition_empty_str);
                SnackbarUtils.createSnackbar(view, message);
            }
        }
    }
}
