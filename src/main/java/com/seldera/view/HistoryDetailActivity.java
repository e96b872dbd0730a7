/*
 * Shows the details of one transaction, identified by the "txId" and "type" extras. init reads the
 * extras and wires a shared long-press copy listener and the explorer button, then asks the
 * presenter for the detail. onShowHistoryDetailData fills the rows. For a send, the fee and total
 * rows appear; for anything else they are hidden and only the amount is shown. For a send with no
 * fee and "isInTx" equal to "true", init also shows a progress dialog and requests an internal
 * fee, which onGetEthInternalTxFee writes into the fee row. The presenter's view is attached in
 * onStart and cleared in onStop.
 */
package com.seldera.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.databinding.ActivityHistoryDetailBinding;
import com.seldera.entity.TxHistory;
import com.seldera.model.CoinModel;
import com.seldera.presenter.HistoryDetailPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.IHistoryDetail;

import java.math.BigDecimal;
import java.util.Locale;

public class HistoryDetailActivity extends BaseActivity implements IHistoryDetail.View {
    private ActivityHistoryDetailBinding binding;

    private IHistoryDetail.Presenter mPresenter;
    private CoinModel mCoinModel;

    private String mTxId;
    private String mType;
    private String mCoinType;
    /**
     * Amount taken from the extras. For a coin type that has a parent type, it is shown instead of
     * the value in the history record.
     */
    private BigDecimal mCurrencyBigDecimal;
    /**
     * Symbol of the history record's coin type. It stays null until onShowHistoryDetailData sets
     * it, and getCurrentAmount, getCurrentFee and onGetEthInternalTxFee append it to their text.
     */
    private String mCurrencyCode;
    private String mExplorerUrl;

    @Override
    public void setContentView() {
        binding = ActivityHistoryDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, "HistoryDetailActivity");
        mCoinModel = new CoinModel(context);

        // With no extras, every field here stays null. isInTx is then null too, so the fee lookup
        // below stops at the type check.
        Bundle bundle = getIntent().getExtras();
        String isInTx = null;
        if (bundle != null) {
            mTxId = bundle.getString("txId");
            mType = bundle.getString("type");
            mCoinType = bundle.getString("coinType");
            mCurrencyBigDecimal = (BigDecimal) bundle.getSerializable("currency");
            isInTx = bundle.getString("isInTx");
            mExplorerUrl = bundle.getString("explorerUrl");
        }
        initView();

        mPresenter = new HistoryDetailPresenter(this, context, getReactContext());
        mPresenter.getHistoryDetail(mTxId, mType);

