/*
 * Hosts the main screen: a toolbar, a bottom navigation bar and one content container whose child
 * page is replaced with a fresh instance whenever a different tab is picked. Acts as the view for
 * a presenter that is created in onActivityCreated, attached in onStart and detached in onStop.
 * Version-upgrade callbacks store the new versions, and Bluetooth connection and bonding callbacks
 * are passed on to whichever child page implements IChangeCard.View. A list of registered event
 * strings shared with other code is emptied on every tab change. The app bar is hidden while the
 * marketplace page is resumed, and the settings tab shows a badge while the stored firmware-update
 * flag is set.
 */
package com.seldera.view;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.BuildConfig;
import com.seldera.R;
import com.seldera.attribute.CommonAttribute;
import com.seldera.presenter.WalletContainerPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseFragment;
import com.seldera.view.viewInterface.IChangeCard;
import com.seldera.view.viewInterface.IWalletContainer;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

public class WalletContainerFragment extends BaseFragment implements IWalletContainer.View {
    private static final String TAG = "WalletContainerFragment";

    private IWalletContainer.Presenter mPresenter = null;

    private BottomNavigationView mBottomNavigationView = null;

    /**
     * Entries have the form "tag@event" (see registerEvent); emptied on every real tab change.
     * Created lazily in onStart, initView, registerEvent and the tab listener, so it can still be
     * null before the first of these runs.
     */
    private List<String> mRegisteredEventList = null;

    /**
     * Menu id of the tab whose page is shown; the tab listener ignores a selection of this same
     * id, and backToWalletFragment sets it ahead of time to suppress the listener.
     */
    private int mClickedId = 0;

    /**
     * When true, the next onResume clears it and reloads the wallet page.
     */
    private boolean mIsBackFromCoinDisplayActivity = false;

    private AlertDialog mSeForceUpdateDialog = null;

