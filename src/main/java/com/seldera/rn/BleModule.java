/*
 * Bridges JavaScript calls in a React Native app to the BleManager singleton, covering adapter and
 * link checks, connect and disconnect, cancelling commands and running commands, with connection
 * outcomes coming back through EventBus. connect stores the JS callback in connectCallback and
 * registers this module on the default EventBus. handleBleConnectStateEvent later invokes and
 * clears that callback, or pushes disconnect and adapter-off events to JS through sendEvent.
 * Registration is added by start or connect and removed by disconnect or by state codes 502 and
 * 508, so state events reach this module only while it is registered. receiveData turns a JS map
 * into a CmdPacket and settles the given Promise from the command result.
 */
package com.seldera.rn;

import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.cmd.CmdPacket;
import com.seldera.cmd.CmdResult;
import com.seldera.cmd.CmdResultCallback;
import com.seldera.event.BleConnectStateEvent;
import com.seldera.utils.ByteUtils;
import com.seldera.utils.StringUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

@ReactModule(name = BleModule.NAME)
public class BleModule extends ReactContextBaseJavaModule {
    /**
     * Holds the JS callback from the latest connect until a state event settles it, and is null
     * when nothing is pending. A second connect before then replaces the earlier callback.
     */
    private Callback connectCallback = null;


    public static final String NAME = "BleModule";


