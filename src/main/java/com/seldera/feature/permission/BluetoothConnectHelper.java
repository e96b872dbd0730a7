/*
 * Makes sure the BLUETOOTH_CONNECT permission (Android 12 and higher) is granted and the adapter
 * is enabled, then passes connect, bond, command and disconnect calls on to the BleManager
 * singleton. It registers application lifecycle callbacks so each FragmentActivity gets its own
 * result launchers when it is created, and it tracks the most recently resumed one through a weak
 * reference. Entry points call setupPreconditions, which stores a retry Runnable in tryAgain and,
 * when something is missing, launches a permission request, an explanation dialog or the
 * enable-Bluetooth prompt. Launcher callbacks then run tryAgain, so the same entry point runs
 * again after the user answers. Any method that needs an activity throws IllegalStateException
 * when no FragmentActivity is resumed or it has been garbage-collected.
 */
package com.seldera.feature.permission;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static com.seldera.feature.permission.ExplainWhyNeedPermissionDialogFactory.showExplainAppSettingsDialogToScanOrConnectBluetooth;
import static com.seldera.feature.permission.ExplainWhyNeedPermissionDialogFactory.showExplainWhyNeedBluetoothEnabledDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.seldera.AbstractActivityLifecycleCallbacks;
import com.seldera.R;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdPacket;
import com.seldera.cmd.CmdResultCallback;
import com.facebook.react.bridge.Promise;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

/**
 * Make sure Bluetooth connect permission is granted and bluetooth is enabled.
 * Then connect the bluetooth device.
 */
public class BluetoothConnectHelper {

    /**
     * One launcher set per live FragmentActivity. requireLaunchers looks up the resumed activity
     * here, so an activity created before this helper was registered has no entry.
     */
    private final Map<Activity, BluetoothConnectLaunchers> launchersMap = new HashMap<>();

    private final AbstractActivityLifecycleCallbacks activityLifecycleCallbacks = new AbstractActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // registerForActivityResult must run before the activity is started, which is why
            // launchers are built in onActivityCreated. Only FragmentActivity instances are
            // handled.
            if (!(activity instanceof FragmentActivity)) return;
            FragmentActivity fragmentActivity = ((FragmentActivity) activity);
            BluetoothConnectLaunchers bluetoothConnectLaunchers =
                    createLaunchers(fragmentActivity);
            launchersMap.put(activity, bluetoothConnectLaunchers);
            Timber.d("onActivityCreated activityName=%s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!(activity instanceof FragmentActivity)) return;
            // Kept weakly so the helper does not keep a finished activity in memory. It is not
            // cleared on pause, so it keeps pointing at the last resumed activity.
            weakResumedActivity = new WeakReference<>((FragmentActivity) activity);
            Timber.d("onActivityStarted activityName=%s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the entry so the map does not hold on to destroyed activities.
            launchersMap.remove(activity);
            Timber.d("onActivityDestroyed activityName=%s", activity.getClass().getSimpleName());
        }
    };

    private WeakReference<FragmentActivity> weakResumedActivity;

    /**
     * Call this method if you need to continue after requesting permission or enabling bluetooth
     */
    private Runnable tryAgain;

