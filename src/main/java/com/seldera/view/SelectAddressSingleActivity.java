/*
 * Lets the user pick one wallet address of a coin type and returns it, with its balance and fiat
 * value, to the calling screen. init reads the extras, looks up the coin's symbol through
 * CoinModel, builds the list and asks SelectAddressSinglePresenter for addresses. Whether a
 * fromAddress extra was supplied decides three things: the presenter mode, which address list the
 * adapter gets, and which result code is returned. The presenter reports wallets through
 * onShowAddress and rates through onGetExchangeRate, and the Done button combines the selected
 * wallet with those stored rates. RNEvent posts received while the screen is open are re-posted on
 * destroy.
 */
package com.seldera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.SelectAddressSingleAdapter;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.presenter.SelectAddressSinglePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.SelectAddressSingleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectAddressSingleActivity extends BaseActivity implements SelectAddressSingleView {
    private static final String TAG = "SelectAddressSingleActivity";

    private Toolbar toolbar;
    private Button doneBtn;
    private RecyclerView singleAddressRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private SelectAddressSinglePresenter selectAddressSinglePresenter;

    private SelectAddressSingleAdapter selectAddressSingleAdapter;

    private String coinType;
    private String currencyCode;
    /**
     * Created at the start of init, before currencyCode is derived from it.
     */
    CoinModel coinModel;
    /**
     * True exactly when the caller supplied a fromAddress list. It selects the presenter mode in
     * init and result code 5 rather than 7 on Done.
     */
    private boolean isShowMoneyAddress = false;
    /**
     * Both rates stay 0 until onGetExchangeRate runs, so pressing Done before then returns a fiat
     * amount of zero.
     */
    private double exchangeRate = 0;
    private double fiatRate = 0;

    private boolean handleEvent = false;
    private RNEvent rnEvent = null;

    private boolean isFromSendPage = false;
    private List<String> fromAddress;
    /**
     * Handed to the adapter only when fromAddress is absent.
     */
    private List<String> changeAddress;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_select_address_single);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "SelectAddressSingleActivity");

        coinModel = new CoinModel(context);

        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        coinType = bundle.getString("coinType");
        fromAddress = bundle.getStringArrayList("fromAddress");
        changeAddress = bundle.getStringArrayList("changeAddress");
        isFromSendPage = bundle.getBoolean("isFromSendPage");

        // A missing fromAddress extra gives null from getStringArrayList, which switches the
        // screen into the changeAddress mode.
        if (fromAddress != null) {
            isShowMoneyAddress = true;
        } else {
            isShowMoneyAddress = false;
        }

        currencyCode = coinModel.getSymbol(coinType);

        // Runs before the presenter is created, so the RecyclerView exists by the time
        // onShowAddress sets its adapter.
        initView();

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectAddressSinglePresenter = new SelectAddressSinglePresenter(this, context, coinType);
        selectAddressSinglePresenter.getAddress(isShowMoneyAddress);
    }

    private void initView() {
        handleEvent = false;

        toolbar = findViewById(R.id.toolbar);

        mLayoutManager = new LinearLayoutManager(context);
        singleAddressRecyclerView = findViewById(R.id.recyclerview_single_address);
        singleAddressRecyclerView.setHasFixedSize(true);
        singleAddressRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
        singleAddressRecyclerView.addItemDecoration(itemDecoration);

        doneBtn = findViewById(R.id.bt_select_address_single_done);
        doneBtn.setOnClickListener(new DoneBtnOnClickListener());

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

    @Override
    public void onShowAddress(List<Wallet> walletList) {
        // Checks the same null test that set isShowMoneyAddress, so the adapter's list and the
        // returned result code always agree.
        if (fromAddress != null) {
            selectAddressSingleAdapter = new SelectAddressSingleAdapter(context, walletList, coinType, fromAddress);
        } else {
            selectAddressSingleAdapter = new SelectAddressSingleAdapter(context, walletList, coinType, changeAddress);
        }
        singleAddressRecyclerView.setAdapter(selectAddressSingleAdapter);
    }

    @Override
    public void onGetExchangeRate(double exchangeRate, double fiatRate) {
        // Stored rather than applied at once; the Done handler reads both when it computes the
        // fiat amount.
        this.exchangeRate = exchangeRate;
        this.fiatRate = fiatRate;
    }

    @Override
    protected void onDestroy() {
        // Posts a fresh RNEvent carrying the last received result, and does so only if
        // handleRnEvent ran, which guarantees rnEvent is set.
        if (handleEvent) {
            EventBus.getDefault().post(new RNEvent(rnEvent.getResult()));
        }

        super.onDestroy();
    }

    /**
     * A later event overwrites an earlier one, so only the newest result is re-posted on destroy.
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
            ArrayList<String> singleAddress = selectAddressSingleAdapter.getSelection();
            // With nothing selected the click does nothing: no result, no message, and the screen
            // stays open.
            if (!singleAddress.isEmpty()) {
                // Only the first selected wallet is used. Its currency string is parsed with US
                // formatting, so a dot is read as the decimal separator.
                Wallet wallet = selectAddressSingleAdapter.getSelectionWallet().get(0);
                BigDecimal currency = BigNumberUtils.parse(wallet.getCurrency(), Locale.US);
                BigDecimal exchangeRateAmount = BigDecimal.ZERO;
                // The fiat amount is the balance times both rates: for example, a balance of 2
                // with exchangeRate 100 and fiatRate 1.5 gives 300. When isValidAmount rejects the
                // parsed balance, the amount stays BigDecimal.ZERO.
                if (BigNumberUtils.isValidAmount(currency)) {
                    exchangeRateAmount = new BigDecimal(currency.doubleValue() * exchangeRate * fiatRate);
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedAddress", singleAddress);
                bundle.putSerializable("currency", currency);
                bundle.putSerializable("exchangeRate", exchangeRateAmount);
                // The chosen wallet's keyId is added here, an extra that the multiple-address
                // screen's result does not include.
                bundle.putString("keyId", wallet.getKeyId());

                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Returns 5 when a fromAddress list was given and 7 otherwise, so the caller can
                // tell the two modes apart by code.
                if (isShowMoneyAddress) {
                    setResult(5, intent);
                } else {
                    setResult(7, intent);
                }
                finish();

            }

        }
    }
}
