/*
 * Opens the JS coin page and, when the "coin" extra names a coin type, asks the presenter for that
 * coin's address balances and exchange rate. The route is put on the intent before super.init()
 * runs, and the presenter is created afterwards with the React context. Of the ICoinDisplay
 * callbacks, the two currency lists are left empty and the rest only open, update or close
 * progress dialogs or show an alert.
 */
package com.seldera.view;

import android.text.TextUtils;

import com.seldera.R;
import com.seldera.presenter.CoinDisplayPresenter;
import com.seldera.utils.ProgressUtils;
import com.seldera.view.viewInterface.ICoinDisplay;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * One coin's page: JS route "CoinPage", with the "coin" JSON from WalletFragment among its launch
 * options. On opening, the coin's balance and exchange rate are fetched again.
 */
public class CoinPageActivity extends ReactSeldeRaActivity implements ICoinDisplay.View {

    private CoinDisplayPresenter mPresenter;

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "CoinPage");
        super.init();

        mPresenter = new CoinDisplayPresenter(this, context, getReactContext());
        String coinType = getCoinType(getIntent().getStringExtra("coin"));
        // A missing extra, bad JSON or an absent "coinType" all give null, and then nothing is
        // fetched.
        if (!TextUtils.isEmpty(coinType)) {
            mPresenter.getAddressesBalance(coinType);
            mPresenter.getExchangeRate(coinType);
        }
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    private String getCoinType(String coinJson) {
        if (TextUtils.isEmpty(coinJson)) {
            return null;
        }
        try {
            // optString with a null fallback: {"coinType":"BTC"} gives "BTC", while {} gives null.
            return new JSONObject(coinJson).optString("coinType", null);
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }

    @Override
    public void onUpdateMenu() {
        invalidateOptionsMenu();
    }

    /**
     * The JS page draws the coin lists, so nothing is shown natively.
     */
    @Override
    public void onShowMyCurrency(List<String> list) {
    }

    @Override
    public void onInitCurrencyManagement(List<String> list) {
    }

    @Override
    public void onUpdateProgress(int progress) {
        // Shows the horizontal progress dialog with the given value each time a progress update
        // arrives.
        ProgressUtils.createHorizontalProgress(context, getString(R.string.dialog_please_wait_str)).setProgress(progress);
    }

    @Override
    public void onShowProgressDialog(boolean active) {
        if (active) {
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        } else {
            ProgressUtils.cancelProgress();
        }
    }

    @Override
    public void onUpdateProgressFinish() {
        ProgressUtils.cancelProgress();
    }

    @Override
    public void onCardNotSupport(String message) {
        // Any open progress dialog closes before the fixed low-version alert appears.
        ProgressUtils.cancelProgress();
        new MaterialAlertDialogBuilder(context)
                .setMessage(R.string.se_too_low)
                .setPositiveButton(R.string.dialog_btn_ok, null)
                .show();
    }
}
