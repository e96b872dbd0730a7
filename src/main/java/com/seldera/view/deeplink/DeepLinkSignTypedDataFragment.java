/*
 * Shows a typed-data signing request from a deep link: the from address and the data query
 * parameter. Signing runs through DeepLinkSignTypedDataPresenter via the base class flow, and the
 * confirm and cancel buttons forward to the base handlers.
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
import com.seldera.presenter.DeepLinkSignTypedDataPresenter;

public class DeepLinkSignTypedDataFragment extends DeepLinkSignFragment {

    private String mData = null;

    /**
     * Stores the URI under the argument key the base class reads in parseBundle.
     */
    public static DeepLinkSignTypedDataFragment newInstance(Uri uri) {
        DeepLinkSignTypedDataFragment fragment = new DeepLinkSignTypedDataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // Kept in mView before onActivityCreated, where initView finds its views through getView.
        mView = inflater.inflate(R.layout.fragment_deep_link_sign_typed_data, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call parses the URI and runs initView once before the presenter exists; the
        // presenter is set here, before onStart attaches it.
        super.onActivityCreated(savedInstanceState);
        mPresenter = new DeepLinkSignTypedDataPresenter(this);
        initView();
    }

    @Override
    void initView() {
        TextView tvFrom = getView().findViewById(R.id.tv_from);
        TextView tvData = getView().findViewById(R.id.tv_data);
        tvFrom.setText(mFrom);
        // Data is shown as the raw query value; an absent parameter shows as empty text.
        tvData.setText(mData);
        Button btConfirm = getView().findViewById(R.id.bt_confirm);
        Button btCancel = getView().findViewById(R.id.bt_cancel);
        btConfirm.setOnClickListener(new confirmOnClickListener());
        btCancel.setOnClickListener(new cancelOnClickListener());
    }

    @Override void getParameter(Uri uri) {
        mData = uri.getQueryParameter("data");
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