        // 發送交易缺少手續費時，另外查詢內部交易手續費
        if (!CommonAttribute.TYPE_SEND.equals(mType)){
            return;
        }
        // Each guard ends the extra fee lookup early: a non-send type, a missing isInTx flag, a
        // fee the presenter already has, a flag other than "true" (any case), or no network. Only
        // when all pass is the progress dialog shown.
        if (TextUtils.isEmpty(isInTx)) {
            return;
        }
        if (mPresenter.hasTxFee(mTxId, mType)) {
            return;
        }
        if (!"true".equalsIgnoreCase(isInTx)) {
            return;
        }
        if (!HttpUtils.isNetworkAvailable(context)) {
            return;
        }
        // This dialog is closed by ProgressUtils.cancelProgress at the start of
        // onGetEthInternalTxFee.
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str));
        mPresenter.getEthInternalTxFee(mTxId);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // One listener serves all six rows; getClipData picks the text by comparing the pressed
        // view with each row.
        CopyOnLongClickListener onLongClickListener = new CopyOnLongClickListener();
        binding.llTargetAddress.setOnLongClickListener(onLongClickListener);
        binding.llMyAddress.setOnLongClickListener(onLongClickListener);
        binding.llAmount.setOnLongClickListener(onLongClickListener);
        binding.llFee.setOnLongClickListener(onLongClickListener);
        binding.llConfirmations.setOnLongClickListener(onLongClickListener);
        binding.llTxId.setOnLongClickListener(onLongClickListener);
        binding.btnFullInfo.setOnClickListener(new FullInfoOnClickListener());
        // The button is disabled without an explorer URL, and its click handler checks the URL
        // again before opening it.
        if (TextUtils.isEmpty(mExplorerUrl)) {
            binding.btnFullInfo.setEnabled(false);
        }
    }

    private class FullInfoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logPageEvent(context, "HistoryDetailActivity", "Full Tx Information Clicked");
            AnalyticsUtils.logPageEvent(context, "historydetail_full_info");
            if (TextUtils.isEmpty(mExplorerUrl)) return;
            HttpUtils.openURL((Activity) context, mExplorerUrl);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaches the view here and clears it in onStop, so the presenter holds this view only
        // between start and stop. mPresenter is null if init has not yet run.
        if (mPresenter != null) {
            mPresenter.setView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.logPage(this, "page_history_detail");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowHistoryDetailData(TxHistory txHistory) {
        // The timestamp is formatted with the pattern "dd MMM yyyy  HH:mm:ss", which puts two
        // spaces between the date and the time.
        String time = StringUtils.timeStamp2String(txHistory.getTimeStamp(), "dd MMM yyyy  HH:mm:ss");

        String coinType = txHistory.getCoinType();
        String address = txHistory.getAddress();
        String fromAddress = txHistory.getFromAddress();
        String toAddress = txHistory.getToAddress();
        String value = txHistory.getValue();
        String confirmations = txHistory.getConfirmations();
        String txId = txHistory.getTxId();
        String txFee = txHistory.getTxFee();

        // Sets the symbol that the amount, total and fee helpers append.
        mCurrencyCode = mCoinModel.getSymbol(coinType);

        binding.tvDate.setText(time);
        binding.tvMyAddress.setText(address);

        String amount; // amount金額單位由 currency symbol 衍生
        // The parent-type check uses mCoinType from the extras, while the symbol above comes from
        // the coin type in the history record.
        if (TextUtils.isEmpty(CoinModel.getParentCoinType(mCoinType))) {
            amount = BigNumberUtils.thousandFormat(BigNumberUtils.parse(value, Locale.US)) + " " + mCurrencyCode;
        }else {
            String feeSymbol = mCoinModel.getSymbol(mCoinType);
            // For a coin type with a parent type, the record's value is ignored: the amount from
            // the extras is shown with the symbol of mCoinType.
            amount = BigNumberUtils.thousandFormat(mCurrencyBigDecimal) + " " + feeSymbol;
        }
        binding.tvAmount.setText(amount);
        binding.tvConfirmations.setText(BigNumberUtils.thousandFormat(confirmations));
        binding.tvTxId.setText(txId);
        if (CommonAttribute.TYPE_SEND.equals(mType)) { // 交易ID : SEND
            setActionBarTitle(R.string.tv_history_detail_send_title_str, R.string.tv_history_detail_send_to_str);
            setTargetAddressText(toAddress);

            binding.llAmount.setVisibility(View.VISIBLE);
            binding.dividerAmount.setVisibility(View.VISIBLE);

            // 手續費
            binding.llFee.setVisibility(View.VISIBLE);
            binding.dividerFee.setVisibility(View.VISIBLE);

            // 總金額
            binding.tvTotalTitle.setText(context.getString(R.string.tv_history_detail_total_str));
            // Without a parent type the total is value plus fee, for example value "1.5" and fee
            // "0.01" give 1.51 before formatting. With a parent type it is just the extras amount,
            // because the fee is in the parent's coin.
            binding.tvTotalAmount.setText(getCurrentAmount(value, txFee));
            binding.tvFee.setText(!TextUtils.isEmpty(txFee) ? getCurrentFee(txFee) : "");

            // 特殊處理： ETH&ETHFamily,沒有 fee 的情況
            if (CoinModel.isEthFamily(coinType)) {
                if (TextUtils.isEmpty(confirmations)) {
                    binding.tvFee.setText("N/A");
                }else {
                    try {
                        if (Integer.parseInt(confirmations) == 0) {
                            binding.tvFee.setText("N/A");
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        binding.tvFee.setText("N/A");
                    }
                }
            }
        }else { // 交易ID : RECV

            setActionBarTitle(R.string.tv_history_detail_receive_title_str, R.string.tv_history_detail_receive_from_str);
            setTargetAddressText(fromAddress);

            // A receive hides the amount and fee rows; the total row is retitled and shows the
            // same amount text instead.
            binding.llAmount.setVisibility(View.GONE);
            binding.dividerAmount.setVisibility(View.GONE);

            // 手續費
            binding.llFee.setVisibility(View.GONE);
            binding.dividerFee.setVisibility(View.GONE);

            // 總金額
            binding.tvTotalTitle.setText(context.getString(R.string.tv_history_detail_amount_str));
            binding.tvTotalAmount.setText(amount);
        }
    }

    /**
     * An empty fee counts as zero. The value must be a plain decimal string, because new
     * BigDecimal throws on anything else and this method does not catch it.
     */
    private String getCurrentAmount(String value, String fee) {
        String amount;
        if (TextUtils.isEmpty(CoinModel.getParentCoinType(mCoinType))) {
            // 沒有手續費時只計算金額
            BigDecimal feeDecimal = TextUtils.isEmpty(fee) ? BigDecimal.ZERO : new BigDecimal(fee);
            amount = BigNumberUtils.thousandFormat(
                    new BigDecimal(value).add(feeDecimal)) + " " + mCurrencyCode;
        }else {
            String feeSymbol = mCoinModel.getSymbol(mCoinType);
            amount = BigNumberUtils.thousandFormat(mCurrencyBigDecimal) + " " + feeSymbol;
        }

        return amount;
    }

    private String getCurrentFee(String fee) {
        String feeText = BigNumberUtils.thousandFormat(BigNumberUtils.parse(fee, Locale.US));
        String parentCoinType = CoinModel.getParentCoinType(mCoinType);

        // Without a parent type the fee carries the coin's own symbol; otherwise it carries the
        // parent coin's symbol, since the fee is paid in that coin.
        return TextUtils.isEmpty(parentCoinType) ? feeText + " " + mCurrencyCode : feeText + " " + mCoinModel.getSymbol(parentCoinType);
    }

    /**
     * Both arguments are string resource ids: one for the action bar title, one for the
     * target-address label.
     */
    private void setActionBarTitle(Integer type, Integer addressType) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(type));
        }
        binding.tvTargetAddressTitle.setText(getString(addressType));
    }

    private void setTargetAddressText(String address) {
        // An empty address shows the unrecognized-address-format string rather than a blank row.
        if (TextUtils.isEmpty(address)) {
            binding.tvTargetAddress.setText(R.string.unrecognized_address_format);
        }else {
            binding.tvTargetAddress.setText(address);
        }
    }

    private class CopyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            AnalyticsUtils.logPageEvent(context, "HistoryDetailActivity", "Copy address Clicked");
            try
            {
                ClipboardManager myClipboard = (ClipboardManager) HistoryDetailActivity.this.getSystemService(HistoryDetailActivity.this.CLIPBOARD_SERVICE);
                ClipData myClip = getClipData(v);

                if (myClip == null) {
                    SnackbarUtils.createSnackbar(binding.getRoot(), getString(R.string.copy_failed));
                } else {
                    // The service lookup may return null; that case and a null clip both show the
                    // copy-failed message.
                    if (myClipboard != null) {
                        myClipboard.setPrimaryClip(myClip);
                        SnackbarUtils.createSnackbar(binding.getRoot(), getString(R.string.copied));
                    } else {
                        SnackbarUtils.createSnackbar(binding.getRoot(), getString(R.string.copy_failed));
                    }
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
                SnackbarUtils.createSnackbar(binding.getRoot(), getString(R.string.copy_failed));
            }

            // Returns true on every path, so the long press is always consumed, even when copying
            // fails.
            return true;
        }
    }

    /**
     * Each row maps to the text view it contains. Any other view returns null, which the caller
     * reports as a failed copy.
     */
    private ClipData getClipData(View v) {
        if (binding.llTargetAddress.equals(v)) {
            return ClipData.newPlainText("targetAddress", binding.tvTargetAddress.getText());
        }else if (binding.llMyAddress.equals(v)){
            return ClipData.newPlainText("myAddress", binding.tvMyAddress.getText());
        }else if (binding.llAmount.equals(v)) {
            return ClipData.newPlainText("amount", binding.tvAmount.getText());
        }else if (binding.llFee.equals(v)) {
            return ClipData.newPlainText("fee", binding.tvFee.getText());
        }else if (binding.llConfirmations.equals(v)){
            return ClipData.newPlainText("confirmations", binding.tvConfirmations.getText());
        }else if (binding.llTxId.equals(v)){
            return ClipData.newPlainText("txId", binding.tvTxId.getText());
        }else {
            return null;
        }
    }

    @Override
    public void onGetEthInternalTxFee(String txFee) {
        ProgressUtils.cancelProgress();
        if (TextUtils.isEmpty(txFee)) {
            binding.tvFee.setText("N/A");
            return;
        }

        // Formats and suffixes the fee the same way as getCurrentFee: the coin's own symbol
        // without a parent type, otherwise the parent coin's symbol.
        String feeText = BigNumberUtils.thousandFormat(BigNumberUtils.parse(txFee, Locale.US));
        String parentCoinType = CoinModel.getParentCoinType(mCoinType);
        if (TextUtils.isEmpty(parentCoinType)) {
            feeText = feeText + " " + mCurrencyCode;
        }else {
            feeText = feeText + " " + mCoinModel.getSymbol(parentCoinType);
        }
        binding.tvFee.setText(feeText);
    }
}
