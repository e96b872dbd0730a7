/*
 * Keeps one process-wide BLE session to a card: it scans for devices whose names start with either
 * configured prefix, bonds and connects over GATT, then runs a command exchange over four
 * characteristics of one service. Connection progress goes out as sticky EventBus state events,
 * command output goes to a CmdResultCallback, and some failures reject a shared React Native
 * Promise. GATT callbacks, a main-thread Handler and a private HandlerThread all work on the same
 * fields, so the characteristic list, GATT handle and command packet must be set before an
 * exchange starts. Calls are expected in the order init(), connect() until services are
 * discovered, then executeCmd(). Each command moves through an A007 write, A008 data writes, A006
 * status polls and A009 reads until a terminator, and disConnectBle() tears all of it down.
 */
package com.seldera.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CoolWalletDevice;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.cmd.CmdPacket;
import com.seldera.cmd.CmdResult;
import com.seldera.cmd.CmdResultCallback;
import com.seldera.event.BleConnectStateEvent;
import com.seldera.event.BleScanEvent;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.Promise;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 描述：藍牙管理類，核心快捷藍牙操作
 * <p>
 * 1.調用init(Application)方法初始化。
 * 2.調用getInstance()得到BleManager單例。
 * 3.startScanBle()掃描藍牙週邊。
 * 4.connect()Gatt方式連接藍牙設備
 */

public class BleManager {
    /**
     * Delay in milliseconds from a connected state to the discovery timeout; if services are not
     * discovered within 3000 ms, the HandlerThread closes the handle and retries connect().
     */
    private static final int BLE_DISCOVER_TIMEOUT = 3000;
    /**
     * Overall connect deadline of 20000 ms, armed once when connect() first creates the
     * HandlerThread; only a successful discovery or disConnectBle() removes it.
     */
    private static final int BLE_CONNECT_TIMEOUT = 1000 * 20;

    //CWS 服务
    private static final String CWS_SERVICE_UUID = "0000a000";
    //读取Card状态
    private static final String READ_CARD_STATUS_UUID = "0000a006";
    //向Card下指令
    private static final String SEND_COMMAND_UUID = "0000a007";
    //向Card发送资料
    private static final String SEND_DATA_UUID = "0000a008";
    //由 Card 取得回应资料
    private static final String READ_CARD_RESPONSE_UUID = "0000a009";

    /**
     * HandlerThread message that re-reads A006 100 ms later when the card status byte matches
     * neither handled value.
     */
    private static final int MSG_WAITING_FOR_CARD = 6;

    public static final String TAG = "BleManager";

    //获取输出字符串使用
    private List<byte[]> mOutputDataList = new ArrayList<>();
    /**
     * Hex text of the latest A009 chunk, passed with mOutputDataList to parseOutputDataPacket when
     * the 0xfc terminator arrives; the two are reset together after each result.
     */
    private String mStatusCode = "";

    /**
     * 当前的上下文
     */
    private Application mContext;

    /**
     * 同Ble设备的连接桥梁
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * 系统的蓝牙管理类
     */
    private BluetoothManager mBluetoothManager = null;

    /**
     * 系统的蓝牙适配器类
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 是否连接
     */
    private boolean mIsConnected = false;

    /**
     * 扫描结果的回调
     */
    private ScanCallback mScanCallback = null;

    /**
     * 蓝牙的特征们
     */
    private List<BluetoothGattCharacteristic> mGattCharacteristicList;

    /**
     * 信息传输的回调
     */
    private CmdResultCallback mCmdResultCallback;

    /**
     * 信息传输取消的回调
     */
    private CmdCancelResultCallback mCmdCancelResultCallback;

    /**
     * 指令传输相关属性
     */
    private CmdPacket mCmdPacket;

    /**
     * 全局的Handler
     */
    private Handler mMainHandler;
    /**
     * Handler on the private HandlerThread that runs the status re-read and both timeouts;
     * disConnectBle() sets it to null, so it exists only between connect() and teardown.
     */
    private Handler mBleHandler;
    /**
     * Created only when null, so the connect timeout is armed once per thread lifetime and is not
     * re-armed by reconnect attempts.
     */
    private HandlerThread mBleHandlerThread = null;

    /**
     * Message ids for the HandlerThread; onServicesDiscovered removes both on success, and
     * disConnectBle() removes both on teardown.
     */
    private static final int MSG_DISCOVER_TIMEOUT = 3;
    private static final int MSG_CONNECT_TIMEOUT = 7;

    /**
     * Devices found by the current scan; a BleScanEvent is posted only for a device not yet in
     * this list, so duplicate detection depends on the device bean's equals().
     */
    private List<CoolWalletDevice> mScannedDeviceList;

