/*
 * Shows a pending transaction's details for a final check, then hands signing to the presenter and
 * to the card and Bluetooth flow of the base class. initView reads every value from the intent
 * extras. It formats the amount and fee, and it picks which optional rows to show from the coin
 * type: tag or memo, dust, contract address and hint message. init must call initView before it
 * builds ConfirmPresenter, because the presenter receives mCoinType and the sender list that
 * initView fills. A 60000 ms press-card timeout is shared through isTimeOut,
 * mPressCardDialogAppearTimestamp and one Handler/Runnable pair, across onShowPressCardDialog,
 * onPause, onResume, onShowTxSubmit and the presenter callbacks.
 */
package com.seldera.view;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.adapter.AddressListPopupWindowAdapter;
import com.seldera.attribute.CommonAttribute;
import com.seldera.ble.BleManager;
import com.seldera.databinding.ActivityConfirmBinding;
import com.seldera.model.CoinModel;
import com.seldera.presenter.ConfirmPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.base.BaseConfirmActivity;
import com.seldera.view.viewInterface.IConfirm;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import timber.log.Timber;

/**
 * Confirm Activity, for composing and signing transactions.
 */
public class ConfirmActivity extends BaseConfirmActivity implements IConfirm.View {

    /**
     * UI components.
     */
    private ActivityConfirmBinding binding;


    /**
     * Tag for log messages.
     */
    private static final String TAG = "ConfirmActivity";

    /**
     * Sender addresses.
     */
    private List<String> mFromAddressList = null;

    /**
     * From addresses title text view.
     */
    private TextView mFromAddressTitleTextView;

    /**
     * Transaction fee.
     */
    private String mTxFee;

    /**
     * Maximum decimal digits of the fee.
     */
    private int feeMaxDecimal;

    /**
     * Maximum decimal digits of the amount.
     */
    private int amountMaxDecimal;

    /**
     * Coin-Type.
     */
    private String mCoinType;

    /**
     * User defined tag, for XRP use only.
     */
    private String mXrpTag;

    /**
     * Handler for manipulating timeout.
     */
    private Handler mTxTimeOutHandler = null;

    /**
     * Runnable for timeout mechanism.
     */
    private Runnable mTxTimeOutRunnable = null;

    /**
     * Timeout flag.
     */
    private boolean isTimeOut = false;

    /**
     * Appear time of the press-card dialog.
     */
    private long mPressCardDialogAppearTimestamp = 0;

    /**
     * Memo, for coins that need a memo.
     */
    private String mBnbMemo;

    /**
     * Tooltips image.
     */
    private ImageView mDustTooltipsImg = null;

    /**
     * Records the change address.
     */
    private String mChangeAddress = null;

    /**
     * Records the gas limit.
     */
    private String mGasLimit = null;

    /**
     * Records the gas price.
     */
    private String mGasPrice = null;

    /**
     * Records the memo input.
     */
    private String mMemoInput = null;

    /**
     * Records the memo type.
     */
    private String mMemoType = null;

    /**
     * Records the special hint message.
     */
    private SendFragment.MessageType messageType;

    /**
     * Records the model of coins.
     */
    private CoinModel mCoinModel;

