/*
 * Shows the loading screen while waiting for requests. Its disconnect button calls
 * WalletConnectActivity.onCancelClick, so the fragment works only inside that activity, where the
 * cast succeeds.
 */
package com.seldera.view.walletconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.R;
import com.seldera.view.base.BaseFragment;

public class WalletConnectLoadingFragment extends BaseFragment {
    public static WalletConnectLoadingFragment newInstance() {
        return new WalletConnectLoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_connect_loading, container, false);
        view.findViewById(R.id.bt_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletConnectActivity) getFragmentActivity()).onCancelClick();
            }
        });
        return view;
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
