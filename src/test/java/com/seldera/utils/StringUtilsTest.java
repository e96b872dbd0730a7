/*
 * Saves two simulated Bluetooth cards through SharedPreferencesUtils and reads them back. A device
 * named with a model word and CWS123456 is stored as CWS123456 and passes the S-model check, while
 * CWP654321 does not.
 */
package com.seldera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void connectedCardIsSavedUnderItsCardIdWhichTellsTheCardModel() {
        Application app = RuntimeEnvironment.getApplication();

        SharedPreferencesUtils.restoreConnectDevicePref(app, card("00:11:22:33:44:01", "CoolWalletS CWS123456"));
        assertEquals("CWS123456", SharedPreferencesUtils.readConnectDevicePref(app).getName());
        assertTrue(SharedPreferencesUtils.isCoolWalletS(app));

        // Saving a second card replaces the first, so both the read and the model check follow the
        // newest card.
        SharedPreferencesUtils.restoreConnectDevicePref(app, card("00:11:22:33:44:02", "CoolWallet CWP654321"));
        assertEquals("CWP654321", SharedPreferencesUtils.readConnectDevicePref(app).getName());
        assertFalse(SharedPreferencesUtils.isCoolWalletS(app));
    }

    /**
     * ShadowBluetoothDevice builds a device for the MAC address with a name that can be set, so no
     * adapter or pairing is needed.
     */
    private static BluetoothDevice card(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }
}