    /**
     * Each dialog reference is dismissed and nulled by dismissDialogs only if that dialog is
     * showing at the time.
     */
    private ProgressDialog mSetUpAccountDialog = null;
    private AlertDialog mResetPairDialog = null;
    private AlertDialog mShowChangeCardDialog = null;
    private AlertDialog mShowPairedDevicesDialog = null;
    private AlertDialog mSwitchOnCardDialog = null;
    /**
     * Looked up in onViewCreated; hidden while the marketplace is the resumed child page and shown
     * for any other page.
     */
    private View appbar = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView()");
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before registerAppBarEffect, because the resume callback uses it
        // without a null check.
        appbar = requireView().findViewById(R.id.appbar);
        registerAppBarEffect();
    }

    private void registerAppBarEffect() {
        // Passing false as the recursive flag means only direct children of this fragment trigger
        // the callback; pages nested inside the marketplace's own manager do not change the app
        // bar.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Compares exact class names, so a subclass of MarketplaceFragment would not hide
                // the app bar, unlike an instanceof check.
                final boolean isMarketplace = f.getClass().getName().equals(MarketplaceFragment.class.getName());
                appbar.setVisibility(isMarketplace ? View.GONE : View.VISIBLE);
            }
        }, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated()");
        AnalyticsUtils.logPageEvent(mContext,"WalletContainerFragment");



        // initView needs the inflated view and loads the wallet page, so the wallet tab is always
        // the starting page here.
        initView();
        mIsBackFromCoinDisplayActivity = false;

        // The presenter exists from here on; onStart re-attaches it and onStop detaches it so it
        // holds no view reference while the fragment is stopped.
        mPresenter = new WalletContainerPresenter(this);

        // Check if new coin is imported
        mPresenter.checkFeatureVersion(
                SharedPreferencesUtils.readFeatureVersionPref(mContext), BuildConfig.NEW_FEATURE_VERSION);

        // Check for new app version
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // From API 28, getLongVersionCode is used; the cast to int keeps only the low 32 bits,
            // which is the plain versionCode part.
            int versionCode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
            Timber.d("onActivityCreated: versionCode = %s", versionCode);

            // Stored version and installed version go to the presenter; onAppVersionUpgrade then
            // saves the new one.
            mPresenter.checkAppVersion(SharedPreferencesUtils.readVersionPref(mContext), versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferencesUtils.readSeVersionPref(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Null only if onStart runs before onActivityCreated has built the presenter; then no view
        // is attached until the next start.
        if (mPresenter != null) {
            mPresenter.setWalletContainerView(this);
        }

        if (mRegisteredEventList == null) {
            mRegisteredEventList = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Consumes the flag once, so a later resume does not reload the wallet page again.
        if (mIsBackFromCoinDisplayActivity) {
            mIsBackFromCoinDisplayActivity = false;
            navigateToWalletPage();
        }

        // The badge is refreshed from preferences on every resume, so a flag changed on another
        // screen shows up on return.
        boolean isNeedFirmwareUpdatePref = SharedPreferencesUtils.readIsNeedFirmwareUpdatePref(mContext);
        initBadgeForNewFirmwareVersion(isNeedFirmwareUpdatePref);
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop");
        if (mPresenter != null) {
            mPresenter.setWalletContainerView(null);
        }
    }

    @Override
    public Object getSubscriber() {
        // Null until onActivityCreated has built the presenter.
        return mPresenter;
    }

    @Override
    public void onFeatureVersionUpgrade(final int currentVersion) {
        // Shows the dialog first, then stores the version the presenter reported as current.
        AnalyticsUtils.logPageEvent(mContext,"pop_newcoin_inform");
        showNewFeatureDialog(mContext);
        SharedPreferencesUtils.restoreFeatureVersionPref(mContext, currentVersion);
    }

    @Override
    public void onAppVersionUpgrade(int currentVersion) {
        // Saves the installed version and also clears the stored firmware check stamp.
        SharedPreferencesUtils.restoreVersionPref(mContext, currentVersion);
        SharedPreferencesUtils.restoreFirmwareCheckStampPref(mContext, "");
    }


    @Override
    public void onNeedEnableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Opens the system prompt asking the user to turn Bluetooth on, with request code 0.
        startActivityForResult(enableBtIntent, 0);
    }

    @Override
    public String getFragmentContent() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment == null) {
            return null;
        }

        if (!fragment.isAdded()) {
            return null;
        }

        if (fragment instanceof MarketplaceFragment) {
            fragment = ((MarketplaceFragment) fragment).getTransactionFragment();
            if (fragment == null) {
                return null;
            }

            if (!fragment.isAdded()) {
                return null;
            }
        }

        // Fragment.toString includes the page's class name.
        return fragment.toString();
    }

    @Override
    public void removeRegisteredEvent(String tag) {
        try {
            if (mRegisteredEventList != null) {
                mRegisteredEventList.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getRegisteredEventList() {
        return mRegisteredEventList;
    }

    // IChangeCard.View start
    @Override
    public void onConnecting() {
        Timber.d("onConnecting");
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onConnecting();
        }
    }

    @Override
    public void onConnected() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onDisconnected();
        }
    }

    @Override
    public void onConnectFailed(int errorCode) {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onConnectFailed(errorCode);
        }
    }

    @Override
    public void onDeviceBleEnabled() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onDeviceBleEnabled();
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onDeviceBleDisabled();
        }
    }

    @Override
    public void onBonding() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onBonding();
        }
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onBonded(device);
        }
    }

    @Override
    public void onBondFailed() {
        IChangeCard.View view = getChildChangeCardView();
        if (view != null) {
            view.onBondFailed();
        }
    }

    private void initView() {
        // setSupportActionBar must run before any navigate method, because each one sets its title
        // through getSupportActionBar.
        Toolbar toolbar = requireView().findViewById(R.id.toolbar);
        ((AppCompatActivity) getFragmentActivity()).setSupportActionBar(toolbar);

        mBottomNavigationView = requireView().findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        String language = Locale.getDefault().getLanguage();
        // Only for a Thai default locale are the bottom-bar labels given the BottomNavigationView
        // text styles; other languages keep the defaults.
        if (language.equals("th")) {
            mBottomNavigationView.setItemTextAppearanceActive(R.style.BottomNavigationView_Active);
            mBottomNavigationView.setItemTextAppearanceInactive(R.style.BottomNavigationView);
        }

        // Set before loading the wallet page so that tapping the wallet tab right away is treated
        // as a reselect and ignored.
        mClickedId = R.id.navigation_wallet;

        if (mRegisteredEventList == null) {
            mRegisteredEventList = new ArrayList<>();
        }

        navigateToWalletPage();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // A reselect returns false without clearing events or reloading the page.
            if (mClickedId == item.getItemId()) {
                return false;
            }

            if (mRegisteredEventList != null) {
                // Registered events belong to the page being left, so they are dropped before the
                // switch.
                mRegisteredEventList.clear();
            } else {
                mRegisteredEventList = new ArrayList<>();
            }

            // Updated before the switch, so even an id with no case is remembered and the method
            // then returns false.
            mClickedId = item.getItemId();
            switch (item.getItemId()) {
                case R.id.navigation_wallet:
                    navigateToWalletPage();
                    return true;
                case R.id.navigation_send:
                    navigateToMarketplacePlace();
                    return true;
                case R.id.navigation_history:
                    navigateToHistoryPage();
                    return true;
                case R.id.navigation_setting:
                    navigateToSettingsPage();
                    return true;
            }

            return false;
        }
    };

    private void navigateToWalletPage() {
        // Builds a new WalletFragment through reflection, which needs a public no-argument
        // constructor, and replaces the container's content under the tag "wallet". The commit is
        // asynchronous. Any exception, such as a null action bar or a commit after state was
        // saved, is printed and the page stays as it was.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = WalletFragment.class.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, fragment, "wallet")
                            .commit();

                    ActionBar actionBar = ((AppCompatActivity) getFragmentActivity()).getSupportActionBar();
                    Objects.requireNonNull(actionBar).setTitle(mContext.getString(R.string.wallet));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void navigateToReceivePage() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = ReceiveFragment.class.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, fragment, "receive")
                            .commit();

                    ActionBar actionBar = ((AppCompatActivity) getFragmentActivity()).getSupportActionBar();
                    Objects.requireNonNull(actionBar).setTitle(mContext.getString(R.string.receive));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void navigateToMarketplacePlace() {
        // Same pattern as the wallet page under the tag "market", but the title is blank because
        // the app bar is hidden for this page.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = MarketplaceFragment.class.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, fragment, "market")
                            .commit();

                    ActionBar actionBar = ((AppCompatActivity) getFragmentActivity()).getSupportActionBar();
                    Objects.requireNonNull(actionBar).setTitle("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void navigateToHistoryPage() {

        // Same pattern as the wallet page, under the tag "history" with the history title.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = HistoryFragment.class.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, fragment, "history")
                            .commit();

                    ActionBar actionBar = ((AppCompatActivity) getFragmentActivity()).getSupportActionBar();
                    Objects.requireNonNull(actionBar).setTitle(mContext.getString(R.string.history));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void navigateToSettingsPage() {

        // Same pattern as the wallet page, under the tag "setting" with the settings title.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = SettingFragment.class.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, fragment, "setting")
                            .commit();

                    ActionBar actionBar = ((AppCompatActivity) getFragmentActivity()).getSupportActionBar();
                    Objects.requireNonNull(actionBar).setTitle(mContext.getString(R.string.setting));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initBadgeForNewFirmwareVersion(boolean isNew) {
        // getOrCreateBadge creates the badge on first use. mBottomNavigationView must already be
        // set by initView, otherwise this throws.
        BadgeDrawable badgeDrawable = mBottomNavigationView.getOrCreateBadge(R.id.navigation_setting);
        badgeDrawable.setVisible(isNew);
    }

    private void showSeForceUpdateDialog() {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs();

                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.tv_firmware_update_message5));
                builder.setPositiveButton(mContext.getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        int cardSeVersion = SharedPreferencesUtils.readSeVersionPref(mContext);
                        String cardId = SharedPreferencesUtils.readConnectDevicePref(mContext).getName();
                        if (cardId.contains(CommonAttribute.DEVICE_NAME_COOLWALLET_S)) {
                            cardId = cardId.substring(CommonAttribute.DEVICE_NAME_COOLWALLET_S.length());
                        }

                        Bundle extras = new Bundle();
                        extras.putString("cardId", cardId);
                        extras.putString("cardSeVersion", String.valueOf(cardSeVersion));
                        extras.putString("otaCode", "03");
                        extras.putString("previousPageName", "SETTING");
                        int reqcode = 8;
                        transitionToActivity(FirmwareUpdateActivity.class, extras, reqcode);

                    }
                });

                mSeForceUpdateDialog = builder.create();
                mSeForceUpdateDialog.show();
            }
        });
    }

    @Override
    public void onGoToWalletPage() {
        backToWalletFragment();
    }

    public void backToWalletFragment() {

        // mClickedId is set first, so the listener called by setSelectedItemId sees a reselect: it
        // returns false and neither clears events nor navigates a second time. Because false
        // leaves the item unselected, the menu item is then checked by hand.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mClickedId = R.id.navigation_wallet;
                    mBottomNavigationView.setSelectedItemId(R.id.navigation_wallet);
                    MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.navigation_wallet);
                    if (menuItem != null) {
                        menuItem.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Navigation is queued after the tab update, so a fresh wallet page is loaded even if the
        // wallet tab was already selected.
        navigateToWalletPage();
    }

    /**
     * Example: tag "send" with event "scan" is stored as "send@scan"; duplicates are kept as
     * separate entries.
     */
    public void registerEvent(String tag, String event) {
        if (mRegisteredEventList == null) {
            mRegisteredEventList = new ArrayList<>();
        }
        mRegisteredEventList.add(tag + "@" + event);
    }

    private IChangeCard.View getChildChangeCardView() {
        // Uses the same rule as getFragmentContent: an empty container or a page not yet added
        // gives null.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment == null) {
            return null;
        }

        if (!fragment.isAdded()) {
            return null;
        }

        // Prefer the page nested inside the marketplace, then fall back to the page itself
        if (fragment instanceof MarketplaceFragment) {
            // Looks in the marketplace's own child manager, using the same container id, for its
            // inner page; that page is used only if it is added and implements the interface.
            Fragment fragment2 = fragment.getChildFragmentManager().findFragmentById(R.id.fragment_content);
            if (fragment2 != null && fragment2.isAdded() && fragment2 instanceof IChangeCard.View) {
                return (IChangeCard.View) fragment2;
            }
        }

        // Otherwise the top page itself is used if it implements the interface, which also covers
        // a marketplace whose inner page does not qualify.
        if (fragment instanceof IChangeCard.View) {
            return (IChangeCard.View) fragment;
        }

        return null;
    }

    private void dismissDialogs() {
        if (mSetUpAccountDialog != null && mSetUpAccountDialog.isShowing()) {
            mSetUpAccountDialog.dismiss();
            mSetUpAccountDialog = null;
        }

        // The shared progress indicator is cancelled whether or not any dialog is showing.
        ProgressUtils.cancelProgress();

        if (mShowChangeCardDialog != null && mShowChangeCardDialog.isShowing()) {
            mShowChangeCardDialog.dismiss();
            mShowChangeCardDialog = null;
        }

        if (mSeForceUpdateDialog != null && mSeForceUpdateDialog.isShowing()) {
            mSeForceUpdateDialog.dismiss();
            mSeForceUpdateDialog = null;
        }

        if (mResetPairDialog != null && mResetPairDialog.isShowing()) {
            mResetPairDialog.dismiss();
            mResetPairDialog = null;
        }

        if (mShowPairedDevicesDialog != null && mShowPairedDevicesDialog.isShowing()) {
            mShowPairedDevicesDialog.dismiss();
            mShowPairedDevicesDialog = null;
        }

        if (mSwitchOnCardDialog != null && mSwitchOnCardDialog.isShowing()) {
            mSwitchOnCardDialog.dismiss();
            mSwitchOnCardDialog = null;
        }
    }

    public TextView getToolbarTitle() {
        // Null before the view is created or after it is destroyed.
        if (getView() != null) {
            return getView().findViewById(R.id.toolbar_title);
        }
        return null;
    }

    private void showNewFeatureDialog(Context context) {

        // Dialog without Title.
        View view = View.inflate(context, R.layout.dialog_new_feature, null);


        Button      btnOk           = view.findViewById(R.id.btn_ok);
        TextView    tvTitle         = view.findViewById(R.id.text_title);
        TextView    tvMessage       = view.findViewById(R.id.text_message);

        // Lets a long message scroll inside its text view.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        // Create dialog(AlertDialog is superclass of Dialog)
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                                 .setView(view)
                                 .setCancelable(false)
                                 .create();

        String  newFeatureTitle   = getString(R.string.dialog_new_feature_title);
        String  newFeatureMsg     = getString(R.string.dialog_new_feature_body);

        // Set Title
        if(TextUtils.isEmpty(newFeatureTitle))
        {
            // An empty title string hides the title view; the text is still set, which has no
            // visible effect once the view is hidden.
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(newFeatureTitle);

        // Set Message
        tvMessage.setText(newFeatureMsg);

        // Set "OK"(Positive) Button
        btnOk.setOnClickListener(v -> {
            // Close dialog
            dialog.dismiss();
        });

        // Show Dialog
        dialog.show();
    }

}
