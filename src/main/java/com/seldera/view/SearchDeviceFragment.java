/*
 * Lists nearby wallet cards found over Bluetooth LE, lets the user pick one to connect to or
 * reset, and then moves to the next screen based on what the presenter reports back about that
 * card. The lifecycle drives scanning: onResume registers a location-provider receiver and
 * rebuilds the device list, and onPause unregisters it, stops the scan and shuts the single-thread
 * executor that runs startScanBle. A scan starts only with location permission granted, location
 * services on and no scan already flagged in mIsScanning. After a connection, mIsResetClick picks
 * either the reset dialog or a chain of presenter calls and view callbacks (applet check, SE
 * update check, validation), each ending in a snackbar, dialog or screen transition.
 */
package com.seldera.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.R;
import com.seldera.adapter.SearchDeviceAdapter;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.bean.RegisterDevice;
import com.seldera.ble.BleManager;
import com.seldera.presenter.SearchDevicePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.DialogUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.viewInterface.ISearchDevice;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.skyfishjy.library.RippleBackground;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * 搜尋鄰近的Wallet
 */
public class SearchDeviceFragment extends SwitchOnCardFragment implements ISearchDevice.View {
    private static final String TAG = "SearchDeviceFragment";

    /**
     * Root container of the layout, returned by getRoot and used as the scene root for the
     * animated switch between the two search layouts.
     */
    private ViewGroup mRootViewGroup;
    /**
     * 搜尋鄰近Wallet的第一個View
     */
    private ConstraintLayout mSearchDeviceLinearLayout1;
    /**
     * 搜尋鄰近Wallet的第二個View
     */
    private ConstraintLayout mSearchDeviceLinearLayout2;
    /**
     * The big ripple plays while the first layout is visible and the small one while the second
     * is; initDeviceList picks between them by the second layout's visibility.
     */
    private RippleBackground mBigRippleBackground;
    private RippleBackground mSmallRippleBackground;
    private RecyclerView mSearchDeviceRecyclerView;
    /**
     * Reset dialog kept in a field so dismissDialogs can close it when a reset result arrives.
     */
    private AlertDialog mResetPairDialog;
    private ProgressDialog mSetupAccountProgressDialog;
    private SearchDeviceAdapter mSearchDeviceAdapter;
    /**
     * Created in onActivityCreated; onStart attaches this view to it and onStop detaches it with
     * null.
     */
    private ISearchDevice.Presenter mPresenter;

    /**
     * Indicate if reset button is clicked
     */
    private boolean mIsResetClick = false;

    /**
     * the device selected by tapping a list item
     */
    private CoolWalletDevice mSelectedDevice = null;

