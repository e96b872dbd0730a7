/*
 * Builds non-cancelable Material alert dialogs with one confirm button that runs a caller-supplied
 * action. show is the shared builder, and the other two methods pick a message and wire the
 * confirm button either to this app's details settings screen through the caller's launcher or to
 * a caller's runnable. Every method shows its dialog at once and returns it.
 */
package com.seldera.feature.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ExplainWhyNeedPermissionDialogFactory {
    public static Dialog show(Context context, int stringRes, DialogInterface.OnClickListener onPositiveBtnEventHandler) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(stringRes);
        // Back presses and outside taps do not close the dialog, so the user has to press confirm.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.bt_confirm_str), onPositiveBtnEventHandler);

        Dialog explainWhyNeedPermissionsDialog = builder.create();
        explainWhyNeedPermissionsDialog.show();
        return explainWhyNeedPermissionsDialog;
    }

    static public Dialog showExplainAppSettingsDialogToScanOrConnectBluetooth(Activity activity, ActivityResultLauncher<Intent> appSettingsLauncher) {
        int message = 0;
        // On API 31 and above the text concerns Bluetooth permissions; below that it concerns the
        // location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            message = R.string.cmm_des_explainWhyNeedAppSettingsForBluetooth; // Android 12+
        } else {
            message = R.string.cmm_des_explainWhyNeedAppSettingsForLocation; // Android < 12
        }

        return ExplainWhyNeedPermissionDialogFactory.show(activity, message, (dialog, which) -> {
            // Open app settings so the user can grant required permissions
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI with this app's name opens the details screen for this app
            // specifically.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // The launcher's own result callback handles the return from settings; this click
            // handler does not wait for it.
            appSettingsLauncher.launch(intent);
            dialog.dismiss();
        });
    }

    /**
     * Show Bluetooth enable request
     */
    public static Dialog showExplainWhyNeedBluetoothEnabledDialog(Context context, Runnable launchEnableBluetootRunnable) {
        return ExplainWhyNeedPermissionDialogFactory.show(context, R.string.cmm_des_explainWhyNeedBluetoothEnable, (dialog, which) -> {
            dialog.dismiss();
            // A null runnable still dismisses the dialog but launches nothing.
            if (launchEnableBluetootRunnable != null) {
                launchEnableBluetootRunnable.run();
            }
        });
    }
}
