/*
 * Shows a message-signing request from a deep link (the from address plus the raw and data query
 * parameters) and hands signing to DeepLinkSignMessagePresenter through the base class flow. The
 * URI arrives as a fragment argument from newInstance, and the base class parses it into fields.
 * The confirm and cancel buttons forward to the base handlers.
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
import com.seldera.presenter.DeepLinkSignMessagePresenter;

public class DeepLinkSignMessageFragment extends DeepLinkSignFragment {

    private String mData = null;
    private String mRaw = null;

    /**
     * Stores the URI under the argument key the base class reads in parseBundle.
     */
    public static DeepLinkSignMessageFragment newInstance(Uri uri) {
        DeepLinkSignMessageFragment fragment = new DeepLinkSignMessageFragment();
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
        mView = inflater.inflate(R.layout.fragment_deep_link_sign_message, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call already parses the URI and runs initView once. The presenter is created
        // only afterward, before onStart attaches it.
        super.onActivityCreated(savedInstanceState);
        mPresenter = new DeepLinkSignMessagePresenter(this);
        initView();
    }

    @Override
    void initView() {
        TextView tvFrom = getView().findViewById(R.id.tv_from);
        TextView tvRaw = getView().findViewById(R.id.tv_raw);
        TextView tvData = getView().findViewById(R.id.tv_data);
        tvFrom.setText(mFrom);
        tvRaw.setText(mRaw);
        tvData.setText(mData);
        Button btConfirm = getView().findViewById(R.id.bt_confirm);
        Button btCancel = getView().findViewById(R.id.bt_cancel);
        btConfirm.setOnClickListener(new confirmOnClickListener());
        btCancel.setOnClickListener(new cancelOnClickListener());
    }

    /**
     * A missing parameter becomes null and shows as empty text.
     */
    @Override public void getParameter(Uri uri) {
        mData = uri.getQueryParameter("data");
        mRaw = uri.getQueryParameter("raw");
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