    /**
     * binding stays null until this runs; getRoot, the hint message view and every snackbar read
     * it later.
     */
    @Override
    public void setContentView() {
        binding = ActivityConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        // Keeps the display awake for as long as this window is showing, including while the
        // press-card step and its timeout run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsUtils.logPageEvent(context, "ConfirmActivity");
        mCoinModel = new CoinModel(context);
        // Must come before the presenter is created: mCoinType and mFromAddressList are null until
        // initView has read the extras.
        initView();

        mPresenter = new ConfirmPresenter(this, context,
                mCoinType, mFromAddressList, getReactContext());

        // Cached here so that onReportDoTransactionToSentry only re-reads the preference when this
        // result was null.
        mCardInfo = SharedPreferencesUtils.readConnectDevicePref(context);


    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // An activity started without extras fails here with NullPointerException, before any
        // field is set.
        Objects.requireNonNull(bundle);
        mCoinType = bundle.getString("coinType");
        mToAddress = bundle.getString("toAddress");
        mFromAddressList = bundle.getStringArrayList("fromAddress");
        mXrpTag = bundle.getString("tag");
        mBnbMemo = bundle.getString("memo");
        // Bundle.getInt returns 0 for a missing key, so absent decimal counts become 0 rather than
        // an error.
        feeMaxDecimal = bundle.getInt("feeMaxDecimal");
        amountMaxDecimal = bundle.getInt("amountMaxDecimal");
        // The "amount", "fee" and "currencyTotal" extras must be numeric strings, because new
        // BigDecimal throws on null or on text that is not a number. The normalized strings stored
        // here are parsed again for display, for doPreSignData and for analytics.
        mTxAmount = BigNumberUtils.normalFormat(
                new BigDecimal(bundle.getString("amount")),
                amountMaxDecimal);
        mTxFee = BigNumberUtils.normalFormat(
                new BigDecimal(bundle.getString("fee")),
                feeMaxDecimal);

        String total = BigNumberUtils.thousandFormat(
                BigNumberUtils.format(new BigDecimal(bundle.getString("currencyTotal")),
                        amountMaxDecimal, Locale.US));

        String exchangeRate = bundle.getString("exchangeRateTotal");

        mChangeAddress = bundle.getString("changeAddress");
        mGasLimit = bundle.getString("gasLimit");
        mGasPrice = bundle.getString("gasPrice");

        mMemoType = bundle.getString("memoType");
        mMemoInput = bundle.getString("memoInput");

        sendType = bundle.getString("sendType");
        // sendType must be present in the extras, since equals is called on it directly;
        // isBitPayFlow relies on the same value later.
        if (sendType.equals(CommonAttribute.SendType.BitPay.label)) {
            ImageView icon = (ImageView) findViewById(R.id.icon_bitPay);
            TextView sendBitpay = (TextView) findViewById(R.id.sendBitpay);
            LinearLayout linear = (LinearLayout) findViewById(R.id.TotalContent);

            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.weight = 1.0f;
            // The left margin is 61 dp converted to pixels. For example, with density 2.0 it is 61
            // × 2.0 + 0.5 = 122.5, which the int cast truncates to 122 px.
            linearParams.setMargins(
                    Math.round((int) (61 * getResources().getDisplayMetrics().density + 0.5f)),
                    0, 0, 0
            );
            linear.setLayoutParams(linearParams);


            icon.setVisibility(View.VISIBLE);
            sendBitpay.setVisibility(View.VISIBLE);
        }

        // Only overwrites the inherited bitPayResponse when the extra exists, so a missing extra
        // keeps whatever value it already had.
        if (bundle.getString("bitPayResponse") != null) {
            bitPayResponse = bundle.getString("bitPayResponse");
        }

        // Load toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_confirm));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The first matching branch wins, so coin type "90" always gets the tag row even if a memo
        // check would also match it. An empty or null value shows a "no tag" or "no memo"
        // placeholder instead of a blank.
        if (mCoinType.equals("90"))  {
            findViewById(R.id.view_tag).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_tag_title)).setText(R.string.tv_send_tag_str);
            if (TextUtils.isEmpty(mXrpTag)) {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(R.string.no_tag);
            } else {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(mXrpTag);
            }
        } else if (CoinModel.isNeedMemo(mCoinType)) {
            findViewById(R.id.view_tag).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_tag_title)).setText(R.string.memo);
            if (TextUtils.isEmpty(mBnbMemo)) {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(R.string.no_memo);
            } else {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(mBnbMemo);
            }
        } else if (CoinModel.isNeedMemoType(mCoinType)){
            findViewById(R.id.view_tag).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_tag_title)).setText(R.string.memo);
            if (TextUtils.isEmpty(mMemoInput)) {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(R.string.no_memo);
            } else {
                ((TextView)findViewById(R.id.tv_confirm_detail_tag)).setText(mMemoInput);
            }
        } else {
            // Coins with no tag or memo hide both the divider and the row, so the space collapses.
            findViewById(R.id.view_tag).setVisibility(View.GONE);
            findViewById(R.id.ll_tag).setVisibility(View.GONE);
        }

        // Load UI components.
        TextView toAddressTextView = findViewById(R.id.tv_confirm_detail_send_address);
        LinearLayout fromAddressLayout = findViewById(R.id.ll_confirm_detail_from_address);
        mFromAddressTitleTextView = findViewById(R.id.tv_confirm_detail_from_address_title);
        TextView fromAddressTextView = findViewById(R.id.tv_confirm_detail_from_address);
        TextView fromAddressMoreTextView = findViewById(R.id.tv_confirm_detail_more);
        TextView amountTextView = findViewById(R.id.tv_confirm_detail_amount);
        TextView feeTextView = findViewById(R.id.tv_confirm_detail_fee);
        Button confirmButton = findViewById(R.id.bt_confirm);

        TextView totalTextView = findViewById(R.id.tv_confirm_detail_total);
        TextView exchangeRateTextView = findViewById(R.id.tv_confirm_detail_exchange_rate);

        LinearLayout mDustLayout = findViewById(R.id.ll_dust);
        TextView mDustTxt = findViewById(R.id.tv_dust_amount);
        mDustTooltipsImg = findViewById(R.id.tooltips_dust);
        View mDustDivider = findViewById(R.id.line_dust);

        LinearLayout mContractLayout = findViewById(R.id.layout_contract);
        View mContractDivider = findViewById(R.id.divider_contract);
        TextView mContractAddr = findViewById(R.id.tv_contract_address);

        confirmButton.setOnClickListener(new ConfirmOnClickListener());

        String mainCoinType = mCoinType;
        String symbol = mCoinModel.getSymbol(mainCoinType);
        // The fee is labelled with the parent coin's symbol when getParentCoinType returns a
        // non-empty value, and with the coin's own symbol otherwise.
        String parentCoinType = CoinModel.getParentCoinType(mainCoinType);
        String parentSymbol;
        if (TextUtils.isEmpty(parentCoinType)) {
            parentSymbol = symbol;
        } else {
            parentSymbol = mCoinModel.getSymbol(parentCoinType);
        }

        // Set values
        toAddressTextView.setText(mToAddress);
        // Only the first sender address is shown, and get(0) requires the "fromAddress" list to be
        // non-empty.
        fromAddressTextView.setText(mFromAddressList.get(0));
        amountTextView.setText(BigNumberUtils.format(new BigDecimal(mTxAmount), amountMaxDecimal)
                + " " + symbol);
        feeTextView.setText(BigNumberUtils.format(new BigDecimal(mTxFee), feeMaxDecimal)
                + " " + parentSymbol);


        totalTextView.setText(total);

        exchangeRateTextView.setText(exchangeRate);

        // The "more" label and the popup listener are only attached when there are at least two
        // sender addresses; with one address the row is not clickable.
        if (mFromAddressList.size() > 1) {
            fromAddressMoreTextView.setVisibility(View.VISIBLE);
            fromAddressLayout.setOnClickListener(new FromAddressOnClickListener());
        } else {
            fromAddressMoreTextView.setVisibility(View.GONE);
        }

        // Initial timeout handler and runnable.
        mTxTimeOutHandler = new Handler();
        // Fires only while the press-card dialog is still showing, so a timer left over after the
        // dialog closed does nothing.
        mTxTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPressCardDialog != null && mPressCardDialog.isShowing()) {
                    onTimeCancel("success");
                }
            }
        };

        // The contract row is hidden by default and shown again only for ether tokens in the
        // non-USDT branch below.
        mContractLayout.setVisibility(View.GONE);
        mContractDivider.setVisibility(View.GONE);

        // USDT coins show the dust row with a fixed value formatted to 8 decimals, plus a tooltip
        // explaining it.
        if (CoinModel.isUsdtCoin(mainCoinType)) {
            mDustLayout.setVisibility(View.VISIBLE);
            mDustDivider.setVisibility(View.VISIBLE);

            // set dust txt
            mDustTxt.setText(BigNumberUtils.format(new BigDecimal(5.46e-06), 8, Locale.US));

            mDustTooltipsImg.setOnClickListener(new DustTooltipsImageOnClickListener());
        } else {
            if (CoinModel.isEtherToken(mainCoinType)) {
               mContractLayout.setVisibility(View.VISIBLE);
               mContractDivider.setVisibility(View.VISIBLE);
               mContractAddr.setText(CoinModel.getContractAddress(mainCoinType));
            }
            mDustLayout.setVisibility(View.GONE);
            mDustDivider.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the message's space when messageType is absent. Only the two DOT cases
        // show it, and any other type removes it with GONE.
        binding.tvMessage.setVisibility(View.INVISIBLE);
        messageType = (SendFragment.MessageType) bundle.getSerializable("messageFromSend");
        // The remaining-minimum text is built even when no message uses it; both DOT strings take
        // it together with the parent symbol.
        String remainBalance = String.format("%s %s", CoinUtils.INSTANCE.getRemainMinimumByCoinType(mCoinType), parentSymbol);
        if (messageType != null) {
            /* show the different hint message and hit color according to the types */
            switch (messageType) {
                case DOT_BURN_PROMPT:
                    binding.tvMessage.setText(getString(R.string.tv_dot_confirm_burn_prompt, remainBalance, parentSymbol));
                    binding.tvMessage.setTextColor(ContextCompat.getColor(this, R.color.material_overlay_60));
                    binding.tvMessage.setVisibility(View.VISIBLE);
                    break;
                case DOT_BURN_WARNING:
                    binding.tvMessage.setText(getString(R.string.tv_dot_confirm_burn_warning, remainBalance, parentSymbol));
                    binding.tvMessage.setTextColor(ContextCompat.getColor(this, R.color.material_dark_error));
                    binding.tvMessage.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.tvMessage.setVisibility(View.GONE);
                    break;
            }
        }

        // Load Devices Credential Service & Fingerprint Service
        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // FingerprintManager exists only from API 23, so on older releases this step leaves
        // mFingerprintManager as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(this, "page_send_confirm");
        /** Setup timeout mechanism. */
        if (!isTimeOut && mPressCardDialogAppearTimestamp != 0) {
            long currentTimestamp = System.currentTimeMillis();
            Timber.d("onResume: currentTimestamp = %s", currentTimestamp);
            Timber.d("onResume: mPressCardDialogAppearTimestamp = %s", mPressCardDialogAppearTimestamp);
            // Time spent paused still counts toward the limit. For example, if the dialog appeared
            // 45000 ms ago, the runnable is reposted with 60000 − 45000 = 15000 ms left. If 70000
            // ms have passed, the cancel fires at once.
            if (currentTimestamp - mPressCardDialogAppearTimestamp >= 60000L) {
                isTimeOut = true;
                onTimeCancel("success");
            } else if (mTxTimeOutHandler != null && mTxTimeOutRunnable != null) {
                mTxTimeOutHandler.postDelayed(mTxTimeOutRunnable,
                        60000L - (currentTimestamp - mPressCardDialogAppearTimestamp));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        /** Cancel timeout mechanism. */
        if (mTxTimeOutHandler != null && mTxTimeOutRunnable != null) {
            // Removing the callback stops the timeout from firing in the background. The timestamp
            // is kept so onResume can subtract the time already used.
            mTxTimeOutHandler.removeCallbacks(mTxTimeOutRunnable);
        }
    }

    // Handle the event that press the return button.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar up arrow is handled here; it is logged and then treated as a back
        // press.
        if (id == android.R.id.home) {
            AnalyticsUtils.logPageEvent(context, "sendconfirm_back");
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowPressCardDialog() {
        super.onShowPressCardDialog();
        /** Restart timeout mechanism. */
        isTimeOut = false;
        // Records when the dialog appeared, so onResume can compute the remaining time after a
        // pause.
        mPressCardDialogAppearTimestamp = System.currentTimeMillis();
        if (mTxTimeOutHandler != null && mTxTimeOutRunnable != null) {
            mTxTimeOutHandler.postDelayed(mTxTimeOutRunnable, 60000L);
        }
    }

    @Override
    public void onShowTxSubmit() {
        super.onShowTxSubmit();

        /** Cancel timeout mechanism. */
        isTimeOut = false;
        // Resetting the timestamp to 0 stops onResume from re-arming the timer once the
        // transaction has been submitted.
        mPressCardDialogAppearTimestamp = 0;
        if (mTxTimeOutHandler != null && mTxTimeOutRunnable != null) {
            mTxTimeOutHandler.removeCallbacks(mTxTimeOutRunnable);
        }
    }

    @Override
    public void onTimeCancel(final String result) {
        super.onTimeCancel(result);
        // Set after the base cancel starts. onTimeoutCanceled later reads this flag to show the
        // timeout dialog instead of the plain cancel snackbar.
        isTimeOut = true;
    }

    /**
     * Show timeout confirm dialog, and handle user's action.
     */
    private void showTimeOutView() {
        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(context);
        // Not cancelable, so the OK button is the only way out. It clears the timeout state and
        // finishes with result code 2.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.dialog_tx_timeout);
        dialog.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isTimeOut = false;
                mPressCardDialogAppearTimestamp = 0;
                Intent intent = new Intent();
                setResult(2, intent);
                ConfirmActivity.this.finish();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public ViewGroup getRoot() {
        return binding.getRoot();
    }

    @Override
    protected void doPrepareSignData() {
        // Key IDs are looked up from the sender addresses first. Every stored transaction field is
        // then passed in the fixed parameter order that doPreSignData expects.
        Map<String, String> signData = ((IConfirm.Presenter)mPresenter).getKeyId(mCoinType, mFromAddressList);
        ((IConfirm.Presenter)mPresenter).doPreSignData(mCoinType, signData, mToAddress, mChangeAddress,
                mTxAmount, mGasLimit, mGasPrice, mTxFee, mXrpTag, mBnbMemo, mMemoType, mMemoInput);
    }

    /**
     * Called when the transaction success.
     */
    @Override
    public void onTransactionSuccess() {
        // Do GNE disconnection after transaction.
        BleManager.getInstance().disConnectBle();

        /** Cancel timeout mechanism. */
        isTimeOut = false;
        // Clears the timeout state before finishing so that no later resume or runnable acts on a
        // finished transaction.
        mPressCardDialogAppearTimestamp = 0;

        setResult(2, new Intent());
        this.finish();
    }

    /**
     * Called when the transaction fails.
     * @param errorMessage Reason why the transaction failed.
     */
    @Override
    public void onTransactionFailed(String errorMessage) {
        // Do GNE disconnection after transaction
        BleManager.getInstance().disConnectBle();

        // When the error text equals the server-busy string, the activity stays open and the
        // timeout state is left as it is. For any other error, the timeout state is cleared and
        // the activity finishes without setting a result here.
        if (!errorMessage.equals(getString(R.string.xrp_server_busy))) {
            /** Cancel timeout mechanism. */
            isTimeOut = false;
            mPressCardDialogAppearTimestamp = 0;

            finish();
        }
    }

    /**
     * Called If pressing GNE time cancelled.
     */
    @Override
    public void onTimeoutCanceled() {
        // isTimeOut decides the path: a timed-out cancel shows the dialog, which finishes on OK,
        // while a user-started cancel shows a snackbar and finishes straight away with result code
        // 2.
        if (isTimeOut) showTimeOutView();
        else {

            /** Cancel timeout mechanism. */
            mPressCardDialogAppearTimestamp = 0;

            SnackbarUtils.createSnackbar(binding.getRoot(),
                    getString(R.string.snackbar_confirm_tx_cancel_successful_str));

            setResult(2, new Intent());
            ConfirmActivity.this.finish();
        }
    }

    @Override
    public void onTimeoutCancelFailed() {
        // Only informs the user; the activity and its timeout state stay unchanged, so the
        // press-card step continues.
        SnackbarUtils.createSnackbar(binding.getRoot(),
                getString(R.string.snackbar_confirm_tx_cancel_fail_str));
    }

    @Override
    public void onReportDoTransactionToSentry(ReadableMap map, String event) {
        try {
            // Nothing is reported unless stored card info with a non-empty name exists.
            if (mCardInfo == null && context != null) {
                mCardInfo = SharedPreferencesUtils.readConnectDevicePref(context);
            }
            if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getName())) {
                Map<String, Object> rn = new HashMap<String, Object>();
                if (!TextUtils.isEmpty(event)) {
                    rn.put("status", event);
                }
                if (!TextUtils.isEmpty(mCoinType)) {
                    rn.put("coinType", mCoinType);
                }
                // Addresses are joined in order, each followed by a comma. For example, the list
                // [a, b] becomes "[a,b,]".
                if (!mFromAddressList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    for (int i = 0; i < mFromAddressList.size(); i++) {
                        sb.append(mFromAddressList.get(i)).append(",");
                    }
                    sb.append("]");
                    rn.put("fromAddress", sb.toString());
                }
                // Each entry is written as {address:…,keyId:…}, in the key set's iteration order,
                // which a HashMap does not fix.
                Map<String, String> keyId = ((IConfirm.Presenter)mPresenter).getKeyId(mCoinType, mFromAddressList);
                if (keyId != null) {
                    Set<String> fromAddress = keyId.keySet();
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    for (String address : fromAddress) {
                        sb.append("{").append("address:").append(address).append(",")
                                .append("keyId:").append(keyId.get(address)).append("}").append(",");
                    }
                    sb.append("]");
                    rn.put("keyId", sb.toString());
                }
                if (!TextUtils.isEmpty(mToAddress)) {
                    rn.put("toAddress", mToAddress);
                }
                if (!TextUtils.isEmpty(mChangeAddress)) {
                    rn.put("changeAddress", mChangeAddress);
                }
                if (!TextUtils.isEmpty(mTxAmount)) {
                    rn.put("amount", mTxAmount);
                }
                if (!TextUtils.isEmpty(mGasLimit)) {
                    rn.put("gasLimit", mGasLimit);
                }
                if (!TextUtils.isEmpty(mGasPrice)) {
                    rn.put("gasPrice", mGasPrice);
                }
                if (!TextUtils.isEmpty(mTxFee)) {
                    rn.put("fee", mTxFee);
                }
                if (!TextUtils.isEmpty(mXrpTag)) {
                    rn.put("tag", mXrpTag);
                }
                if (!TextUtils.isEmpty(mBnbMemo)) {
                    rn.put("memo", mBnbMemo);
                }
                if (!TextUtils.isEmpty(mMemoType)) {
                    rn.put("memoType", mMemoType);
                }
                if (!TextUtils.isEmpty(mMemoInput)) {
                    rn.put("memoInput", mMemoInput);
                }
                // Keys from the bridge map are added last, so they overwrite any field above that
                // has the same name.
                if (map != null) {
                    ReadableMapKeySetIterator iterator = map.keySetIterator();
                    while(iterator.hasNextKey()) {
                        String entryKey = iterator.nextKey();
                        // Only String, Map, Array and Boolean values are copied; Number and Null
                        // entries are skipped.
                        if (map.getType(entryKey) == ReadableType.String) {
                            rn.put(entryKey, map.getString(entryKey));
                        } else if (map.getType(entryKey) == ReadableType.Map) {
                            rn.put(entryKey, map.getMap(entryKey).toString());
                        } else if (map.getType(entryKey) == ReadableType.Array) {
                            rn.put(entryKey, map.getArray(entryKey).toString());
                        } else if (map.getType(entryKey) == ReadableType.Boolean) {
                            rn.put(entryKey, map.getBoolean(entryKey));
                        }
                    }
                }
                AppInjections.getSentryProxy().captureEvent("Event-Confirm-Do-Transaction-Result", rn, BaseConfirmActivity.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts user authentication before the transaction is signed.
     */
    private void onConfirmClick() {
        // The confirm button goes through authentication first rather than signing directly.
        authenticate();
    }

    /**
     * Confirm button's onClickListener.
     */
    private class ConfirmOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Send confirm page - click
            AnalyticsUtils.logPageEvent(context, "ConfirmActivity", "Confirm Clicked");

            // The click is logged under one of two event names, chosen by the send type read in
            // initView.
            if (isBitPayFlow()) {
                AnalyticsUtils.logPageEvent(context, "sendconfirm_bitpay");
            } else {
                AnalyticsUtils.logPageEvent(context, "sendconfirm_confirm");
            }

            onConfirmClick();
        }
    }

    /**
     * From-Address OnClickListener.
     */
    private class FromAddressOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup only lists the addresses, and selecting any item just closes it.
            AddressListPopupWindowAdapter adapter = new AddressListPopupWindowAdapter(context, mFromAddressList);
            ListPopupWindow listPopupWindow = new ListPopupWindow(context);
            listPopupWindow.setAnchorView(mFromAddressTitleTextView);
            listPopupWindow.setWidth(context.getResources().getDimensionPixelSize(R.dimen.menu_width_address));
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
                    listPopupWindow.dismiss();
                }
            });
            listPopupWindow.show();
        }
    }

    /**
     * Show tip dialog.
     */
    private class DustTooltipsImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final Tooltip.Builder builder = new Tooltip.Builder();
            builder.anchor(mDustTooltipsImg, Tooltip.Gravity.BOTTOM);
            // The tooltip closes on a touch anywhere, which consumes that touch. The 10000 value
            // is the library's timeout argument.
            builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000);
            builder.text(getString(R.string.tooltip_dust));
            builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
            // The width is capped at two thirds of the screen; for example, a 1080 px wide display
            // gives 720 px.
            builder.maxWidth((int)(displayMetrics.widthPixels/1.5));
            builder.build();
            Tooltip.make(context, builder).show();
        }
    }

    @Override
    public void executeBluetoothAction() {
        // With an existing connection it shows a progress dialog and goes straight to the card
        // check. Otherwise connectBle starts the connection first.
        if (BleManager.getInstance().isConnected()) {
            ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));

            onCardChecked();
        } else {
            connectBle();
        }
    }

    /**
     * Called when the request fails.
     *
     * @param errorMessage Reason why the request failed.
     */
    @Override
    public void onShowReTryView(String errorMessage) {
        // Open dialogs and the Bluetooth link are closed before the error is shown. OK then clears
        // the timeout state and finishes with result code 2.
        dismissDialogs();
        BleManager.getInstance().disConnectBle();

        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setCancelable(false);
        dialog.setMessage(errorMessage);
        dialog.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
                isTimeOut = false;
                mPressCardDialogAppearTimestamp = 0;
                Intent intent = new Intent();
                setResult(2, intent);
                ConfirmActivity.this.finish();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Display the result of the API.
     *
     * @param txResult txResult
     * @param message message
     */
    @Override
    public void onShowTxResult(String txResult, String message) {
        super.onShowTxResult(txResult, message);
        // Analytics are sent only for the "success" result, logged under separate event names for
        // BitPay and normal sends.
        if ("success".equals(txResult)) {
            Bundle bundle = new Bundle();

            bundle.putString("type", getCoinName());
            // The amount and fee are converted to double only for analytics, so very long decimals
            // may be rounded in the logged values.
            bundle.putDouble("amount", new BigDecimal(mTxAmount).doubleValue());
            bundle.putString("from", mFromAddressList.toString());
            bundle.putString("to", mToAddress);
            bundle.putDouble("fee", new BigDecimal(mTxFee).doubleValue());

            // Send confirm page - Transaction Success.
            if (isBitPayFlow()) {
                AnalyticsUtils.logPageEvent(context, "sendconfirm_bitpay_suc", bundle);
            } else {
                AnalyticsUtils.logPageEvent(context, "sendconfirm_suc", bundle);
            }
        }
    }

    String getCoinName() {
        // Creates the CoinModel on demand if init has not set it yet, so this never dereferences
        // null.
        if (mCoinModel == null) {
            mCoinModel = new CoinModel(this);
        }
        return mCoinModel.getName(mCoinType);
    }

    private boolean isBitPayFlow() {
        // sendType is only set in initView, so calling this any earlier would throw
        // NullPointerException.
        return sendType.equals(CommonAttribute.SendType.BitPay.label);
    }
}