    /**
     * Only activities created after this call get launchers, so the helper must be built before
     * the activities that will use it.
     */
    public BluetoothConnectHelper(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @NonNull
    private FragmentActivity requireActivity() {
        if (weakResumedActivity == null) {
            throw new IllegalStateException("there is no weak resumed activity reference");
        }

        return Objects.requireNonNull(weakResumedActivity.get(), "there is no resumed activity");
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    private BluetoothConnectLaunchers createLaunchers(@NonNull FragmentActivity activity) {
        ActivityResultLauncher<Intent>
                enableBluetoothLauncher = createEnableBluetoothLauncher(activity);
        // API 31 (S) and higher need the runtime permission and settings launchers as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return createLaunchersForAndroid12AndHigher(activity, enableBluetoothLauncher);
        } else {
            // Android 11 (API level 30) and lower the bluetooth related permissions are granted when installed.
            // Only enableBluetoothLauncher
            return new BluetoothConnectLaunchers(enableBluetoothLauncher);
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    @NonNull
    private ActivityResultLauncher<Intent> createEnableBluetoothLauncher(
            @NonNull FragmentActivity fragmentActivity) {
        return fragmentActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("enableBluetoothLauncher result");
            // On RESULT_OK the stored entry point runs again. Any other result shows an
            // explanation dialog whose action opens the enable prompt again.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Timber.d("enableBluetoothLauncher >> startScanningOrRequestPermission");
                tryAgain.run();
            } else {
                Timber.d("enableBluetoothLauncher >> showExplainWhyNeedBluetoothEnabledDialog");
                showExplainWhyNeedBluetoothEnabledDialog(requireActivity(), this::launchEnableBluetooth);
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.S)
    @NonNull
    private BluetoothConnectLaunchers createLaunchersForAndroid12AndHigher(@NonNull FragmentActivity activity, ActivityResultLauncher<Intent> enableBluetoothLauncher) {
        ActivityResultLauncher<String> requestConnectPermissionLauncher =
                activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        granted -> {
                            // A denied result with no rationale is treated as permanent denial and
                            // leads to app settings. A denial with a rationale shows the
                            // explanation dialog again. A grant retries the stored entry point.
                            boolean hasPermission = Boolean.TRUE.equals(granted);
                            boolean shouldShowRationale =
                                    ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                            BLUETOOTH_CONNECT);
                            if (!hasPermission && !shouldShowRationale) {
                                showExplainWhyNavigateToAppSettings();
                            } else if (!hasPermission) {
                                showExplainWhyNeedBluetoothConnectPermissionDialog();
                            } else {
                                Timber.d("requestConnectPermissionLauncher >> granted");
                                tryAgain.run();
                            }
                        });

        ActivityResultLauncher<Intent> appSettingsLauncher =
                activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            Timber.d("appSettingsLauncher result");
                            // Runs tryAgain whatever the result code is, so the retry checks the
                            // permission again by itself.
                            tryAgain.run();
                        });

        return new BluetoothConnectLaunchers(requestConnectPermissionLauncher, appSettingsLauncher,
                enableBluetoothLauncher);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    private void launchEnableBluetooth() {
        //Ask to enable device's Bluetooth
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requireLaunchers().enableBluetoothLauncher.launch(enableBtIntent);
    }

    private void showExplainWhyNavigateToAppSettings() {
        showExplainAppSettingsDialogToScanOrConnectBluetooth(requireActivity(),
                requireLaunchers().requireAppSettingsLauncher());
    }

