/*
 * Drives the BleModule native module against a simulated Card under Robolectric, calling it as JS
 * would. Every callback argument list and promise result is appended as text to js, so the tests
 * assert on its order and indexes. The scenarios cover connecting and disconnecting, a BLE_CMD
 * whose payload is split into numbered packets and whose reply is reassembled, an MCU_CMD answered
 * whole, a card error status, cancellation, and Bluetooth switched off.
 */
package com.seldera.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.seldera.Card;
import com.seldera.Js;
import com.seldera.MainApplication;
import com.seldera.StartApp;
import com.seldera.utils.ByteUtils;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleModuleJobTest {

    /**
     * Shared by all callbacks and promises of a test; asserted indexes count every entry added
     * before them.
     */
    private final List<String> js = new ArrayList<>();
    private BleModule ble;
    private Card card;

    @Before
    public void appStarted() {
        // Runs before every test, so each test starts from a reset process state and a new launch.
        StartApp.resetProcessState();
        StartApp.launch();
        ble = ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getNativeModule(BleModule.class);
        card = Card.bonded(false);
    }

    @Test
    public void jsConnectsSendsSeAndMcuCommandsAndDisconnects() {
        ble.isBluetoothActivated(args -> js.add(Arrays.toString(args)));
        ble.start(Arguments.createMap(), args -> js.add(Arrays.toString(args)));
        ble.connect(Card.ADDRESS, args -> js.add("connect " + Arrays.toString(args)));
        card.acceptConnection();
        ble.isConnected(Card.ADDRESS, args -> js.add(Arrays.toString(args)));
        // isBluetoothActivated answers [null, true], start and connect answer with no arguments,
        // and isConnected reports true once the card has accepted.
        assertEquals("[[null, true], [], connect [], [null, true]]", js.toString());

        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        card.status.addAll(Arrays.asList(new byte[]{0x01}, new byte[]{0x00}));
        card.answer.addAll(Arrays.asList(new byte[]{1, 3, 0x0A, 0x0B, 0x0C}, new byte[]{2, 2, (byte) 0x90, 0x00}, new byte[]{(byte) 0xfc}));
        command("BLE_CMD", "8050000014", StringUtils.byte2HexStringNotEmpty(data));
        // The main looper is advanced and the card thread idled so the writes and replies are done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Card.idleCardThread();
        assertEquals(3, card.written.size());
        assertArrayEquals(ByteUtils.hexStringToByteArray("8050000014"), card.written.get(0));
        // The 20 payload bytes go out in two packets of index, length and data: 1, 18 with bytes 0
        // to 17, then 2, 2 with bytes 18 and 19.
        assertArrayEquals(ByteUtils.concatAll(new byte[]{1, 18}, Arrays.copyOfRange(data, 0, 18)), card.written.get(1));
        assertArrayEquals(new byte[]{2, 2, 18, 19}, card.written.get(2));
        // The two answer packets carry 0A0B0C and 9000, which come back as outputData and status;
        // entries 0 to 3 belong to the earlier calls.
        assertEquals("{\"status\":\"9000\",\"outputData\":\"0A0B0C\"}", js.get(4));

        card.status.add(new byte[]{0x00});
        card.answer.addAll(Arrays.asList(new byte[]{0x12, (byte) 0x90, 0x00}, new byte[]{(byte) 0xfc}));
        command("MCU_CMD", "0009000000", "");
        assertArrayEquals(ByteUtils.hexStringToByteArray("0009000000"), card.written.get(3));
        // Unlike BLE_CMD, the MCU answer 129000 is returned whole as outputData.
        assertEquals("{\"status\":\"9000\",\"outputData\":\"129000\"}", js.get(5));

        ble.disconnect(Card.ADDRESS, false, args -> js.add("disconnected"));
        ble.isConnected(Card.ADDRESS, args -> js.add(Arrays.toString(args)));
        assertEquals("[disconnected, [null, false]]", js.subList(6, 8).toString());
    }

    @Test
    public void cardErrorReachesJsAndCancelEndsTheRunningCommand() {
        ble.connect(Card.ADDRESS, args -> js.add("connect " + Arrays.toString(args)));
        card.acceptConnection();
        card.status.add(new byte[]{0x00});
        // An answer of 6A82 with no data yields that status and an empty outputData.
        card.answer.add(new byte[]{0x00, 0x6A, (byte) 0x82});
        command("BLE_CMD", "8052000000", "");
        assertEquals("{\"status\":\"6A82\",\"outputData\":\"\"}", js.get(1));

        ble.cancelCommand(args -> js.add("cancelled"));
        card.status.add(new byte[]{0x00});
        command("BLE_CMD", "8052000000", "");
        // Only three entries: the command sent after cancelCommand has not settled its promise by
        // this point.
        assertEquals("[connect [], {\"status\":\"6A82\",\"outputData\":\"\"}, cancelled]", js.toString());

        WritableMap failed = Arguments.createMap();
        failed.putString("event", "BLE_CMD");
        failed.putString("status", "failed");
        ble.receiveData(failed, promise());
        // A BLE_CMD event with status failed yields false as the fourth entry.
        assertEquals("false", js.get(3));
    }

    @Test
    public void withBluetoothOffJsHearsTheStateAndALaterDropIsReported() {
        shadowOf(StartApp.bluetooth()).setEnabled(false);
        ble.isBluetoothActivated(args -> js.add(Arrays.toString(args)));
        ble.start(Arguments.createMap(), args -> js.add(Arrays.toString(args)));
        ble.connect(Card.ADDRESS, args -> js.add("connect " + Arrays.toString(args)));
        // With Bluetooth off, isBluetoothActivated answers false, start reports no support, and
        // the connect call adds no entry.
        assertEquals("[[null, false], [No bluetooth support]]", js.toString());
        assertEquals("off", Js.lastMap("BleManagerDidUpdateState").getString("state"));

        shadowOf(StartApp.bluetooth()).setEnabled(true);
        ble.connect(Card.ADDRESS, args -> js.add("connect " + Arrays.toString(args)));
        card.acceptConnection();
        List<BluetoothGatt> gatts = shadowOf(card.device).getBluetoothGatts();
        // The newest GATT belongs to the latest connect; notifying its disconnection and idling
        // the looper simulates a dropped link.
        shadowOf(gatts.get(gatts.size() - 1)).notifyDisconnection(Card.ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Js.emitted().contains("BleManagerDisconnectPeripheral"));
        ble.isConnected(Card.ADDRESS, args -> js.add(Arrays.toString(args)));
        assertEquals("[connect [], [null, false]]", js.subList(2, 4).toString());
    }

    private void command(String event, String command, String packets) {
        WritableMap data = Arguments.createMap();
        data.putString("command", command);
        data.putString("packets", packets);
        WritableMap result = Arguments.createMap();
        result.putString("event", event);
        result.putString("status", "success");
        result.putMap("data", data);
        // Posts the message shape JS sends for a successful command, with a promise that records
        // only its first settlement.
        ble.receiveData(result, promise());
    }

    /** As React Native's promise: JS hears only the first resolve or reject. */
    private Promise promise() {
        return new Promise() {
            // Later resolve or reject calls are dropped, so a second settlement cannot shift the
            // indexes asserted in js.
            boolean settled;

            public void resolve(Object value) {
                if (!settled) js.add(String.valueOf(value));
                settled = true;
            }

            public void reject(String code, String message) {
                if (!settled) js.add("rejected " + code);
                settled = true;
            }
        };
    }
}
