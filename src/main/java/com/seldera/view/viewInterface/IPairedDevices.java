/*
 * Contract for listing and removing paired devices. The presenter loads them and removes a set of
 * PairedDevice entries through one of two calls. The view gets the list, its own device and the
 * removal outcome.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.PairedDevice;

import java.util.List;
import java.util.Set;

public interface IPairedDevices {
    interface Presenter extends ICheckCard.Presenter {
        void initPairedDevices();
        void doRemoveDeviceFromDb(Set<PairedDevice> removeList);
        void doRemoveDevice(Set<PairedDevice> removeList);
    }

    interface View extends ICheckCard.View {
        void onInitPairedDevices(List<PairedDevice> devices);
        void onShowMyPairedDevice(PairedDevice deviceId);
        void onRemoveDevicesFailed();
        void onRemoveDevicesSuccess();
    }
}
