/*
 * Lets the user pick several wallet addresses of one coin type and hands them back to the calling
 * screen. init reads the title, coin type, preselected addresses and send-page flag from the
 * launching intent, builds the list view, and then asks SelectAddressMultiplePresenter for
 * addresses. The presenter answers through onShowAddress, which installs the adapter. The Done
 * button reads the adapter's selection and totals and returns them as the activity result. RNEvent
 * posts received while the screen is open are kept and re-posted when it is destroyed.
 */
package com.seldera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.SelectAddressMultipleAdapter;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.presenter.SelectAddressMultiplePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.SelectAddressMultipleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectAddressMultipleActivity extends BaseActivity implements SelectAddressMultipleView {
    private static final String TAG = "SelectAddressMultipleActivity";
    private Toolbar toolbar;
    private Button doneBtn;
    private RecyclerView multipleAddressRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private SelectAddressMultiplePresenter selectAddressMultiplePresenter;

    private SelectAddressMultipleAdapter selectAddressMultipleAdapter;

    /**
     * Coin type from the intent extras, passed to both the presenter and the adapter so that both
     * work on the same coin.
     */
    private String coinType;
    private TextView currencyTextView;
    private TextView exchangeRateTextView;
    /**
     * Read from the extras in init before initView runs, so the exchange-rate row's visibility in
     * initView reflects the value the launching screen sent.
     */
    private boolean isFromSendPage = false;
    private List<String> fromAddress;

    /**
     * Set together with rnEvent in handleRnEvent, so whenever this is true rnEvent is non-null and
     * onDestroy can read its result.
     */
    private boolean handleEvent = false;
    private RNEvent rnEvent = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_select_address_multiple);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "SelectAddressMultipleActivity");

        // getExtras is dereferenced directly, so this screen must be started with an intent that
        // carries these extras.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        coinType = bundle.getString("coinType");
        fromAddress = bundle.getStringArrayList("fromAddress");
        isFromSendPage = bundle.getBoolean("isFromSendPage");

        // Runs after the extras are read because it uses isFromSendPage. It also runs before the
        // presenter is created, so the RecyclerView exists when onShowAddress sets its adapter.
        initView();

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectAddressMultiplePresenter = new SelectAddressMultiplePresenter(this, context, coinType);
        // Wallets arrive through onShowAddress; until that callback runs,
        // selectAddressMultipleAdapter is still null.
        selectAddressMultiplePresenter.getAddress();
    }

    private void initView() {
        handleEvent = false;

        toolbar = findViewById(R.id.toolbar);
        currencyTextView = findViewById(R.id.tv_select_address_multiple_currency);
        exchangeRateTextView = findViewById(R.id.tv_select_address_multiple_exchange_rate);

        mLayoutManager = new LinearLayoutManager(context);
        multipleAddressRecyclerView = findViewById(R.id.recyclerview_multiple_address);
        multipleAddressRecyclerView.setHasFixedSize(true);
        multipleAddressRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
        multipleAddressRecyclerView.addItemDecoration(itemDecoration);

        doneBtn = findViewById(R.id.bt_select_address_multiple_done);
        doneBtn.setOnClickListener(new DoneBtnOnClickListener());

        //to check that exchange rate is needed or not
        exchangeRateTextView.setVisibility(isFromSendPage ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces any previous adapter with one built from the presenter's wallets and rates. The two
     * text views are given to the adapter rather than being filled in here.
     */
    @Override
    public void onShowAddress(List<Wallet> walletList, double exchangeRate, double fiatRate) {
        selectAddressMultipleAdapter = new SelectAddressMultipleAdapter(context, walletList, coinType,
                fromAddress, exchangeRate, fiatRate, currencyTextView, exchangeRateTextView);
        multipleAddressRecyclerView.setAdapter(selectAddressMultipleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Re-posts only when an RNEvent arrived while this screen was open, and posts a fresh
        // RNEvent with the same result before the base class teardown.
        if (handleEvent) {
            EventBus.getDefault().post(new RNEvent(rnEvent.getResult()));
        }

        super.onDestroy();
    }

    /**
     * Keeps only the most recent event: a second event overwrites the first, and only the latest
     * result is re-posted in onDestroy.
     */
    @Subscribe
    public void handleRnEvent(RNEvent rnEvent) {
        this.handleEvent = true;
        this.rnEvent = rnEvent;
    }

    @Override
    public Object getSubscriber() {
        return this;
    }

    private class DoneBtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ArrayList<String> multipleAddressList = selectAddressMultipleAdapter.getSelection();

            // An empty selection keeps the screen open and only shows a snackbar. Otherwise the
            // addresses, the adapter's currency total and its fiat amount are returned.
            if(!multipleAddressList.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedAddress", multipleAddressList);
                bundle.putSerializable("currency", selectAddressMultipleAdapter.getCurrencyTotal());
                bundle.putSerializable("exchangeRate", selectAddressMultipleAdapter.getFiatAmount());

                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Result code 6 marks this screen's answer; the single-address screen returns 5 or
                // 7, so callers can tell which picker replied.
                setResult(6, intent);
                finish();
            }
            else {
                SnackbarUtils.createSnackbar(view, context.getString(R.string.snackbar_send_from_address_not_select_str));
            }
        }
    }
}
