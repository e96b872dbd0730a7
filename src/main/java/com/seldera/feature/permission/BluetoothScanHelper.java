package com.seldera.feature.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seldera.R;
import com.seldera.ble.BleManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Helper that checks the preconditions before triggering a BLE scan:
 * - Bluetooth permissions (Android >= 12),
 * - Location permission and enabled location services (Android < 12)
 * - Enabled bluetooth
 */
public class BluetoothScanHelper {
    private final Activity activity;

    // Launcher to open the app's settings screen (for when permissions are denied).
    private final ActivityResultLauncher<Intent> appSettingsLauncher;
    // Launcher to request one or more permissions.
    private final ActivityResultLauncher<String[]> requestPermissionsLauncher;
    // Launcher to request to turn on Bluetooth.
    private final ActivityResultLauncher<Intent> enableBluetoothLauncher;
    // Launcher to navigate to the system's location settings screen.
    private final ActivityResultLauncher<Intent> locationSettingsLauncher;

    private boolean mIsScanning = false;
    private ExecutorService mSingleThreadExecutor = null;

    /**
     * Launchers must be registered before the activity reaches STARTED, or
     * registerForActivityResult throws, so build this helper during activity creation. The results
     * below resume the flow through ensureScanPreconditions with the last stored callback.
     */
    public BluetoothScanHelper(FragmentActivity activity) {
        this.activity = activity;

        appSettingsLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("activity >> appSettingsLauncher result >> ensureScanPreconditions");
            // Re-check the preconditions after returning from the app settings
            ensureScanPreconditions(ensureScanPreconditionsCompleteCallback);
        });

        // Each result map holds only the permissions of the launch that produced it: both
        // Bluetooth permissions on Android 12+, fine location below.
        requestPermissionsLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
            Timber.d("activity >> requestPermissionsLauncher result=%s", permissions);

            // This pass runs first so that a permission the system will no longer prompt for sends
            // the user to app settings, even if other permissions in the same map were plainly
            // denied.
            for (String permission : permissions.keySet()) {
                // Boolean.TRUE.equals treats a missing or null entry as denied.
                boolean granted = Boolean.TRUE.equals(permissions.get(permission));
                boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                Timber.d("activity >> shouldShowRequestPermissionRationale shouldShowRationale=%s for permission=%s granted=%s", shouldShowRationale, permission, granted);

                // Denied with no rationale means the system dialog will not appear again, so only
                // app settings can grant it.
                if (!granted && !shouldShowRationale) {
                    /**
                     * permission denied and also need to go to app settings
                     */
                    ExplainWhyNeedPermissionDialogFactory.showExplainAppSettingsDialogToScanOrConnectBluetooth(activity, appSettingsLauncher);
                    return;
                }
            }

            // An empty map passes both loops, so the re-check below decides what to ask next.
            for (String permission : permissions.keySet()) {
                boolean granted = Boolean.TRUE.equals(permissions.get(permission));
                if (!granted) {
                    // At least one permission denied, need to show explain why need permissions
                    showExplainWhyNeedPermissions();
                    return;
                }
            }

            // All permissions granted, proceed to check Bluetooth enabled
            ensureScanPreconditions(ensureScanPreconditionsCompleteCallback);
        });

        enableBluetoothLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("activity >> enableBluetoothLauncher result");

            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                // Bluetooth was enabled by the user
                Timber.d("activity >> enableBluetoothLauncher >> ensureScanPreconditions");
                ensureScanPreconditions(ensureScanPreconditionsCompleteCallback);
            } else {
                // Bluetooth was not enabled
                Timber.d("activity >> enableBluetoothLauncher >> showExplainWhyNeedBluetoothEnabledDialog");
                showExplainWhyNeedBluetoothEnabledDialog();
            }
        });

        // Only logs: returning from location settings does not resume the flow, so the caller must
        // start it again.
        locationSettingsLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("activity >> locationSettingsLauncher result");
        });
    }

    /**
     * requireActivity throws if the fragment is not attached, and the launchers must be registered
     * before the fragment is started, so build this helper in onCreate or earlier.
     */
    public BluetoothScanHelper(Fragment fragment) {
        activity = fragment.requireActivity();

        // This is the launcher for when the user returns from App Settings.
        appSettingsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("appSettingsLauncher result");

        });

        // This is the launcher for requesting permissions.
        requestPermissionsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
            Timber.d("requestPermissionsLauncher result=%s", permissions);

            // Same two passes as the activity variant, but success resumes through
            // startScanningOrRequestPermission, which starts the scan itself.
            for (String permission : permissions.keySet()) {
                boolean granted = Boolean.TRUE.equals(permissions.get(permission));
                boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                Timber.d("shouldShowRequestPermissionRationale shouldShowRationale=%s for permission=%s granted=%s", shouldShowRationale, permission, granted);

                if (!granted && !shouldShowRationale) {
                    /**
                     * permission denied and also need to go to app settings
                     */
                    ExplainWhyNeedPermissionDialogFactory.showExplainAppSettingsDialogToScanOrConnectBluetooth(activity, appSettingsLauncher);
                    return;
                }
            }

            for (String permission : permissions.keySet()) {
                boolean granted = Boolean.TRUE.equals(permissions.get(permission));
                if (!granted) {
                    // At least one permission denied, need to show explain why need permissions
                    showExplainWhyNeedPermissions();
                    return;
                }
            }

            // All permissions granted, proceed to check Bluetooth enabled
            startScanningOrRequestPermission();
        });

        // This is the launcher for when the system asks the user to turn on Bluetooth.
        enableBluetoothLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("enableBluetoothLauncher result");

            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                // Bluetooth was enabled by the user
                Timber.d("enableBluetoothLauncher >> startScanningOrRequestPermission");
                startScanningOrRequestPermission();
            } else {
                // Bluetooth was not enabled
                Timber.d("enableBluetoothLauncher >> showExplainWhyNeedBluetoothEnabledDialog");
                showExplainWhyNeedBluetoothEnabledDialog();
            }
        });

        // This is the launcher for navigating to the system location settings screen.
        locationSettingsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Timber.d("locationSettingsLauncher result");
        });
    }

    /**
     * Kept so launcher results can finish the flow after a dialog or system screen; each call
     * replaces the previous callback.
     */
    private Runnable ensureScanPreconditionsCompleteCallback;

    /**
     * Each step that returns true has shown a dialog or launched a system screen and stops here.
     * The callback runs only when every check passes on this call.
     */
    public void ensureScanPreconditions(Runnable completeCallback) {
        ensureScanPreconditionsCompleteCallback = completeCallback;
        Timber.d("startScanningOrRequestPermission");

        //Step 1: Manage required permissions
        if (requestPermissionsOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestPermissions");
            return;
        }

        //Step 2: Enable bluetooth
        if (requestEnableBluetoothOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestEnableBluetooth");
            return;
        }

        //Step 3: Enable location
        if (requestEnableLocationOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestEnableLocationOrNot");
            return;
        }

        if (completeCallback != null) {
            completeCallback.run();
        }
    }

    /**
     * Prompts the user to enable Bluetooth with an explanation dialog.
     * If the user confirms, it launches the system's enable Bluetooth intent.
     */
    private void showExplainWhyNeedBluetoothEnabledDialog() {
        ExplainWhyNeedPermissionDialogFactory.showExplainWhyNeedBluetoothEnabledDialog(activity, this::launchEnableBluetooth);
    }

    /**
     * Shows an explanation dialog before redirecting to the system location settings.
     * If the user confirms, it launches the location source settings screen.
     */
    private void showExplainWhyEnterLocationSettings() {
        ExplainWhyNeedPermissionDialogFactory.show(activity, R.string.scanCards_des_explainWhyNeedToNavigateLocationSettings, (dialog, which) -> {
            dialog.dismiss();
            launchLocationSettings();
        });
    }

    /**
     * Shows an explanation dialog explaining why scanning permissions are needed.
     * It first determines the correct permission set (location or Bluetooth)
     * based on the Android version before showing the appropriate dialog.
     */
    private void showExplainWhyNeedPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showExplainWhyNeedBluetoothPermissionsDialog();
        } else {
            // Android < 12
            showExplainWhyNeedLocationPermissionDialog();
        }
    }

    /**
     * Displays an explanation dialog for why Bluetooth permissions are required.
     * If the user confirms, it proceeds to request the permissions.
     */
    private void showExplainWhyNeedBluetoothPermissionsDialog() {
        ExplainWhyNeedPermissionDialogFactory.show(activity, R.string.scanCards_des_explainWhyNeedBluetoothScanPermission, (dialog, which) -> {
            // The request is launched before dismissing; the result arrives in
            // requestPermissionsLauncher.
            requestBluetoothPermissions();
            dialog.dismiss();
        });
    }

    /**
     * Displays an explanation dialog for why Location permissions are required.
     * If the user confirms, it proceeds to request the permission.
     */
    private void showExplainWhyNeedLocationPermissionDialog() {
        ExplainWhyNeedPermissionDialogFactory.show(activity, R.string.scanCards_des_explainWhyNeedLocationPermission, (dialog, which) -> {
            Timber.d("showExplainWhyNeedLocationPermissionDialog >> click CTA");
            requestLocationPermission();
            dialog.dismiss();
        });
    }

    /**
     * Launches the system dialog to request the BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions.
     */
    private void requestBluetoothPermissions() {
        Timber.d("requestBluetoothPermissions");

        requestPermissionsLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }

    /**
     * Launches the system dialog to request the ACCESS_FINE_LOCATION permission for older Android versions.
     */
    private void requestLocationPermission() {
        Timber.d("requestLocationPermission");

        requestPermissionsLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * @return true means the function has requested bluetooth permission, need to exit the function
     */
    private boolean requestBluetoothPermissionsOrNot() {
        // Both permissions are needed; missing either one requests both together.
        if (
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)
        ) {
            // Both permissions are already granted
            return false;
        } else {
            // A rationale on either permission shows the explanation first. Without one, this is a
            // first request or a permanent denial; in the latter case the system returns a denial
            // at once and the result handler offers app settings.
            if (
                (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) ||
                        (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_SCAN))
            ) {
                // Explain why these BLUETOOTH permissions are needed
                showExplainWhyNeedBluetoothPermissionsDialog();
            } else {
                // Request the BLUETOOTH permissions directly
                requestBluetoothPermissions();
            }
            return true;
        }
    }

    private boolean requestLocationPermissionOrNot() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Timber.d("requestLocationPermissionOrNot >> do nothing");
            return false;
        } else {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Timber.d("requestLocationPermissionOrNot >> showExplainWhyNeedLocationPermissionDialog");
                showExplainWhyNeedLocationPermissionDialog();
            } else {
                Timber.d("requestLocationPermissionOrNot >> requestLocationPermission");
                requestLocationPermission();
            }
            return true;
        }
    }

    private boolean requestPermissionsOrNot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return requestBluetoothPermissionsOrNot();
        } else {
            // Android < 12
            return requestLocationPermissionOrNot();
        }
    }

    private boolean requestEnableBluetoothOrNot() {
        // When Bluetooth is off, the system dialog is launched; its result re-enters the flow
        // through enableBluetoothLauncher.
        if (BleManager.getInstance().isOpen()) {
            // Bluetooth is already enabled
            return false;
        }
        launchEnableBluetooth();
        return true;
    }

    /**
     * Launches the system intent to enable the Bluetooth adapter.
     * The result is handled by enableBluetoothLauncher.
     */
    private void launchEnableBluetooth() {
        android.content.Intent enableBtIntent = new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBluetoothLauncher.launch(enableBtIntent);
    }

    /**
     * Launches the system's location source settings screen.
     * This is used to redirect the user to enable location services when they are disabled.
     */
    private void launchLocationSettings() {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationSettingsLauncher.launch(intent);
    }

    /**
     * Checks if location services are enabled for devices running Android versions before S (API 31).
     * If location is disabled, it provides an explanation and prompts the user to enable it.
     * The check is skipped for Android S and higher.
     *
     * @return True if the user was prompted to enable location, false otherwise.
     */
    private boolean requestEnableLocationOrNot() {
        // Below Android 12, BLE scans need location services on as well as the location
        // permission; from 12 on, the Bluetooth permissions replace that need.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Timber.d("requestEnableLocationOrNot >> do nothing because is Android 12 or higher");
            return false;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        boolean isEnabledByGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isEnabledByNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider being on counts as enabled; only both off prompts the user.
        if (!isEnabledByGps && !isEnabledByNetwork) {
            Timber.d("requestEnableLocationOrNot >> showExplainWhyEnterLocationSettings");
            showExplainWhyEnterLocationSettings();
            return true;
        }
        Timber.d("requestEnableLocationOrNot >> do nothing because location is enabled");
        return false;
    }

    /**
     * Same steps as ensureScanPreconditions, but ends by scanning instead of running a callback.
     * Results from the fragment launchers call back into this method.
     */
    public void startScanningOrRequestPermission() {
        Timber.d("startScanningOrRequestPermission");

        // 1. Manage required permissions
        if (requestPermissionsOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestPermissions");
            return;
        }

        // 2. Enable bluetooth
        if (requestEnableBluetoothOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestEnableBluetooth");
            return;
        }

        // 3. Enable location
        if (requestEnableLocationOrNot()) {
            Timber.d("startScanningOrRequestPermission >> requestEnableLocationOrNot");
            return;
        }

        // 4. All conditions met, proceed to start scanning
        startScanning();
    }

    private void startScanning() {
        // Repeated calls after all checks pass start no second scan until stopScanning resets the
        // flag.
        if (mIsScanning) return;
        // stopScanning shuts the executor down and drops it, so a new one is created for the next
        // scan.
        if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        // The scan starts on the executor thread; the flag is set on the calling thread right
        // after submitting, not when the scan is running.
        mSingleThreadExecutor.execute(() -> {
            BleManager.getInstance().startScanBle();
        });
        mIsScanning = true;
    }

    /**
     * Stops the ongoing BLE scan and shuts down the scanning executor.
     */
    public void stopScanning() {
        // The stop runs on the calling thread, not the executor, after any start task still
        // queued on the executor has been dropped.
        if (mSingleThreadExecutor != null && !mSingleThreadExecutor.isShutdown()) {
            // shutdownNow drops a submitted start task that has not run yet and refuses new tasks.
            mSingleThreadExecutor.shutdownNow();
            mSingleThreadExecutor = null;
        }
        BleManager.getInstance().stopScanBle();
        mIsScanning = false;
    }
}
