/*
 * Lists and removes paired devices, building on CheckCardPresenter's card and Bluetooth state.
 * initPairedDevices sends this device's pairing and the list of other devices to the view. Removal
 * collects the selected devices' app ids, registers REMOVE_DEVICE, and asks the React Native
 * SettingModule to remove them. The reply arrives later as an RNEvent delivered by EventBus on the
 * main thread. handleRnEvent then reports success or failure to the view and passes other
 * registered events to the superclass. Local database rows are removed separately through
 * doRemoveDeviceFromDb.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.entity.PairedDevice;
import com.seldera.event.RNEvent;
import com.seldera.model.PairedDevicesModel;
import com.seldera.rn.SettingModule;
import com.seldera.view.viewInterface.IPairedDevices;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairedDevicesPresenter extends CheckCardPresenter implements
        IPairedDevices.Presenter {

    private static final String TAG = "PairedDevicesPresenter";
    private PairedDevicesModel mPairedDevicesModel;

    public PairedDevicesPresenter(IPairedDevices.View view, Context context,
                                  ReactContext reactContext) {
        super(view, context, reactContext);
        mPairedDevicesModel = new PairedDevicesModel(context);
    }

    @Override
    public void initPairedDevices() {
        List<PairedDevice> mPairedDevices = mPairedDevicesModel
                .getPairedDevicesByNotMyDevice();
        // This device's pairing comes back as a single PairedDevice, while the other devices come
        // back as a list.
        PairedDevice myPaireDeviceList = mPairedDevicesModel
                .getPairedDevicesByMyDevice();

        ((IPairedDevices.View) mBluetoothView).onShowMyPairedDevice(myPaireDeviceList);
        ((IPairedDevices.View) mBluetoothView).onInitPairedDevices(mPairedDevices);
    }

    @Override
    public void doRemoveDevice(Set<PairedDevice> removePaireDeviceList) {
        // An empty selection is reported to the view as a failed removal without any call to the
        // card.
        if (removePaireDeviceList.isEmpty()) {
            ((IPairedDevices.View) mBluetoothView).onRemoveDevicesFailed();
            return;
        }

        List<String> appIds = new LinkedList<>();
        for (PairedDevice removeDevices : removePaireDeviceList) {
            appIds.add(removeDevices.getAppId());
        }

        if (appIds.isEmpty()) {
            ((IPairedDevices.View) mBluetoothView).onRemoveDevicesFailed();
            return;
        }

        // The event must be registered before the native call. Otherwise isRegisteredEvent rejects
        // the reply in handleRnEvent and the view never learns the result.
        registerEvent("REMOVE_DEVICE");

        mReactContext.getNativeModule(SettingModule.class).removePairedDevices(appIds);
    }

    @Override
    public void doRemoveDeviceFromDb(Set<PairedDevice> deleteDeviceList) {
        if (deleteDeviceList.isEmpty()) {
            return;
        }

        // The whole set is handed to the model; an empty set returns early without touching the
        // database.
        mPairedDevicesModel.deletePairedDeviceByAppIds(deleteDeviceList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // Replies are dropped when the view is gone or Bluetooth is disconnected, before the event
        // name is checked. So a REMOVE_DEVICE reply arriving after a disconnect produces no view
        // callback.
        if (mBluetoothView == null) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
        if (!mIsBluetoothConnected) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
        String event = result.getString("event");
        String status = result.getString("status");
        if (!isRegisteredEvent(event)) {
            return;
        }
        Log.w(TAG, "handleRnEvent: is registered event");
        if ("REMOVE_DEVICE".equals(event)) {
            // Any status other than "success", including a missing one, is reported as a failed
            // removal.
            if ("success".equals(status)) {
                ((IPairedDevices.View) mBluetoothView).onRemoveDevicesSuccess();
            } else {
                ((IPairedDevices.View) mBluetoothView).onRemoveDevicesFailed();
            }
        } else {
            // Other registered events, such as the card-check events, are handled by
            // CheckCardPresenter.
            super.handleRnEvent(rnEvent);
        }
    }

}
