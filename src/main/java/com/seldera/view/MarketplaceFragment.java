/*
 * Hosts the marketplace screen as a container whose child area fragment_content holds either a
 * React Native fragment running the MarketMenu component or the WalletConnect QR scan fragment.
 * Once the host activity is created, it logs a page event and opens the React home, and
 * changeFunction swaps the child by tab index. MainActivity.onKeyUp reaches the React fragment
 * through this same fragment_content.
 */
package com.seldera.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.seldera.R;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.exchange.ReactFragment;
import com.seldera.view.walletconnect.WalletConnectScanQRCodeFragment;

public class MarketplaceFragment extends BaseFragment {

    private int mSelectedTabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_marketplace, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tracker
        AnalyticsUtils.logPageEvent(mContext, "TransactionFragment");

        // init
        initView();
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    private void initView() {
        mSelectedTabIndex = 0;
        // Each activity creation resets to tab 0 and replaces the child with the React home.
        goToMarketplaceHome();
    }

    public Fragment getTransactionFragment() {
        // Returns whichever child currently fills fragment_content, or null before the first
        // replacement commits.
        return getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private void goToMarketplaceHome() {
        try {
            Fragment fragment = (Fragment) ReactFragment.class.newInstance();
            Bundle bundle = new Bundle();
            Bundle initialProps = new Bundle();
            // The arguments name the React component to run and pass, as launch options, a bundle
            // holding the starting route name.
            initialProps.putString("initialRouteName", "MarketMenuNavigator");
            bundle.putString("arg_component_name", "MarketMenu");
            bundle.putBundle("arg_launch_options", initialProps);
            fragment.setArguments(bundle);
            // The child manager keeps the fragment inside this fragment's layout; reflection or
            // commit failures are printed and swallowed.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void goToWalletConnectScanQRCode() {
        try {
            Fragment fragment = (Fragment) WalletConnectScanQRCodeFragment.class.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void changeFunction(int tab) {
        // Tab 0 shows the React home and 1 the QR scanner; any other index leaves the current
        // child.
        switch (tab) {
            case 0:
                goToMarketplaceHome();
                break;
            case 1:
                goToWalletConnectScanQRCode();
                break;
        }
    }

    private void setTitle(String title) {
        // The cast requires an AppCompatActivity host; the title is skipped when it has no action
        // bar.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

}