    /**
     * 是否正在扫描蓝牙；
     */
    private boolean mIsScanning = false;

    /**
     * 连接的蓝牙设别；
     */
    private BluetoothDevice mConnectedDevice = null;

    /**
     * BluetoothGatt的回调
     */
    private BluetoothGattCallback mGattCallback = null;

    /**
     * 蓝牙状态的接收器
     */
    private BroadcastReceiver mBleStateReceiver = null;

    /**
     * 是否真在取消
     */
    private boolean mIsCancel;

    /**
     * Caller-supplied promise; it is rejected on disconnect or on an A006 status of 0xa6 with no
     * packet, and cleared once services are discovered or on teardown.
     */
    private Promise mPromise;

    /**
     * 得到管理类的单例
     */
    public static BleManager getInstance() {
        // Holder idiom: the JVM builds the single instance lazily and thread-safely the first time
        // BleManagerHolder is touched.
        return BleManagerHolder.sBleManager;
    }

    /**
     * Uses the system default adapter instead of mBluetoothAdapter, so it does not depend on
     * init(); getRemoteDevice throws IllegalArgumentException for a malformed address, and
     * createBond only starts bonding, which completes asynchronously.
     */
    public void ensureBonded(String address) {
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED)
            remoteDevice.createBond();
    }

    /**
     * 初始化BLE
     */
    public void init(Application application) {
        // Runs only once because mContext is stored first; if a support check below returns early,
        // a later call will not retry, and no receiver or main Handler is created.
        if (mContext == null && application != null) {
            this.mContext = application;
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Application.BLUETOOTH_SERVICE);
            //检查设备是否支持蓝牙
            if (mBluetoothManager == null) {
                Timber.d("your device not support bluetooth");
                return;
            }
            //得到蓝牙的适配器
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Timber.d("your device not support bluetooth");
                return;
            }
            //检查设备是否支持低功耗
            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Timber.d("your device not support ble");
                return;
            }
            // Registers for adapter state broadcasts so that switching the adapter off tears down
            // the connection.
            addListener();
            // Main-looper Handler that the connection callback uses to start service discovery.
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 添加监听，包括广播；
     */
    public void addListener() {
        // Guarded so repeated calls register at most one receiver; does nothing until init() has
        // set the context.
        if (mContext != null && mBleStateReceiver == null) {
            mBleStateReceiver = new BluetoothStateReceiver();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mBleStateReceiver, intentFilter);
        }
    }

    /**
     * 移除监听
     */
    public void removeListener() {
        if (mBleStateReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBleStateReceiver);
            // Cleared so that addListener() can register a new receiver later.
            mBleStateReceiver = null;
        }
    }

    /**
     * Inner, non-static receiver so it can reach the manager's fields; it reacts only to adapter
     * state changes.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as BluetoothAdapter.ERROR, which matches no case and is
                // ignored.
                int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueToothState) {
                    // Adapter switched off: clears the connected flag, tears down GATT state and
                    // posts sticky code 508, the same code connect() posts when the adapter is not
                    // open.
                    case BluetoothAdapter.STATE_OFF:
                        Timber.d("your bluetooth disabled");
                        mIsConnected = false;
                        disConnectBle();
                        EventBus.getDefault().postSticky(new BleConnectStateEvent(508));
                        break;
                    // Switching the adapter on only logs; nothing reconnects here.
                    case BluetoothAdapter.STATE_ON:
                        Timber.d("your bluetooth enabled");
                        break;
                }
            }
        }
    }

    /**
     * 判断系统蓝牙功能是否可用;
     */
    private boolean isSupported() {
        // Returns true only when an adapter was already cached; when it is null, this call tries
        // to fetch and cache one but still returns false, so the next call is the first that can
        // return true.
        if (mBluetoothAdapter == null) {
            // 判断设备是否支持蓝牙
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (mBluetoothManager != null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
            if (mBluetoothAdapter == null) {
                mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            }
            return false;
        }
        return true;
    }

    /**
     * 判断系统蓝牙功能是否打开；
     */
    public boolean isOpen() {
        // Short-circuit keeps isEnabled() from being called on a null adapter.
        return isSupported() && mBluetoothAdapter.isEnabled();
    }

    /**
     * 获取已经绑定的设备；
     */
    public Set<BluetoothDevice> getBondedDevice() {
        // Needs init() to have found an adapter; returns the system's set of bonded devices.
        return mBluetoothAdapter.getBondedDevices();
    }

    /**
     * 获取已经绑定的 CoolWallet 设备；
     *
     * @param mac 除此之外的
     */
    public List<CoolWalletDevice> getCWSBondedDevice(String mac) {
        // Builds a fresh list on each call; mac names one address to leave out, and a null or
        // empty mac excludes nothing.
        List<CoolWalletDevice> list = new LinkedList<>();
        Set<BluetoothDevice> bondedDeviceSet = BleManager.getInstance().getBondedDevice();
        if (bondedDeviceSet != null && !bondedDeviceSet.isEmpty()) {
            for (BluetoothDevice device : bondedDeviceSet) {
                if (device == null) {
                    continue;
                }
                final String deviceName = device.getName();
                // Matching is by name prefix against either configured prefix; a null name makes
                // both flags false.
                boolean isCoolWalletS = deviceName != null && deviceName.startsWith(CommonAttribute.DEVICE_NAME_COOLWALLET_S);
                boolean isCoolWalletPro = deviceName != null && deviceName.startsWith(CommonAttribute.DEVICE_NAME_COOLWALLET_PRO);
                boolean isCoolWallet = isCoolWalletS || isCoolWalletPro;
                // The excluded address is skipped before any bean is built, whatever its name.
                if (!TextUtils.isEmpty(mac) && mac.equals(device.getAddress())) {
                    continue;
                }
                // Example: with mac set to one matching bonded device's address, only the other
                // matching bonded devices are returned, and devices whose names fail both prefixes
                // never appear.
                if (!TextUtils.isEmpty(deviceName) && isCoolWallet) {
                    CoolWalletDevice coolWalletDevice = new CoolWalletDevice();
                    coolWalletDevice.setBluetoothDevice(device);
                    coolWalletDevice.setDeviceName(deviceName);
                    list.add(coolWalletDevice);
                }
            }
        }
        return list;
    }

    /**
     * 绑定蓝芽设备
     */
    private void bondDevice(final BluetoothDevice device) {
        // Only starts the system bond flow, which finishes asynchronously; connect() returns after
        // this and must be called again once the device is bonded.
        device.createBond();
    }

    /**
     * 扫描设备
     */
    public void startScanBle() {
        // Does nothing while a scan is running or when isOpen() is false, which includes a first
        // call made while the adapter cache was still empty.
        if (isOpen() && !mIsScanning) {
            if (mScannedDeviceList == null) {
                mScannedDeviceList = new LinkedList<>();
            } else {
                // The list is cleared on every scan, so a device seen in an earlier scan is
                // announced again.
                mScannedDeviceList.clear();
            }
            //扫描结果的回调
            mScanCallback = new ScanCallback() {
                //调用于单次扫描的结果
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Results that are not wanted are converted to null and dropped.
                    CoolWalletDevice device = convertCoolWalletDevice(result);
                    // Posts one BleScanEvent per new device; repeated advertisements from the same
                    // device are filtered out by list membership.
                    if (device != null && !mScannedDeviceList.contains(device)) {
                        mScannedDeviceList.add(device);
                        EventBus.getDefault().post(new BleScanEvent(device));
                    }
                }

                //批量扫描的回调
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    //得到结果集合
                    if (results == null || results.size() == 0) {
                        return;
                    }
                    for (ScanResult result : results) {
                        CoolWalletDevice device = convertCoolWalletDevice(result);
                        if (device == null) {
                            continue;
                        }
                        if (!mScannedDeviceList.contains(device)) {
                            mScannedDeviceList.add(device);
                            EventBus.getDefault().post(new BleScanEvent(device));
                        }
                    }
                }

                //调用于扫描失败
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // A failure is only logged; mIsScanning stays true, so startScanBle() will not
                    // start again until stopScanBle() is called.
                    Timber.e("onScanFailed: errorCode = %s", errorCode);
                }
            };
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner() can return null, for example when the adapter is off;
            // mIsScanning then stays false so a later call can try again.
            if (scanner != null) {
                //开启扫描
                scanner.startScan(mScanCallback);
                mIsScanning = true;
            }
        }
    }

    /**
     * 停止扫描BLE
     */
    public void stopScanBle() {
        // Cleared first so a new scan can start even when the stop below is skipped.
        mIsScanning = false;
        if (isOpen() && mScanCallback != null) {
            //扫描器
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
    }

    /**
     * 连接ble的方法
     *
     * @param address 地址
     */
    public void connect(String address) {
        // Needs init() to have set mBluetoothAdapter; resolves the address to a device and then
        // follows the same path as connect(BluetoothDevice).
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(address);
        connect(remoteDevice);
    }

    /**
     * 连接ble的方法
     *
     * @param device 连接的设别
     */
    public void connect(final BluetoothDevice device) {
        // Adapter unavailable: posts sticky code 508 and does nothing else.
        if (!isOpen()) {
            EventBus.getDefault().postSticky(new BleConnectStateEvent(508));
            return;
        }
        // An unbonded device only starts bonding here; no GATT connection is attempted and no
        // state event is posted, so the caller must call connect() again after bonding.
        if (!isBondDevice(device)) {
            bondDevice(device);
            return;
        }
        //设置当前的连接设备
        mConnectedDevice = device;
        // The callback is built once and reused across reconnect attempts; disConnectBle() sets it
        // to null so the next connect builds a fresh one.
        if (mGattCallback == null) {
            //连接后的回调
            mGattCallback = new BluetoothGattCallback() {
                //连接状态的变化
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    Timber.d("onConnectionStateChange: status = %s", status);
                    Timber.d("onConnectionStateChange: newState = %s", newState);
                    // After disConnectBle() the device is null, so late callbacks from a torn-down
                    // connection stop here.
                    if (mConnectedDevice == null) {
                        Timber.w("onConnectionStateChange: device is null");
                        return;
                    }
                    // Adopts the handle delivered by the callback; discovery and every later read
                    // and write use it.
                    mBluetoothGatt = gatt;
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        Timber.d("Device Connected");
                        // Arms the 3000 ms discovery timeout; onServicesDiscovered removes it on
                        // success, and otherwise the HandlerThread closes the handle and retries.
                        Message message = mBleHandler.obtainMessage();
                        message.what = MSG_DISCOVER_TIMEOUT;
                        mBleHandler.sendMessageDelayed(message, BLE_DISCOVER_TIMEOUT);

                        Timber.d("Device Connected bluetoothGatt != null");
                        // Discovery is started on the main thread; a false return, or a
                        // NullPointerException when mBluetoothGatt was set to null in the
                        // meantime, posts sticky code 505.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final boolean discoverServices = mBluetoothGatt.discoverServices();
                                    if (!discoverServices) {
                                        EventBus.getDefault().postSticky(new BleConnectStateEvent(505));
                                    }
                                } catch (NullPointerException e) {
                                    EventBus.getDefault().postSticky(new BleConnectStateEvent(505));

                                }
                            }
                        });
                    } else {
                        Timber.w("Device disconnected");
                        // A drop after discovery has succeeded tears down and posts code 502; a
                        // drop before that closes the handle and retries connect() with the same
                        // device, and the 20 s connect timeout is one thing that ends such
                        // retries.
                        if (mIsConnected) {
                            mIsConnected = false;
                            disConnectBle();
                            EventBus.getDefault().postSticky(new BleConnectStateEvent(502));
                        } else {
                            disconnectGatt();
                            closeBluetoothGatt();
                            connect(mConnectedDevice);
                        }
                    }
                }

                //发现服务
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Timber.d("onServicesDiscovered: status = %s", status);
                    // Only a success status with a live handle counts: it marks the link up,
                    // clears the pending promise and cancels both timeouts before the
                    // characteristics are checked.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (mBluetoothGatt != null) {
                            mIsConnected = true;
                            mPromise = null;
                            mBleHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                            mBleHandler.removeMessages(MSG_DISCOVER_TIMEOUT);
                            // Any exception while collecting leaves characteristicSize at 0, so it
                            // is handled the same as a wrong count.
                            int characteristicSize = 0;
                            try {
                                mGattCharacteristicList = getGattCharacteristicsFromService(gatt.getServices());
                                characteristicSize = mGattCharacteristicList.size();
                            } catch (Exception e) {
                            }
                            // The exchange needs exactly the four card characteristics; any other
                            // count disconnects and posts sticky code 506, while exactly four
                            // posts code 501.
                            if (characteristicSize != 4) {
                                disConnectBle();
                                EventBus.getDefault().postSticky(new BleConnectStateEvent(506));
                            } else {
                                mIsConnected = true;
                                EventBus.getDefault().postSticky(new BleConnectStateEvent(501));
                            }
                        } else {
                            // Handle already cleared by a teardown: reports code 507 without
                            // disconnecting again.
                            Timber.w("GetGattCharacteristics is null");
                            EventBus.getDefault().postSticky(new BleConnectStateEvent(507));
                        }
                    } else {
                        // Failed discovery status: tears down and posts code 505, the same code
                        // used when discovery cannot be started.
                        disConnectBle();
                        EventBus.getDefault().postSticky(new BleConnectStateEvent(505));
                    }
                }

                //读数据
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    // Only successful reads move the exchange forward.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicReadOrWrite(characteristic);
                    }
                }

                /**
                 * 出现写回应
                 * @param gatt 属性对应
                 * @param characteristic 读出来的数据
                 */
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    // Write completions drive the next step the same way reads do; the
                    // characteristic's uuid decides which step.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicReadOrWrite(characteristic);
                    }
                }

                /**
                 * 出现读回应
                 * @param gatt 属性对应
                 * @param characteristic 读出来的数据
                 */
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    // Notifications are not used; the exchange moves forward only on read and
                    // write completions.
                    super.onCharacteristicChanged(gatt, characteristic);
                }
            };
        }
        //设置连接的蓝牙回调
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        // First connect() only: starts the HandlerThread, installs its Handler and arms the 20 s
        // connect timeout; reconnects from the retry paths reuse them, so the deadline is not
        // pushed back.
        if (mBleHandlerThread == null) {
            // 创建HandlerThread实现characteristic功能的回环
            mBleHandlerThread = new HandlerThread("characteristic_thread");
            mBleHandlerThread.start();
            mBleHandler = new Handler(mBleHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    // Status poll: re-reads A006, and its completion re-enters onReadFromA006.
                    if (message.what == MSG_WAITING_FOR_CARD) {
                        BluetoothGattCharacteristic readStatusCharacteristic = getA006();
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.readCharacteristic(readStatusCharacteristic);
                        }
                    } else if (message.what == MSG_CONNECT_TIMEOUT) {
                        // Deadline reached without discovery: full teardown, then sticky code 504.
                        Timber.e("handleMessage: MSG_CONNECT_TIMEOUT ");
                        disConnectBle();
                        EventBus.getDefault().postSticky(new BleConnectStateEvent(504));
                    } else if (message.what == MSG_DISCOVER_TIMEOUT) {
                        // Discovery did not finish in time: closes the handle and retries with the
                        // same device while keeping the HandlerThread, so the connect deadline
                        // keeps running.
                        Timber.e("handleMessage: MSG_DISCOVER_TIMEOUT ");
                        disconnectGatt();
                        closeBluetoothGatt();
                        connect(mConnectedDevice);
                    }
                }
            };
            mBleHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, BLE_CONNECT_TIMEOUT);
        }
        // Posted on every connection attempt that gets this far, including retries, so observers
        // can see code 500 more than once.
        EventBus.getDefault().postSticky(new BleConnectStateEvent(500));
    }

    /**
     * 返回蓝牙属性的集合；
     *
     * @param gattServices 待转换的集合
     */
    private List<BluetoothGattCharacteristic> getGattCharacteristicsFromService(List<BluetoothGattService> gattServices) {
        // A null service list returns null, so the caller's size() call throws and the result is
        // treated as size 0.
        if (gattServices == null) {
            return null;
        }
        List<BluetoothGattCharacteristic> characteristicList = new ArrayList<>();
        for (BluetoothGattService gattService : gattServices) {
            final String uuid = gattService.getUuid().toString();
            // Compares by uuid prefix, so only the first eight hex digits of each uuid matter.
            if (uuid.startsWith(CWS_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    final String uuidChar = gattCharacteristic.getUuid().toString();
                    // Inserting at fixed indices puts A006, A007, A008 and A009 at positions 0 to
                    // 3 only when they are reported in that order; getA006() to getA009() rely on
                    // this layout.
                    if (uuidChar.startsWith(READ_CARD_STATUS_UUID)) {
                        characteristicList.add(0, gattCharacteristic);
                    } else if (uuidChar.startsWith(SEND_COMMAND_UUID)) {
                        characteristicList.add(1, gattCharacteristic);
                    } else if (uuidChar.startsWith(SEND_DATA_UUID)) {
                        characteristicList.add(2, gattCharacteristic);
                    } else if (uuidChar.startsWith(READ_CARD_RESPONSE_UUID)) {
                        characteristicList.add(3, gattCharacteristic);
                    }
                }
            }
        }

        return characteristicList;
    }

    /**
     * 对于读或者写的方法封装
     *
     * @param characteristic 读出来的数据
     */
    private void onCharacteristicReadOrWrite(BluetoothGattCharacteristic characteristic) {
        // Dispatches by uuid prefix, and only once all four characteristics are known; the four
        // prefixes differ, so at most one branch runs.
        String uuidString = characteristic.getUuid().toString();
        byte[] value = characteristic.getValue();
        if (mGattCharacteristicList != null && mGattCharacteristicList.size() == 4) {
            // A write to A007 has completed; onWriteToA007 decides whether data or a status poll
            // comes next.
            if (uuidString.startsWith(SEND_COMMAND_UUID)) {
                onWriteToA007(value);
            }
            if (uuidString.startsWith(SEND_DATA_UUID)) {
                onWriteToA008(value);
            }
            // A006 reads carry the card status that chooses between reading A009, rewriting A007
            // and polling again.
            if (uuidString.startsWith(READ_CARD_STATUS_UUID)) {
                onReadFromA006(value);
            }
            if (uuidString.startsWith(READ_CARD_RESPONSE_UUID)) {
                Timber.d("BleManager - onCharacteristicReadOrWrite - READ_CARD_RESPONSE_UUID");
                Timber.d("BleManager - onCharacteristicReadOrWrite - data: %s", Arrays.toString(value));
                onReadFromA009(value);
            }
        }
    }


    /**
     * 向A007 Card指令通道发送数据，并不意味着Card执行了；
     *
     * @param values 待写的数据
     */
    private void onWriteToA007(byte[] values) {
        // Runs after the command bytes were written to A007; values is the characteristic's value
        // as reported in the write completion.
        Timber.d("onWriteToA007 is: %s", StringUtils.byte2HexString(values));

        // 特征列表尚未就绪时忽略
        if (mGattCharacteristicList == null || mGattCharacteristicList.isEmpty()) {
            return;
        }
        // A missing value or one ending in zero skips the data phase and goes straight to polling
        // A006.
        if (values == null) {
            BluetoothGattCharacteristic readStatusCharacteristic = getA006();
            mBluetoothGatt.readCharacteristic(readStatusCharacteristic);
            return;
        }
        // Example: a command value ending in 0x00 leads to an A006 read, while one ending in any
        // other byte starts the A008 data transfer.
        if (values.length == 0 || values[(values.length - 1)] == 0) {
            BluetoothGattCharacteristic readStatusCharacteristic = getA006();
            mBluetoothGatt.readCharacteristic(readStatusCharacteristic);
            return;
        }

        //向 A008 发送真实的运行命令
        BluetoothGattCharacteristic characteristic = getA008();
        // Takes the first A008 chunk that CmdPacket computes from its input data; the write
        // completion re-enters onWriteToA008 for the following chunks.
        byte[] dataInputPacket = mCmdPacket.getInputDataPacket();
        //拿到计算过的指令包的字节
        byte[] data = mCmdPacket.calcInputDataPacket(dataInputPacket);
        if (data != null) {
            characteristic.setValue(data);
        }
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * 向A008发送数据，并不意味着Card执行了；
     *
     * @param values 待写的数据
     */
    private void onWriteToA008(byte[] values) {
        // 特征列表尚未就绪时忽略
        if (mGattCharacteristicList == null || mGattCharacteristicList.isEmpty()) {
            return;
        }
        //拿到计算后的指令包的字节
        byte[] dataInputPacket = mCmdPacket.getInputDataPacket();
        //拿到下一次指令包
        byte[] data = mCmdPacket.calcInputDataPacket(dataInputPacket);
        // A non-null chunk means more data and is written to A008; null means the data is used up,
        // so the flow switches to polling A006.
        if (data != null) {
            //设置下一次写入的指令包
            BluetoothGattCharacteristic characteristic = getA008();
            characteristic.setValue(data);
            //写下一次指令包
            mBluetoothGatt.writeCharacteristic(characteristic);
        } else {
            BluetoothGattCharacteristic readStatusCharacteristic = getA006();
            mBluetoothGatt.readCharacteristic(readStatusCharacteristic);
        }
    }

    /**
     * 读A006状态
     *
     * @param values 待返回的字节
     */
    private void onReadFromA006(byte[] values) {
        // 特征列表尚未就绪时忽略
        if (mGattCharacteristicList == null || mGattCharacteristicList.isEmpty()) {
            return;
        }
        // A pending cancel takes priority over the status byte: partial output is dropped and the
        // cancel callback runs instead of continuing, and the flag is reset so the cancel acts
        // once.
        if (mIsCancel) {
            mIsCancel = false;
            // mStatusCode is reset only when there was buffered output to drop.
            if (!mOutputDataList.isEmpty()) {
                mOutputDataList.clear();
                mStatusCode = "";
            }
            mCmdCancelResultCallback.cmdCancelResult();
            return;
        }
        //最后一个字节
        byte value = values[(values.length - 1)];
        // The last byte of the A006 value picks the next step: zero reads the response from A009,
        // 0xa6 writes the packet's command bytes to A007, and any other value re-reads A006 after
        // 100 ms.
        if (value == 0) {
            //读取A009回应
            BluetoothGattCharacteristic readResponseCharacteristic = getA009();
            mBluetoothGatt.readCharacteristic(readResponseCharacteristic);
        } else if (value == (byte) 0xa6) {
            if (mCmdPacket != null) {
                //写入下一个
                byte[] inputData = mCmdPacket.getInputCmdPacket();
                BluetoothGattCharacteristic characteristic = getA007();
                characteristic.setValue(inputData);
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.writeCharacteristic(characteristic);
                }
            } else {
                // With no packet there is nothing to write, so a waiting promise is rejected with
                // code 40116.
                if (mPromise != null) {
                    mPromise.reject("40116", "A006 status : a6");
                }
            }
        } else {
            // Card 尚未就绪，稍后再读取状态
            mBleHandler.sendEmptyMessageDelayed(MSG_WAITING_FOR_CARD, 100);
        }
    }

    /**
     * 读A009返回的字节
     *
     * @param values 待返回的字节
     */
    private void onReadFromA009(byte[] values) {
        if (mGattCharacteristicList == null || mGattCharacteristicList.isEmpty()) {
            return;
        }
        // A single 0xfc byte ends the response: the buffered chunks and the last chunk's hex are
        // parsed into one CmdResult and delivered, then the buffers are reset for the next
        // command.
        if (values.length == 1 && values[0] == (byte) 0xfc) {
            Timber.d("讀取完畢，最後遇到0xfc標籤");
            CmdResult cmdResult = mCmdPacket.parseOutputDataPacket(mStatusCode, mOutputDataList);
            if (cmdResult != null) {
                Timber.d("Status Result: %s", cmdResult.getStatus());
                Timber.d("OutputData Result: %s", StringUtils.byte2HexString(cmdResult.getOutputData()));
                mCmdResultCallback.getCmdResult(cmdResult);
            }
            if (!mOutputDataList.isEmpty()) {
                mOutputDataList.clear();
                mStatusCode = "";
            }
        } else if ((values.length == 3) && values[0] == 0x00) {
            //将错误码补成状态包
            byte[] errorData = new byte[4];
            // A three-byte value starting with zero carries two code bytes, which are wrapped as
            // 01 02 b1 b2, appended and parsed at once without waiting for 0xfc; for example, 00
            // 6a 82 becomes 01 02 6a 82.
            errorData[0] = 0x01;
            errorData[1] = 0x02;
            errorData[2] = values[1];
            errorData[3] = values[2];
            mOutputDataList.add(errorData);
            // The status argument here is the hex of the raw three bytes, not mStatusCode.
            CmdResult cmdResultError = mCmdPacket.parseOutputDataPacket(StringUtils.byte2HexString(values), mOutputDataList);
            if (cmdResultError != null) {
                Timber.d("Error Status Result: %s", cmdResultError.getStatus());
                Timber.d("Error OutputData Result: %s", StringUtils.byte2HexString(cmdResultError.getOutputData()));
                mCmdResultCallback.getCmdResult(cmdResultError);
            }
            if (!mOutputDataList.isEmpty()) {
                mOutputDataList.clear();
                mStatusCode = "";
            }

        } else {
            // An empty chunk is replaced by a fixed four-byte status only when the current command
            // bytes, rendered in byte2HexString's spaced format, equal this exact string, ignoring
            // case; any other empty chunk is buffered unchanged.
            if (values.length == 0 && "00 09 7f 80 00 00 00 00 00 00 00 ".equalsIgnoreCase(StringUtils.byte2HexString(mCmdPacket.getInputCmdPacket()))) {
                //回應為空:power off
                Timber.d("onReadFromA009: close power A009 result is empty");
                values = new byte[4];
                values[0] = 0x01;
                values[1] = 0x02;
                values[2] = (byte) 0x90;
                values[3] = 0x00;
            }
            // Every other chunk is buffered and becomes the latest status text, then A009 is read
            // again until the 0xfc or three-byte form arrives.
            mOutputDataList.add(values);
            Timber.d("BleManager - onReadFromA009 - readDataFromCard (byte arr): %s", Arrays.toString(values));
            Timber.d("BleManager - onReadFromA009 - readDataFromCard (hex): %s", StringUtils.byte2HexString(values));
            mStatusCode = StringUtils.byte2HexString(values);

            //再次读取A009回应
            BluetoothGattCharacteristic readResponseCharacteristic = getA009();
            mBluetoothGatt.readCharacteristic(readResponseCharacteristic);
        }
    }

    /**
     * 传输指令，从cmdPacket中拿出字节，并执行他的Callback
     *
     * @param cmdPacket         待传输的指令
     * @param cmdResultCallback 他的回调
     */
    public void executeCmd(CmdPacket cmdPacket, CmdResultCallback cmdResultCallback) {
        // Stores the packet and callback that the completion chain uses until a result is
        // delivered; a new call replaces them even while an earlier exchange is still running.
        mCmdPacket = cmdPacket;
        mCmdResultCallback = cmdResultCallback;
        byte[] values = cmdPacket.getInputCmdPacket();
        // Without discovered characteristics nothing is written, so this call produces no result.
        if (mGattCharacteristicList != null) {
            BluetoothGattCharacteristic characteristic = getA007();
            characteristic.setValue(values);
            if (mBluetoothGatt != null) {
                mBluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * 断开Gatt连接
     */
    synchronized private void disconnectGatt() {
        // Only asks for disconnection; the handle stays open until closeBluetoothGatt() runs.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 通过反射刷新设备的缓存
     */
    synchronized private void refreshDeviceCache() {
        try {
            // Looks up the hidden refresh method by reflection; if it is missing or fails, the
            // error is only printed and teardown continues.
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            BluetoothGatt localBluetoothGatt = mBluetoothGatt;
            if (localBluetoothGatt != null) {
                localMethod.invoke(localBluetoothGatt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭蓝牙的连接
     */
    synchronized private void closeBluetoothGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    /**
     * 断开BLE连接
     */
    public void disConnectBle() {
        // Clearing the callback and device first makes late connection callbacks return early and
        // makes the next connect() build a fresh callback.
        mGattCallback = null;
        mConnectedDevice = null;
        //断开GATT连接
        disconnectGatt();
        //刷新设备的缓存
        refreshDeviceCache();
        //关闭蓝牙的链接
        closeBluetoothGatt();
        // disconnect, refresh and close all use mBluetoothGatt, so it is set to null only after
        // all three.
        mBluetoothGatt = null;
        // Dropping the characteristics makes the read and write handlers ignore any completion
        // still in flight.
        mGattCharacteristicList = null;
        // An exception from reject is printed so that the rest of teardown still runs.
        try {
            if (mPromise != null) {
                mPromise.reject("40000", "BLUETOOTH DISCONNECTED");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsConnected = false;
        // Timeouts are removed before the Handler is dropped, and quitSafely lets messages already
        // due run before the looper stops; the next connect() then creates a new thread and
        // re-arms the 20 s deadline.
        if (mBleHandler != null) {
            mBleHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            mBleHandler.removeMessages(MSG_DISCOVER_TIMEOUT);
            mBleHandler = null;
        }
        if (mBleHandlerThread != null) {
            mBleHandlerThread.quitSafely();
            mBleHandlerThread = null;
        }
        mPromise = null;
    }

    /**
     * 取消操作，其中cancelResult时一个回调；
     */
    public void cancelCmd(boolean isCancel, CmdCancelResultCallback cancelResult) {
        // Only records the request; it takes effect at the next A006 read, which then calls the
        // cancel callback instead of continuing the command.
        mIsCancel = isCancel;
        mCmdCancelResultCallback = cancelResult;
    }

    public Promise getPromise() {
        return mPromise;
    }

    public void setPromise(Promise promise) {
        mPromise = promise;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    private BluetoothGattCharacteristic getA006() {
        // Index 0 of the ordered list built at discovery; needs mGattCharacteristicList to be
        // non-null.
        return mGattCharacteristicList.get(0);
    }

    private BluetoothGattCharacteristic getA007() {
        // Index 1 of the discovery-ordered list, the command characteristic written by executeCmd
        // and on a 0xa6 status.
        return mGattCharacteristicList.get(1);
    }

    private BluetoothGattCharacteristic getA008() {
        // Index 2 of the discovery-ordered list, which receives the data chunks.
        return mGattCharacteristicList.get(2);
    }

    private BluetoothGattCharacteristic getA009() {
        // Index 3 of the discovery-ordered list, read repeatedly until the response ends.
        return mGattCharacteristicList.get(3);
    }

    private CoolWalletDevice convertCoolWalletDevice(ScanResult result) {
        // Returns a device bean only for results with a device, a non-empty address and a name
        // starting with either configured prefix; anything else returns null, so the scan
        // callbacks skip it.
        if (result == null) {
            return null;
        }
        if (result.getDevice() == null) {
            return null;
        }
        if (TextUtils.isEmpty(result.getDevice().getAddress())) {
            return null;
        }
        if (TextUtils.isEmpty(result.getDevice().getName())) {
            return null;
        }
        boolean isCoolWalletS = result.getDevice().getName().startsWith(CommonAttribute.DEVICE_NAME_COOLWALLET_S);
        boolean isCoolWalletPro = result.getDevice().getName().startsWith(CommonAttribute.DEVICE_NAME_COOLWALLET_PRO);
        boolean isCoolWallet = isCoolWalletS || isCoolWalletPro;
        if (!isCoolWallet) {
            return null;
        }
        CoolWalletDevice coolWalletDevice = new CoolWalletDevice();
        coolWalletDevice.setDeviceName(result.getDevice().getName());
        coolWalletDevice.setBluetoothDevice(result.getDevice());
        return coolWalletDevice;
    }

    /**
     * 检查是否绑定
     */
    private boolean isBondDevice(final BluetoothDevice device) {
        // Bond status is judged by membership in the adapter's bonded set, which relies on
        // BluetoothDevice equality by address.
        Set<BluetoothDevice> bondedDeviceSet = getBondedDevice();
        return bondedDeviceSet.contains(device);
    }

    private static class BleManagerHolder {
        private static final BleManager sBleManager = new BleManager();
    }
}