    @NonNull
    public List<CoolWalletDevice> getBondedCWDevices(String deviceName) {
        // Throws instead of prompting, so callers must have completed the preconditions first.
        if (!hasBluetoothConnectPermission()) {
            throw new IllegalStateException("getBondedCWDevices >> does not have BLUETOOTH_CONNECT permission");
        }
        return BleManager.getInstance().getCWSBondedDevice(deviceName);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public void executeCmd(Promise promise, @NonNull CmdPacket cmdPacket, CmdResultCallback cmdResultCallback) {
        if (!hasBluetoothConnectPermission()) {
            throw new IllegalStateException("executeCmd >> does not have BLUETOOTH_CONNECT permission");
        }
        // The promise is handed to BleManager before the command is issued.
        BleManager.getInstance().setPromise(promise);
        BleManager.getInstance().executeCmd(cmdPacket, cmdResultCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public void disconnect() {
        // Unlike the other BleManager calls, this one does nothing when the permission is missing
        // instead of throwing.
        if (!hasBluetoothConnectPermission()) return;
        BleManager.getInstance().disConnectBle();
    }

    public void connectAndSetupPreconditions(String macAddress) {
        connectOrSetupPreconditions(new ConnectInput(macAddress));
    }

    public void connectAndSetupPreconditions(BluetoothDevice bluetoothDevice) {
        connectOrSetupPreconditions(new ConnectInput(bluetoothDevice));
    }

    public boolean isConnected() {
        return BleManager.getInstance().isConnected();
    }

    /**
     * @return true if need to wait a moment (tryAgain will be called)
     */
    private boolean setupPreconditions(Runnable tryAgain) {
        this.tryAgain = tryAgain;
        if (requestBluetoothConnectPermissionOrNot()) {
            return true;
        }
        if (requestEnableBluetoothOrNot()) {
            return true;
        }
        return false;
    }

    public void ensureBondedAndSetupPreconditions(String deviceMacAddress) {
        // The retry calls this method again, so the preconditions are checked once more before
        // ensureBonded runs.
        if (setupPreconditions(() -> ensureBondedAndSetupPreconditions(deviceMacAddress))) {
            return;
        }
        BleManager.getInstance().ensureBonded(deviceMacAddress);
    }

    public boolean isDeviceBonded(String deviceMacAddress) {
        // Does not check the preconditions. getRemoteDevice throws IllegalArgumentException for a
        // malformed MAC address.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = defaultAdapter.getRemoteDevice(deviceMacAddress);
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    private void connectOrSetupPreconditions(ConnectInput connectInput) {
        if (setupPreconditions(() -> connectOrSetupPreconditions(connectInput))) {
            return;
        }
        // A BluetoothDevice takes priority over an address when both are set.
        if (connectInput.bluetoothDevice != null) {
            BleManager.getInstance().connect(connectInput.bluetoothDevice);
        } else if (connectInput.address != null) {
            BleManager.getInstance().connect(connectInput.address);
        } else {
            throw new IllegalStateException("connectOrSetupPreconditions >> there is no valid input to connect bluetooth device");
        }
    }

    private boolean requestEnableBluetoothOrNot() {
        // Bluetooth already on means nothing to request.
        if (BleManager.getInstance().isOpen()) {
            return false;
        }
        //Ask to enable device's Bluetooth
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requireLaunchers().enableBluetoothLauncher.launch(enableBtIntent);
        return true;
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    private boolean hasBluetoothConnectPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(requireActivity(), BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 31 there is no runtime BLUETOOTH_CONNECT permission, so it counts as
            // granted.
            return true;
        }
    }

    @SuppressLint("MissingPermission")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    private boolean requestBluetoothConnectPermissionOrNot() {
        Timber.d("requestBluetoothConnectPermissionOrNot");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Timber.d("requestBluetoothConnectPermissionOrNot >> Android 11 or lower, return false");
            return false;
        }
        if (hasBluetoothConnectPermission()) {
            Timber.d("requestBluetoothConnectPermissionOrNot >> hasPermission, return false");
            return false;
        }
        // When Android advises a rationale, the dialog asks first and its button then launches the
        // system request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), BLUETOOTH_CONNECT)) {
            Timber.d("requestBluetoothConnectPermissionOrNot >> shouldShowRationale, return true");
            showExplainWhyNeedBluetoothConnectPermissionDialog();
            return true;
        }
        Timber.d("requestBluetoothConnectPermissionOrNot >> requestConnectPermission, return true");
        requestConnectPermission();
        return true;
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private void showExplainWhyNeedBluetoothConnectPermissionDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            throw new IllegalStateException("Only Android 12 or higher has permission result before Bluetooth connect");
        }

        ExplainWhyNeedPermissionDialogFactory.show(requireActivity(),
                R.string.cmm_des_explainWhyNeedBluetoothConnectPermission,
                (di, i) -> {
                    requestConnectPermission();
                    di.dismiss();
                });
    }

    @NonNull
    private BluetoothConnectLaunchers requireLaunchers() {
        // Throws when the resumed activity has no entry in launchersMap.
        return Objects.requireNonNull(launchersMap.get(requireActivity()), "there is no launchers");
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private void requestConnectPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            throw new IllegalStateException("requestConnectPermission should not be called on Android 11 or lower");
        }
        // On the pre-12 launcher set this launcher is null, and the accessor throws.
        requireLaunchers().requireRequestConnectPermissionLauncher()
                .launch(BLUETOOTH_CONNECT);
    }

    /**
     * Holds the target device, given either as a MAC address or as a BluetoothDevice. The
     * constructors reject the case where both are null.
     */
    private static class ConnectInput {
        private final String address;
        private final BluetoothDevice bluetoothDevice;

        ConnectInput(String address) {
            this(address, null);
        }

        ConnectInput(BluetoothDevice bluetoothDevice) {
            this(null, bluetoothDevice);
        }

        ConnectInput(String address, BluetoothDevice bluetoothDevice) {
            if (address == null && bluetoothDevice == null)
                throw new IllegalStateException("ConnectInput <init> >> address and bluetoothDevice are null");
            this.address = address;
            this.bluetoothDevice = bluetoothDevice;
        }
    }
}
