package com.seldera;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.seldera.attribute.CommonAttribute;
import com.seldera.ble.BleManager;
import com.seldera.utils.SharedPreferencesUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: plays a card over Robolectric's Bluetooth shadows. The card is a bonded device whose name carries the
 * card prefix; it accepts the app's GATT connection with the card's service (a006 to a009), records what the app
 * writes and answers each read of a006 (status) and a009 (answer) from its queues.
 */
public class Card extends BluetoothGattCallback {

    public static final String ADDRESS = "00:11:22:33:AA:BB";
    public static final String NAME = CommonAttribute.DEVICE_NAME_COOLWALLET_S + "123456";

    public final BluetoothDevice device;
    public final List<byte[]> written = new ArrayList<>();
    public final Deque<byte[]> status = new ArrayDeque<>();
    public final Deque<byte[]> answer = new ArrayDeque<>();
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic a006;

    private Card(BluetoothDevice device) {
        this.device = device;
    }

    /** A card bonded to this phone with Bluetooth on; saved as the app's card when asked, as pairing saves it. */
    public static Card bonded(String address, String name, boolean saved) {
        BluetoothAdapter adapter = StartApp.bluetooth();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        if (saved) {
            SharedPreferencesUtils.restoreConnectDevicePref(RuntimeEnvironment.getApplication(), device);
        }
        return new Card(device);
    }

    public static Card bonded(boolean saved) {
        return bonded(ADDRESS, NAME, saved);
    }

    /** Answers the app's latest connect to this card: the link comes up with the card's four characteristics. */
    public Card acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        if (gatts.isEmpty()) {
            throw new AssertionError("the app did not connect to " + device.getAddress());
        }
        BluetoothGattService service = new BluetoothGattService(uuid("a000"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : new String[]{"a006", "a007", "a008", "a009"}) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(c),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.setValue(new byte[1]);
            service.addCharacteristic(characteristic);
        }
        ShadowBluetoothGatt gatt = shadowOf(gatts.get(gatts.size() - 1));
        gatt.addDiscoverableService(service);
        if (gatt.getGattCallback() != this) {
            app = gatt.getGattCallback();
        }
        a006 = service.getCharacteristic(uuid("a006"));
        gatt.setGattCallback(this);
        gatt.notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs what the app queued on its card thread (command packets and reads). */
    public static void idleCardThread() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("characteristic_thread".equals(looper.getThread().getName())) shadowOf(looper).idle();
        }
    }

    /** Drops any link an earlier test left in the app's BleManager. */
    public static void disconnectAll() {
        BleManager.getInstance().disConnectBle();
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        written.add(c.getValue().clone());
        app.onCharacteristicWrite(gatt, c, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
        byte[] next = (c == a006 ? this.status : answer).poll();
        c.setValue(next);
        app.onCharacteristicRead(gatt, c, next, status);
    }
}
