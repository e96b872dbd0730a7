/*
 * Holds the ActivityResultLaunchers one activity needs for Bluetooth setup. The three-argument
 * constructor, used on API 31 and higher, sets the permission, app-settings and enable-Bluetooth
 * launchers. The one-argument constructor, used on older versions, sets only the enable launcher
 * and leaves the other two null. The require accessors throw IllegalStateException instead of
 * returning null, so a permission path taken on the older set fails at once.
 */
package com.seldera.feature.permission;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class BluetoothConnectLaunchers {
    private final ActivityResultLauncher<String> requestConnectPermissionLauncher;

    private final ActivityResultLauncher<Intent> appSettingsLauncher;
    public final ActivityResultLauncher<Intent> enableBluetoothLauncher;

    BluetoothConnectLaunchers(
            ActivityResultLauncher<String> requestConnectPermissionLauncher,
            ActivityResultLauncher<Intent> appSettingsLauncher,
            ActivityResultLauncher<Intent> enableBluetoothLauncher
    ) {
        this.requestConnectPermissionLauncher = requestConnectPermissionLauncher;
        this.appSettingsLauncher = appSettingsLauncher;
        this.enableBluetoothLauncher = enableBluetoothLauncher;
    }

    public BluetoothConnectLaunchers(ActivityResultLauncher<Intent> enableBluetoothLauncher) {
        // These stay null because older versions grant Bluetooth permissions without a runtime
        // request.
        requestConnectPermissionLauncher = null;
        appSettingsLauncher = null;
        this.enableBluetoothLauncher = enableBluetoothLauncher;
    }

    /**
     * Throws when built with the single-launcher constructor.
     */
    public ActivityResultLauncher<String> requireRequestConnectPermissionLauncher() {
        if (requestConnectPermissionLauncher == null) {
            throw new IllegalStateException("requestConnectPermissionLauncher is not initialized");
        }
        return requestConnectPermissionLauncher;
    }

    public ActivityResultLauncher<Intent> requireAppSettingsLauncher() {
        if (appSettingsLauncher == null) {
            throw new IllegalStateException("appSettingsLauncher is not initialized");
        }
        return appSettingsLauncher;
    }
}