    public BleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }


    @ReactMethod
    public void start(ReadableMap options, Callback callback) {
        // When the adapter is not open, the error string is passed as the callback's first
        // argument; success calls back with no arguments.
        if(!BleManager.getInstance().isOpen()){
            callback.invoke("No bluetooth support");
            return;
        }
        // Subscribes only when a link already exists, so a link made before start still reports
        // its state changes here. The isRegistered guard matters because EventBus throws when the
        // same subscriber registers twice.
        if(BleManager.getInstance().isConnected() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        callback.invoke();
    }


    @ReactMethod
    public void connect(String peripheralUUID, Callback callback) {
        // Registers before starting the connect so the resulting state event has a subscriber. The
        // guard avoids a duplicate-registration exception from EventBus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        BleManager.getInstance().connect(peripheralUUID);
        this.connectCallback = callback;
    }


    @ReactMethod
    public void disconnect(String peripheralUUID, boolean force, Callback callback) {
        // Because the module unsubscribes before disconnecting, any state event this disconnect
        // raises does not reach handleBleConnectStateEvent.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        BleManager.getInstance().disConnectBle();
        // Invoked at once, without waiting for BleManager to report the link as down.
        callback.invoke();
    }


    /**
     * Answers in the error-first form used by these callbacks: null, then the adapter state as a
     * boolean.
     */
    @ReactMethod
    public void isBluetoothActivated(Callback callback) {
        boolean isOpen = BleManager.getInstance().isOpen();
        Timber.d("isBluetoothActivated: isOpen = %s", isOpen);
        callback.invoke(null, isOpen);  // resolve
    }


    @ReactMethod
    public void isConnected(String peripheralUUID, Callback callback) {
        // Reports BleManager's single connection state, whatever peripheralUUID is passed.
        boolean isConnect = BleManager.getInstance().isConnected();
        callback.invoke(null, isConnect);  // resolve
    }

    @ReactMethod
    public void cancelCommand(Callback callback) {
        // The true flag is passed straight to cancelCmd. JS is answered only when BleManager calls
        // cmdCancelResult back, and with no arguments.
        BleManager.getInstance().cancelCmd(true,new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                callback.invoke();  // resolve
            }
        });
    }



    @ReactMethod
    public void receiveData(ReadableMap result, final Promise promise){
        // Expects string keys event and status. A successful BLE_CMD or MCU_CMD also needs
        // data.command and data.packets as hex text, which are converted to bytes for the packet.
        Timber.d("receiveData(): %s", result.toString());
        String event = result.getString("event");
        String status = result.getString("status");
        Timber.d("event: %s", event);
        Timber.d("status: %s", status);


        // This branch and the MCU_CMD branch below build the same packet except for the setIsMCU
        // flag.
        if ("BLE_CMD".equals(event)){
            if("success".equals(status)) {
                ReadableMap data = result.getMap("data");
                String command = data.getString("command");
                String packets = data.getString("packets");
                Timber.d("command: %s", command);
                Timber.d("packets: %s", packets);


                CmdPacket cmdPacket = new CmdPacket();
                // The packet id is set to 1 for every command sent from JS.
                cmdPacket.setCurrentPid(1);
                cmdPacket.setInputCmdPacket(ByteUtils.hexStringToByteArray(command));
                cmdPacket.setInputDataPacket(ByteUtils.hexStringToByteArray(packets));
                cmdPacket.setIsMCU(false);

                // BleManager also receives this promise, so both it and the callback below can
                // reach it. A Promise can be settled only once.
                BleManager.getInstance().setPromise(promise);


                BleManager.getInstance().executeCmd(cmdPacket, new CmdResultCallback() {
                    @Override
                    public void getCmdResult(CmdResult cmdResult) {
                        String status = cmdResult.getStatus();
                        // The result reaches JS as a map with status and outputData, where
                        // outputData is the output bytes rendered as hex text.
                        String outputData = StringUtils.byte2HexStringNotEmpty(cmdResult.getOutputData());
                        Timber.d("status: %s", status);
                        Timber.d("outputData: %s", outputData);

                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("status", status);
                        writableMap.putString("outputData", outputData);
                        promise.resolve(writableMap);
                    }
                });


            } else {
                // A non-success status resolves with false rather than rejecting, so JS must check
                // what kind of value it got.
                promise.resolve(false);
            }
        }


        // This is an independent if rather than an else-if. The two event strings cannot both
        // match, so at most one branch runs per call.
        if ("MCU_CMD".equals(event)){
            if("success".equals(status)) {
                ReadableMap data = result.getMap("data");
                String command = data.getString("command");
                String packets = data.getString("packets");
                Timber.d("command: %s", command);
                Timber.d("packets: %s", packets);


                CmdPacket cmdPacket = new CmdPacket();
                cmdPacket.setCurrentPid(1);
                cmdPacket.setInputCmdPacket(ByteUtils.hexStringToByteArray(command));
                cmdPacket.setInputDataPacket(ByteUtils.hexStringToByteArray(packets));
                // Marks the packet as an MCU command, which is the only difference from the
                // BLE_CMD branch.
                cmdPacket.setIsMCU(true);


                BleManager.getInstance().setPromise(promise);
                BleManager.getInstance().executeCmd(cmdPacket, new CmdResultCallback() {
                    @Override
                    public void getCmdResult(CmdResult cmdResult) {
                        String status = cmdResult.getStatus();
                        String outputData = StringUtils.byte2HexStringNotEmpty(cmdResult.getOutputData());
                        Timber.d("status: %s", status);
                        Timber.d("outputData: %s", outputData);

                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("status", status);
                        writableMap.putString("outputData", outputData);
                        promise.resolve(writableMap);
                    }
                });



            } else {
                promise.resolve(false);
            }
        }

    }




    /**
     * Emits a named event to JS listeners through RCTNativeAppEventEmitter. params may be null, as
     * the 502 case passes.
     */
    public void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }


    @Subscribe
    public void handleBleConnectStateEvent(BleConnectStateEvent event) {
        // Codes 502 and 508 forward an event to JS and unsubscribe. Codes 501 and 503 resolve the
        // pending connect, and code 500 does nothing.
        int code = event.getBleState();
        switch (code) {
            case 502: // disconnected
                sendEvent("BleManagerDisconnectPeripheral", null);
                // Once unsubscribed here, the module gets no further state events until connect or
                // start registers it again.
                if(EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().unregister(this);
                }
                break;
            case 508: // bluetooth turned off
                WritableMap writableMap1 = Arguments.createMap();
                writableMap1.putString("state", "off");
                sendEvent("BleManagerDidUpdateState", writableMap1);
                if(EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().unregister(this);
                }
                break;
            // Codes 501 and 503 both count as a successful connect. Clearing the field afterwards
            // keeps the callback from being invoked twice, which React Native does not allow.
            case 501:
                if(this.connectCallback != null){
                    this.connectCallback.invoke();  // resolve
                }
                this.connectCallback = null;
                break;

            case 503:
                if(this.connectCallback != null){
                    this.connectCallback.invoke();  // resolve
                }
                this.connectCallback = null;
                break;

            case 500: // ignored
                break;

            default:
                // Any unlisted code fails the pending connect with the code as a string error
                // argument; for example, a state of 510 gives "510". With no pending connect, only
                // the field reset happens.
                if(this.connectCallback != null){
                    Timber.d("handleBleConnectStateEvent: connectCallback != null ");
                    this.connectCallback.invoke(String.valueOf(event.getBleState()));
                }
                this.connectCallback = null;
                break;
        }

        // This removes only this sticky event, leaving other sticky events on the default bus.
        EventBus.getDefault().removeStickyEvent(event);

    }
}
