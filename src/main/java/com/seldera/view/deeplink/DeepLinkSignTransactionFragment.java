/*
 * Shows a transaction-signing request from a deep link. It reads to, value, gas, gasPrice, data
 * and nonce from the URI, shows them beside the from address, and signs through
 * DeepLinkSignTransactionPresenter via the base class flow. Numeric fields appear in decimal when
 * Long.decode can parse them, and as the raw text otherwise.
 */
package com.seldera.view.deeplink;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldera.R;
import com.seldera.presenter.DeepLinkSignTransactionPresenter;

public class DeepLinkSignTransactionFragment extends DeepLinkSignFragment {

    private String mTo = null;
    private String mValue = null;
    private String mGas = null;
    private String mGasPrice = null;
    private String mData = null;
    private String mNonce = null;

    /**
     * Stores the URI under the argument key the base class reads in parseBundle.
     */
    public static DeepLinkSignTransactionFragment newInstance(Uri uri) {
        DeepLinkSignTransactionFragment fragment = new DeepLinkSignTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in mView before onActivityCreated, where initView finds its views through getView.
        mView = inflater.inflate(R.layout.fragment_deep_link_sign_transaction, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call parses the URI and runs initView once before the presenter exists; the
        // presenter is set here, before onStart attaches it.
        super.onActivityCreated(savedInstanceState);
        mPresenter = new DeepLinkSignTransactionPresenter(this);
        initView();
    }

    @Override
    void initView() {
        TextView tvFrom = getView().findViewById(R.id.tv_from);
        TextView tvTo = getView().findViewById(R.id.tv_to);
        TextView tvValue = getView().findViewById(R.id.tv_value);
        TextView tvGas = getView().findViewById(R.id.tv_gas);
        TextView tvGasPrice = getView().findViewById(R.id.tv_gas_price);
        TextView tvData = getView().findViewById(R.id.tv_data);
        TextView tvNonce = getView().findViewById(R.id.tv_nonce);
        tvFrom.setText(mFrom);
        tvTo.setText(mTo);
        // Long.decode accepts hex with 0x or #, so 0x5208 is shown as 21000, and a leading 0 means
        // octal, so 010 shows as 8. Null, non-numeric or values above Long.MAX_VALUE throw, and
        // the raw string is shown instead.
        try {
            tvValue.setText(String.valueOf(Long.decode(mValue)));
        } catch (Exception e) {
            tvValue.setText(mValue);
        }
        try {
            tvGas.setText(String.valueOf(Long.decode(mGas)));
        } catch (Exception e) {
            tvGas.setText(mGas);
        }
        // Same conversion as value; failures here also print the stack trace.
        try {
            tvGasPrice.setText(String.valueOf(Long.decode(mGasPrice)));
        } catch (Exception e) {
            e.printStackTrace();
            tvGasPrice.setText(mGasPrice);
        }
        try {
            tvNonce.setText(String.valueOf(Long.decode(mNonce)));
        } catch (Exception e) {
            e.printStackTrace();
            tvNonce.setText(mNonce);
        }
        // Data is shown as given, with no conversion.
        tvData.setText(mData);
        Button btConfirm = getView().findViewById(R.id.bt_confirm);
        Button btCancel = getView().findViewById(R.id.bt_cancel);
        btConfirm.setOnClickListener(new confirmOnClickListener());
        btCancel.setOnClickListener(new cancelOnClickListener());
    }

    /**
     * Parameter names are case-sensitive; absent ones stay null.
     */
    @Override void getParameter(Uri uri) {
        mTo = uri.getQueryParameter("to");
        mValue = uri.getQueryParameter("value");
        mGas = uri.getQueryParameter("gas");
        mGasPrice = uri.getQueryParameter("gasPrice");
        mData = uri.getQueryParameter("data");
        mNonce = uri.getQueryParameter("nonce");
    }

    private class confirmOnClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            onConfirmClicked();
        }
    }

    private class cancelOnClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            onCancelClicked();
        }
    }
}