    /**
     * Kept so dismissDialogs can close the update prompt before another screen or dialog replaces
     * it.
     */
    private AlertDialog mSeUpdateResultDialog = null;
    /**
     * Set by onDeviceBleEnabled just before it builds the list, so the next onResume skips a
     * second build; onResume clears it after each check, so only one resume is skipped.
     */
    private boolean mIsInitDeviceList = false;
    /**
     * Shut down and nulled by onPause and by the location receiver; scanDevice creates a new one
     * when it finds it null or shut down.
     */
    private ExecutorService mSingleThreadExecutor = null;
    /**
     * Once set, initDeviceList skips requestPermissions and calls scanDevice directly, which
     * returns quietly if permission is still missing.
     */
    private boolean mIsPermissionRequested = false;
    /**
     * Guards scanDevice against starting a second scan; cleared everywhere the scan is stopped so
     * a later scanDevice can start again.
     */
    private boolean mIsScanning = false;
    /**
     * Only ever set to true in this class, so the enable-location dialog appears at most once per
     * fragment instance.
     */
    private boolean mIsEnableLocationAsked = false;
    /**
     * Registered in onResume and unregistered in onPause, so it only reacts to provider changes
     * while the fragment is resumed.
     */
    private BroadcastReceiver mLocationBroadcastReceiver = null;
    private AlertDialog mEditDeviceNameDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag goes on the host activity's window, so the screen stays on for that whole
        // activity, not just this fragment.
        getFragmentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_device, container, false);
        // Stores the inflated view in the inherited mView field as well as returning it.
        mView = view;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String fragmentName = "SearchDeviceFragment";
        AnalyticsUtils.logPageEvent(mContext, fragmentName);
        // Init views
        initView();

        // initView has already run at this point, which matters because view callbacks such as
        // onInitSearchDevice use the recycler view and layouts it looks up.
        mPresenter = new SearchDevicePresenter(this, mContext, getReactContext());
        mPresenter.initSearchDevice();

        // BLE scan start is handed to this executor so startScanBle runs off the main thread.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // When location services change, a scan is restarted if location is now on; if it is off,
        // the scan is stopped, the executor is shut down and mIsScanning is cleared so a later
        // scanDevice can start fresh.
        mLocationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                // Only provider-change broadcasts are acted on; any other action is ignored.
                if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    if (isLocationEnable(mContext)) {
                        // scanDevice repeats its own guards, so this does nothing if a scan is
                        // already flagged or permission is missing.
                        scanDevice();
                    } else {
                        BleManager.getInstance().stopScanBle();
                        if (mSingleThreadExecutor != null && !mSingleThreadExecutor.isShutdown()) {
                            mSingleThreadExecutor.shutdown();
                            mSingleThreadExecutor = null;
                        }
                        mIsScanning = false;
                    }
                }
            }
        };

        // With Bluetooth already on, only the big ripple starts here; otherwise the system enable
        // request is launched with code 0, which onActivityResult passes on to super.
        if (BleManager.getInstance().isOpen()) {
            mBigRippleBackground.startRippleAnimation();
        } else {
            Intent openBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(openBtIntent, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            // Reattaches the view each start and reports the current link state, undoing the null
            // view that onStop sets.
            mPresenter.setSearchDeviceView(this);
            mPresenter.setBluetoothConnected(BleManager.getInstance().isConnected());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the pv: (page: page_landing)
        String trackPageUri = "page_landing";
        AnalyticsUtils.logPage(getActivity(), trackPageUri);
        // Paired with the unregisterReceiver in onPause, so each resume registers exactly once.
        mContext.registerReceiver(mLocationBroadcastReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Example: onDeviceBleEnabled sets the flag and builds the list; this resume sees true,
        // skips the build and clears the flag; the following resume builds the list again.
        if (BleManager.getInstance().isOpen()) {
            Timber.d("onResume: mIsInitDeviceList =  %s", mIsInitDeviceList);
            if (!mIsInitDeviceList) {
                initDeviceList();
            }
            mIsInitDeviceList = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mContext.unregisterReceiver(mLocationBroadcastReceiver);
        // Stopping the scan, dropping the executor and clearing mIsScanning together lets the next
        // resume's scanDevice start a new scan.
        BleManager.getInstance().stopScanBle();
        if (mSingleThreadExecutor != null && !mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor.shutdown();
            mSingleThreadExecutor = null;
        }
        mIsScanning = false;
        mBigRippleBackground.stopRippleAnimation();
        mSmallRippleBackground.stopRippleAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Detaching the view here means presenter results after stop no longer reach this
            // fragment's view.
            mPresenter.setSearchDeviceView(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 is the one showEnableLocationDialog uses to open location settings; resultCode
        // is not consulted, the location state is read again instead.
        switch (requestCode) {
            case 10:
                if (isLocationEnable(mContext)) {
                    scanDevice();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ViewGroup getRoot() {
        return mRootViewGroup;
    }

    @Override
    public Object getSubscriber() {
        return mPresenter;
    }

    @Override
    public void onInitSearchDevice(List<CoolWalletDevice> deviceList) {
        // The adapter is replaced on each call; initDeviceList and onScanDeviceResult use
        // whichever adapter this set.
        mSearchDeviceAdapter = new SearchDeviceAdapter(
                mContext,
                deviceList,
                0
        );
        mSearchDeviceRecyclerView.setAdapter(mSearchDeviceAdapter);
    }

    @Override
    public void onScanDeviceResult(CoolWalletDevice device) {
        // Each scan result is added and the whole list refreshed; any filtering of repeats is left
        // to the adapter.
        mSearchDeviceAdapter.addItem(device);
        mSearchDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowSearchDeviceView() {
        // animate the switch from the first layout to the second
        TransitionManager.beginDelayedTransition(mRootViewGroup);
        mSearchDeviceLinearLayout1.setVisibility(View.GONE);
        mSearchDeviceLinearLayout2.setVisibility(View.VISIBLE);

        // Swaps the ripple to match the layout that is now showing.
        mBigRippleBackground.stopRippleAnimation();
        mSmallRippleBackground.startRippleAnimation();
    }

    @Override
    public void onShowResetResult(String status) {
        // Only the exact status "failed" counts as a failure; any other value, including null,
        // takes the success path.
        dismissDialogs();
        if ("failed".equals(status)) {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_failed_str));
            return;
        }

        SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_successful_str));
        // delete address label from app db
        String cardNo = StringUtils.formatCoolWalletName(mSelectedDevice.getDeviceName());
        if (!TextUtils.isEmpty(cardNo)) {
            mPresenter.deleteAddressLabelByCardNo(cardNo);
        }
    }

    @Override
    public void onShowCwLockView() {
        dismissDialogs();
        // The BLE link is dropped before the lock screen opens, and the bundle tells it not to
        // show the pairing-password message.
        BleManager.getInstance().disConnectBle();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowPairPwdMsg", false);
        transitionToActivity(CwLockActivity.class, bundle);
    }

    @Override
    public void onShowEmptyWalletView() {
        String trackEventUri = "landing_con_card_done_emptycard";
        AnalyticsUtils.logPageEvent(mContext, trackEventUri);
        // Dialogs are closed before the transition so none stay attached to this fragment.
        dismissDialogs();
        transitionToActivity(EmptyWalletActivity.class);
    }

    @Override
    public void onShowInputPasswordView() {
        dismissDialogs();
        transitionToActivity(InputPasswordActivity.class);
    }

    @Override
    public void onShowFirstPairView() {
        // A valid phone name is saved and used at once for registration; an invalid one opens the
        // edit-name dialog, whose handler runs the same registration with the edited name.
        String deviceName = DeviceUtils.getDeviceName(mContext);
        if (DeviceUtils.isDeviceNameValid(deviceName)) {
            SharedPreferencesUtils.restoreUserDeviceNamePref(mContext, deviceName);
            // Updates the progress text already on screen rather than creating a new progress
            // dialog.
            ProgressUtils.updateProgress(mContext, mContext.getString(R.string.dialog_first_pair_message_str));
            // The generated int is sent as its decimal string, for example 4821 becomes "4821".
            int pairingPassword = mPresenter.genPairingPassword();

            RegisterDevice registerDevice = new RegisterDevice();
            registerDevice.setDeviceName(deviceName);
            registerDevice.setPassword(String.valueOf(pairingPassword));
            mPresenter.doRegister(registerDevice);
        } else {
            showEditDeviceNameDialog(deviceName);
        }
    }

    @Override
    public void onTimeCancel(String status) {
        dismissDialogs();
        if ("success".equals(status)) {
            if (BleManager.getInstance().isOpen()) {
                ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                mPresenter.doCancel();
            }
        }
    }

    @Override
    public void onResetCancel(String status) {
        // Any status other than "success" shows the cancel-failed snackbar.
        dismissDialogs();
        if ("success".equals(status)) {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_cancel_successful_str));
        } else {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_reset_cancel_fail_str));
        }
    }

    @Override
    public void onShowAddCoin() {
        String trackEventUri = "landing_con_card_done_adrcard";
        AnalyticsUtils.logPageEvent(mContext, trackEventUri);
        dismissDialogs();
        // Marks that a wallet exists before opening the add-coin screen, which is told it was not
        // opened from the manage activity.
        SharedPreferencesUtils.restoreExistWalletPref(mContext, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromManageActivity", false);
        transitionToActivity(AddCoinTokenActivity.class, bundle);
    }

    @Override
    public void onCheckNeedSeUpdateResult(boolean isNeedSeUpdate, final String otaCode) {
        if (!isNeedSeUpdate) {
            mPresenter.validateCardInfo();
            return;
        }
        dismissDialogs();

        // The SE version stored earlier is read back as a string so it can go into the bundle and
        // be parsed for the CWP check.
        final String seVersion = String.valueOf(SharedPreferencesUtils.readSeVersionPref(mContext));

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.tv_firmware_update_message5));

        builder.setPositiveButton(mContext.getString(R.string.btn_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                final String cardNo = StringUtils.formatCoolWalletName(mSelectedDevice.getDeviceName());
                // The dialog is already closed here, so with an empty card number or version the
                // Update button ends without moving on.
                if(TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(seVersion)) return;
                Bundle bundle = new Bundle();
                bundle.putString("cardId", cardNo);
                bundle.putString("cardSeVersion", seVersion);
                bundle.putString("otaCode", otaCode);
                bundle.putString("previousPageName", "SCAN");
                transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
            }
        });

        // skipping is only restricted for "CWP" cards below SE version 308
        String deviceName = SharedPreferencesUtils.readConnectDevicePref(mContext).getName().substring(0, 3);
        // The first three letters of the saved connect device name pick the case; for example
        // "CWP..." with SE version "307" gets no Skip button and must update, while "308" or
        // higher can skip.
        switch (deviceName) {
            case "CWP":
                if (Integer.parseInt(seVersion) >= 308) {
                    builder.setNegativeButton(mContext.getString(R.string.btn_skip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            mPresenter.validateCardInfo();
                        }
                    });
                }
                break;

            // CWS and any other prefix are always offered Skip, which continues with
            // validateCardInfo.
            case "CWS":
            default:
                builder.setNegativeButton(mContext.getString(R.string.btn_skip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mPresenter.validateCardInfo();
                    }
                });
                break;
        }
        // Stored so dismissDialogs can close the prompt later.
        mSeUpdateResultDialog = builder.create();
        mSeUpdateResultDialog.show();
    }

    @Override
    public void onCheckAppletExistResult(final boolean isAppletExist) {
        // With the applet present the flow moves on to reading card info; without it the SE
        // version is saved as 0 and the firmware update screen opens directly.
        if (isAppletExist) {
            mPresenter.doGetCardInfo();
        } else {
            dismissDialogs();

            // applet doesn't exist, se version = 0
            final String seVersion = "0";
            SharedPreferencesUtils.restoreSeVersionPref(mContext, 0);

            final String cardNo = StringUtils.formatCoolWalletName(mSelectedDevice.getDeviceName());
            // seVersion is a fixed non-empty literal here, so only an empty card number stops the
            // transition.
            if(TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(seVersion)) return;

            Bundle bundle = new Bundle();
            bundle.putString("cardId", cardNo);
            bundle.putString("cardSeVersion", seVersion);
            // A fixed otaCode is passed on this path instead of one from the presenter.
            bundle.putString("otaCode", "03");
            bundle.putString("previousPageName", "SCAN");
            transitionToActivity(FirmwareUpdateActivity.class, bundle, 8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Timber.d("onRequestPermissionsResult: requestCode  = %s", requestCode);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    Timber.d("onRequestPermissionsResult: grantResults[0]  = %s", grantResults[0]);
                    // Denial shows the explanation dialog; a grant with location off shows the
                    // enable-location dialog. No scan starts here; a later initDeviceList reaches
                    // scanDevice because mIsPermissionRequested is already set.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showExplainWhyNeedLocationPermissionDialog();
                    } else {
                        if (!isLocationEnable(mContext)) {
                            showEnableLocationDialog();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRegisterDevice(final String status) {
        dismissDialogs();
        if ("success".equals(status)) {
            // On success the empty wallet screen opens; on failure the user stays here with a
            // snackbar.
            transitionToActivity(EmptyWalletActivity.class, -1, null, -1, true);
        } else {
            SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_first_pair_fail_str));
        }
    }

    @Override
    public void onDeviceBleEnabled() {
        // Sets the flag first so the following onResume does not build the list a second time.
        mIsInitDeviceList = true;
        initDeviceList();
    }

    @Override
    public void onDeviceBleDisabled() {
        super.onDeviceBleDisabled();
        // Clears the scanning flag so that, once Bluetooth returns, scanDevice can start a new
        // scan.
        mIsScanning = false;
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
        mBigRippleBackground.stopRippleAnimation();
        mSmallRippleBackground.stopRippleAnimation();
        // Stop scan device if bluetooth is disable
        BleManager.getInstance().stopScanBle();
        // After stopping everything, the user is asked to turn Bluetooth back on.
        onNeedEnableBluetooth();
    }

    @Override
    public void onConnected() {
        // The path depends on mIsResetClick, which the connect and reset click listeners set
        // before calling executeBluetoothAction.
        super.onConnected();

        Timber.d("onConnected");

        String trackEventUri = "landing_con_card_done";
        AnalyticsUtils.logPageEvent(mContext, trackEventUri);
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(true);
        }

        if (mIsResetClick) {
            doResetPair();

        } else {
            // The wait dialog stays up while the applet check and the calls after it run; later
            // callbacks close it through dismissDialogs.
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
            mPresenter.doCheckAppletExist();
        }
    }

    @Override
    public void onDisconnected() {
        // Keeps the presenter's link state in step with the BLE connection.
        super.onDisconnected();
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        if (mResetPairDialog != null && mResetPairDialog.isShowing()) {
            mResetPairDialog.dismiss();
            mResetPairDialog = null;
        }

        if (mSeUpdateResultDialog != null && mSeUpdateResultDialog.isShowing()) {
            mSeUpdateResultDialog.dismiss();
            mSeUpdateResultDialog = null;
        }

        if (mEditDeviceNameDialog != null && mEditDeviceNameDialog.isShowing()) {
            mEditDeviceNameDialog.dismiss();
            mEditDeviceNameDialog = null;
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView, so getView returns the inflated layout.
     */
    private void initView() {
        mRootViewGroup = getView().findViewById(R.id.root);
        mSearchDeviceLinearLayout1 = getView().findViewById(R.id.ll_search_device1);
        mSearchDeviceLinearLayout2 = getView().findViewById(R.id.ll_search_device2);
        mBigRippleBackground = getView().findViewById(R.id.ripple_background_big);
        mSmallRippleBackground = getView().findViewById(R.id.ripple_background_small);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mSearchDeviceRecyclerView = getView().findViewById(R.id.recyclerview_search_device);
        mSearchDeviceRecyclerView.setHasFixedSize(true);
        mSearchDeviceRecyclerView.setLayoutManager(layoutManager);
        mSearchDeviceRecyclerView.addItemDecoration(new GeneralDividerItemDecoration(mContext, 16));

        Button btConnect = getView().findViewById(R.id.bt_search_device_connect);
        TextView tvReset = getView().findViewById(R.id.tv_search_device_reset);
        // Both listeners read the adapter's current selection when clicked, not when set up.
        btConnect.setOnClickListener(new ConnectOnClickListener());
        tvReset.setOnClickListener(new ResetOnClickListener());

        // make link clickable
        ((TextView) getView().findViewById(R.id.tv_product_info)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestPermissions() {
        // The flag is set before either branch, so any later initDeviceList calls scanDevice
        // directly.
        mIsPermissionRequested = true;
        if (isLocationPermissionGranted()) {
            scanDevice();
        } else {
            String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
            // Code 1 is the one handled in onRequestPermissionsResult.
            super.requestPermissions(permissions, 1);
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button cancels the reset through doCancel behind a
     * wait dialog, then starts the reset right away.
     */
    private void doResetPair() {
        getFragmentActivity().getLayoutInflater();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle(mContext.getString(R.string.dialog_reset_title));
        builder.setMessage(mContext.getString(R.string.tv_reset_message1_str) +
                "\n\n" +
                mContext.getString(R.string.tv_reset_message2_str));
        builder.setCancelable(false);

        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_please_wait_str));
                mPresenter.doCancel();
            }
        });

        // Kept in a field so dismissDialogs, for example from onShowResetResult, can close it when
        // the result arrives.
        mResetPairDialog = builder.create();
        mResetPairDialog.show();

        // The reset starts after the dialog is shown, so the instructions stay on screen while the
        // card works.
        mPresenter.doResetPair();
    }

    /**
     * Restarts the ripple for the visible layout, clears the selection, puts the previously chosen
     * device back, asks the presenter for bonded devices, then requests permission or starts
     * scanning.
     */
    private void initDeviceList() {
        if (mSearchDeviceLinearLayout2.getVisibility() == View.VISIBLE) {
            mSmallRippleBackground.startRippleAnimation();

        }
        else {
            mBigRippleBackground.startRippleAnimation();
        }

        mSearchDeviceAdapter.clearSelection();
        if (mSelectedDevice != null) {
            // Re-adds the last chosen device so it stays in the list when scanning restarts.
            onScanDeviceResult(mSelectedDevice);
        }
        mPresenter.getCWSBondedDevices(BleManager.getInstance().getBondedDevice());

        if (!mIsPermissionRequested) {
            requestPermissions();

        } else {
            scanDevice();
        }
    }

    /**
     * Guards run in order: missing permission returns silently, location off shows the one-time
     * dialog, and a scan already flagged returns.
     */
    private void scanDevice() {
        if (!isLocationPermissionGranted()) {
            return;
        }

        if (!isLocationEnable(mContext)) {
            showEnableLocationDialog();
            return;
        }

        if (mIsScanning) {
            return;
        }

        // Recreates the executor that onPause or the location receiver shut down and nulled.
        if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().startScanBle();
            }
        });

        // Set right after the task is submitted, before startScanBle has necessarily run, so a
        // quick second call is still blocked.
        mIsScanning = true;
    }

    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void showExplainWhyNeedLocationPermissionDialog() {
        dismissDialogs();
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setMessage(R.string.explain_why_need_location_permission);
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Below Android M it returns true without checking; a missing LocationManager gives false;
     * otherwise either provider being on is enough, for example GPS off with network on returns
     * true.
     */
    private boolean isLocationEnable(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        boolean locationEnabled = false;
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (networkEnabled || gpsEnabled) {
            locationEnabled = true;
        }

        return locationEnabled;
    }

    /**
     * Confirm opens the system location settings with request code 10, which onActivityResult
     * handles by rechecking and scanning; Cancel only closes the dialog, and since the flag stays
     * set, scanDevice will not ask again.
     */
    private void showEnableLocationDialog() {
        if (mIsEnableLocationAsked) {
            return;
        }
        // Other dialogs are closed first so this one is the only prompt on screen.
        dismissDialogs();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setMessage(R.string.enable_location);
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getString(R.string.bt_confirm_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 10);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();

        mIsEnableLocationAsked = true;
    }

    /**
     * An empty edited name is ignored; otherwise the name is saved, and registration runs only if
     * Bluetooth is still connected.
     */
    private void showEditDeviceNameDialog(String defaultDeviceName) {
        dismissDialogs();
        mEditDeviceNameDialog = DialogUtils.createEditDeviceNameDialog(mContext, defaultDeviceName,
                new DialogUtils.OnEditDeviceNameClickListener() {
                    @Override
                    public void onClick(String editedDeviceName) {
                        if (TextUtils.isEmpty(editedDeviceName)) {
                            return;
                        }
                        SharedPreferencesUtils.restoreUserDeviceNamePref(mContext, editedDeviceName);
                        if (BleManager.getInstance().isConnected()) {
                            ProgressUtils.createProgress(mContext,
                                    mContext.getString(R.string.dialog_first_pair_message_str));
                            int pairingPassword = mPresenter.genPairingPassword();

                            RegisterDevice registerDevice = new RegisterDevice();
                            registerDevice.setDeviceName(editedDeviceName);
                            registerDevice.setPassword(String.valueOf(pairingPassword));
                            mPresenter.doRegister(registerDevice);
                        }
                    }
                });
        mEditDeviceNameDialog.show();
    }

    /**
     * Takes the adapter's selected device; with none it shows a snackbar, with Bluetooth off it
     * asks to enable it, otherwise it saves the device and connects for the normal card flow.
     */
    private class ConnectOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, "SearchDeviceFragment", "Connect Card Clicked");
            AnalyticsUtils.logPageEvent(mContext, "landing_con_card");
            mSelectedDevice = mSearchDeviceAdapter.getDevice();
            if (mSelectedDevice == null) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_select_device_str));
                return;
            }

            if (!BleManager.getInstance().isOpen()) {
                onNeedEnableBluetooth();
                return;
            }

            // onCheckNeedSeUpdateResult later reads this saved device's name for its prefix check.
            SharedPreferencesUtils.restoreConnectDevicePref(mContext, mSelectedDevice.getBluetoothDevice());
            mIsResetClick = false;
            executeBluetoothAction();
        }
    }

    /**
     * Same checks as connect, but sets mIsResetClick so onConnected opens the reset dialog instead
     * of checking the card.
     */
    private class ResetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logPageEvent(mContext, "SearchDeviceFragment", "Reset Card Clicked");
            AnalyticsUtils.logPageEvent(mContext, "landing_reset_card");
            mSelectedDevice = mSearchDeviceAdapter.getDevice();
            if (mSelectedDevice == null) {
                SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.snackbar_select_device_str));
                return;
            }

            if (!BleManager.getInstance().isOpen()) {
                onNeedEnableBluetooth();
                return;
            }

            Timber.d("ResetOnClickListener onClick: getDeviceName : %s", mSelectedDevice.getDeviceName());
            SharedPreferencesUtils.restoreConnectDevicePref(mContext, mSelectedDevice.getBluetoothDevice());
            // The flag is set before the Bluetooth action so it is already in place when
            // onConnected reads it.
            mIsResetClick = true;
            executeBluetoothAction();
        }
    }
}
