/*
 * Drives a BleManager against Robolectric's Bluetooth shadows, with the Card callback playing the
 * card. connect builds a GATT service, puts Card in front of the manager's callback and reports
 * the link. Each test then queues status and answer bytes, runs commands, and checks what was
 * written, what came back and which sticky connection state was posted. Scan results go straight
 * into the scanner's registered callback and are collected from the default EventBus. setUp clears
 * process-wide state first, so each test starts with no link and no sticky events.
 */
package com.seldera.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.seldera.StartApp;
import com.seldera.cmd.CmdPacket;
import com.seldera.cmd.CmdResult;
import com.seldera.event.BleConnectStateEvent;
import com.seldera.event.BleScanEvent;
import com.seldera.utils.ByteUtils;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    /**
     * The one device every connect goes to; setUp also lists it as bonded.
     */
    private static final String ADDRESS = "00:11:22:33:AA:BB";

    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BleManager ble;
    /**
     * Replaced by each connect call, so it always holds the latest link's callback and the queues
     * the next command reads.
     */
    private Card card;
    /**
     * Gets each CmdResult the manager passes back; a cancelled command adds nothing.
     */
    private final List<CmdResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Drops what earlier tests in this JVM left in static fields: the singleton's context,
        // links and scan, the default EventBus and JS events.
        StartApp.resetProcessState();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        // Without this, a state posted earlier could answer lastState before this test posts any.
        EventBus.getDefault().removeAllStickyEvents();
        // A fresh manager, as a newly started process has: the app's singleton keeps the first test's Application.
        ble = new BleManager();
        ble.init(app);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a link left open does not reach the next test.
        ble.disConnectBle();
        ble.removeListener();
    }

    @Test
    public void commandGoesOutInPacketsAndTheAnswerIsReassembledOnceTheCardIsReady() {
        // Gives all four characteristics, a006 to a009, which the link needs before it counts as
        // connected.
        connect("a006", "a007", "a008", "a009");
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Reads of a006 return 01 first and 00 second.
        card.status.addAll(Arrays.asList(new byte[]{0x01}, new byte[]{0x00}));
        // Reads of other characteristics return these in turn: packet 1 with three bytes, packet 2
        // with 90 00, then a single fc byte. Each packet is number, length, payload.
        card.answer.addAll(Arrays.asList(new byte[]{1, 3, 0x0A, 0x0B, 0x0C}, new byte[]{2, 2, (byte) 0x90, 0x00}, new byte[]{(byte) 0xfc}));

        ble.executeCmd(command("8050000014", data), results::add);
        // Nothing comes back inside executeCmd here, unlike the second command below.
        assertTrue(results.isEmpty());
        // Moves the main looper 100 ms on and drains characteristic_thread, so work delayed on
        // either of them runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleBleThread();

        // Three writes: the 5-byte command, then [1, 18] with bytes 0..17, then [2, 2, 18, 19],
        // because the 20 data bytes split into 18 and 2.
        assertEquals(3, card.written.size());
        assertArrayEquals(ByteUtils.hexStringToByteArray("8050000014"), card.written.get(0));
        assertArrayEquals(ByteUtils.concatAll(new byte[]{1, 18}, Arrays.copyOfRange(data, 0, 18)), card.written.get(1));
        assertArrayEquals(new byte[]{2, 2, 18, 19}, card.written.get(2));
        assertEquals(1, results.size());
        // The payloads 0A 0B 0C 90 00 are joined. The last two bytes become status 9000 and the
        // rest becomes the output.
        assertEquals("9000", results.get(0).getStatus());
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C}, results.get(0).getOutputData());

        card.written.clear();
        card.status.add(new byte[]{0x00});
        card.answer.addAll(Arrays.asList(new byte[]{1, 2, (byte) 0x90, 0x00}, new byte[]{(byte) 0xfc}));
        ble.executeCmd(command("8052000000", new byte[0]), results::add);

        // With no data, only the command itself is written, and the result is already there
        // without any idling.
        assertEquals(1, card.written.size());
        assertEquals(2, results.size());
        assertEquals("9000", results.get(1).getStatus());
        assertEquals(0, results.get(1).getOutputData().length);
    }

    @Test
    public void cardErrorCodeReachesTheCaller() {
        connect("a006", "a007", "a008", "a009");
        card.status.add(new byte[]{0x00});
        // A single answer packet whose last two bytes, 6A 82, become the status, leaving no
        // output; no fc packet is queued.
        card.answer.add(new byte[]{0x00, 0x6A, (byte) 0x82});

        ble.executeCmd(command("8052000000", new byte[0]), results::add);

        assertEquals(1, results.size());
        assertEquals("6A82", results.get(0).getStatus());
        assertEquals(0, results.get(0).getOutputData().length);
    }

    @Test
    public void cancelEndsTheRunningCommandAtTheNextStatusReadAndTheNextCommandRuns() {
        connect("a006", "a007", "a008", "a009");
        boolean[] cancelled = new boolean[1];
        // Cancel is requested before the command runs; its callback fires and the command passes
        // no result on.
        ble.cancelCmd(true, () -> cancelled[0] = true);
        card.status.add(new byte[]{0x00});
        card.answer.addAll(Arrays.asList(new byte[]{1, 2, (byte) 0x90, 0x00}, new byte[]{(byte) 0xfc}));

        ble.executeCmd(command("8052000000", new byte[0]), results::add);
        assertTrue(cancelled[0]);
        assertTrue(results.isEmpty());
        // Both answer packets are still queued, so the cancelled command never read its answer.
        assertEquals(2, card.answer.size());

        // The next command takes the leftover answer and gets 9000, so a cancel does not block
        // later commands.
        card.status.add(new byte[]{0x00});
        ble.executeCmd(command("8052000000", new byte[0]), results::add);
        assertEquals("9000", results.get(0).getStatus());
    }

    @Test
    public void linkNeedsAllFourCardCharacteristicsAndReportsALaterDrop() {
        // Without a009 the manager posts 506 and keeps no connected device.
        connect("a006", "a007", "a008");
        assertEquals(506, lastState());
        assertFalse(ble.isConnected());
        assertNull(ble.getConnectedDevice());

        // A second connect makes a new BluetoothGatt on the device, which is why lastGatt takes
        // the newest.
        connect("a006", "a007", "a008", "a009");
        assertEquals(501, lastState());
        assertTrue(ble.isConnected());
        ShadowBluetoothGatt gatt = shadowOf(lastGatt());
        // A drop reported by the shadow afterwards posts 502 and clears isConnected.
        gatt.notifyDisconnection(ADDRESS);
        assertEquals(502, lastState());
        assertFalse(ble.isConnected());
    }

    @Test
    public void scanListsEachCardOnceAndSkipsOtherDevices() {
        List<BleScanEvent> found = new ArrayList<>();
        ScanListener subscriber = new ScanListener(found);
        BluetoothDevice cardS = named("00:11:22:33:44:01", "CoolWalletS CWS123456");
        BluetoothDevice cardPro = named("00:11:22:33:44:02", "CoolWallet CWP654321");
        EventBus.getDefault().register(subscriber);
        try {
            ble.startScanBle();
            // startScanBle registers a callback with the scanner shadow; the test calls it
            // directly.
            ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
            // cardS arrives twice with different signal and time but is reported once. The
            // Headphones device is not reported.
            scan.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(cardS, null, -50, 0));
            scan.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(named("00:11:22:33:44:03", "Headphones"), null, -50, 0));
            scan.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(cardS, null, -40, 1));
            scan.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(cardPro, null, -60, 2));
            // A batch goes on past a device that is no card.
            scan.onBatchScanResults(List.of(new ScanResult(named("00:11:22:33:44:03", "Headphones"), null, -50, 3),
                    new ScanResult(named("00:11:22:33:44:04", "CoolWalletS CWS000004"), null, -50, 3)));
        } finally {
            // In finally, so the scan stops and the listener leaves the default bus even when a
            // call above throws.
            ble.stopScanBle();
            EventBus.getDefault().unregister(subscriber);
        }
        // Three events in arrival order: cardS, the second card, and the card from the batch.
        assertEquals(3, found.size());
        assertEquals(cardS, found.get(0).getDevice().getBluetoothDevice());
        assertEquals("CoolWallet CWP654321", found.get(1).getDevice().getDeviceName());
        assertEquals("CoolWalletS CWS000004", found.get(2).getDevice().getDeviceName());
    }

    /**
     * The scan test tells cards from other devices only by these two values.
     */
    private static BluetoothDevice named(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    /**
     * Pid 1, the hex command header, and the data that follows it in numbered packets.
     */
    private static CmdPacket command(String cmd, byte[] data) {
        CmdPacket packet = new CmdPacket();
        packet.setCurrentPid(1);
        packet.setInputCmdPacket(ByteUtils.hexStringToByteArray(cmd));
        packet.setInputDataPacket(data);
        return packet;
    }

    private void connect(String... characteristics) {
        // Must come first: it creates the BluetoothGatt whose shadow then gets the service and the
        // Card callback.
        ble.connect(device);
        BluetoothGattService service = new BluetoothGattService(uuid("a000"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(c),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            // One zero byte, so getValue, which Card copies on write, is never null.
            characteristic.setValue(new byte[1]);
            service.addCharacteristic(characteristic);
        }
        ShadowBluetoothGatt gatt = shadowOf(lastGatt());
        gatt.addDiscoverableService(service);
        // Card wraps the callback the manager gave for this link and takes its place, so each
        // event still reaches the manager after Card has recorded or answered it.
        card = new Card(gatt.getGattCallback(), service.getCharacteristic(uuid("a006")));
        gatt.setGattCallback(card);
        gatt.notifyConnection(ADDRESS);
        // Drains the main looper so that whatever the manager posts in response has run before the
        // test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothGatt lastGatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Each connect adds a BluetoothGatt to the device shadow; the last one is the current
        // link.
        return gatts.get(gatts.size() - 1);
    }

    private static UUID uuid(String shortId) {
        // Puts a 16-bit id onto the Bluetooth base UUID; for example, a006 gives
        // 0000a006-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static int lastState() {
        // Throws NullPointerException if no state has been posted since setUp cleared the sticky
        // events.
        return EventBus.getDefault().getStickyEvent(BleConnectStateEvent.class).getBleState();
    }

    private static void idleBleThread() {
        // Background loopers do not run on their own in this test; this drains the one whose
        // thread is named characteristic_thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("characteristic_thread".equals(looper.getThread().getName())) shadowOf(looper).idle();
        }
    }

    /**
     * onScan is public, as EventBus requires of subscriber methods.
     */
    public static class ScanListener {
        private final List<BleScanEvent> found;

        ScanListener(List<BleScanEvent> found) {
            this.found = found;
        }

        @Subscribe
        public void onScan(BleScanEvent event) {
            found.add(event);
        }
    }

    /** Plays the card: records what the app writes and answers each read of a006 and a009 in turn, as Android 13+ reports reads. */
    private static class Card extends BluetoothGattCallback {
        /**
         * The manager's own callback; each event is passed on to it after Card's step.
         */
        final BluetoothGattCallback app;
        /**
         * Reads of this characteristic take from status; reads of any other take from answer.
         */
        final BluetoothGattCharacteristic a006;
        /**
         * Copies of each written value, in write order.
         */
        final List<byte[]> written = new ArrayList<>();
        /**
         * Replies are taken oldest first; an empty deque gives null.
         */
        final Deque<byte[]> status = new ArrayDeque<>();
        final Deque<byte[]> answer = new ArrayDeque<>();

        Card(BluetoothGattCallback app, BluetoothGattCharacteristic a006) {
            this.app = app;
            this.a006 = a006;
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
            // Stores a copy, so the entry keeps the written bytes even if the array behind the
            // characteristic changes later.
            written.add(c.getValue().clone());
            app.onCharacteristicWrite(gatt, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            // poll gives the oldest queued reply, or null when none is left; that value is set on
            // the characteristic and handed to the manager.
            byte[] next = (c == a006 ? this.status : answer).poll();
            c.setValue(next);
            app.onCharacteristicRead(gatt, c, next, status);
        }
    }
}
