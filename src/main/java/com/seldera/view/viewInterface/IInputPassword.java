/*
 * Contract for entering the pairing password. The presenter reads the remaining pairing attempts
 * and registers the device. The view shows the count, the registered device id and model,
 * progress, and the add-coin screen.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.RegisterDevice;

public interface IInputPassword {
    interface Presenter extends ICheckCard.Presenter {
        void getPairingRemainTimes();
        void doRegister(RegisterDevice registerDevice);
    }

    interface View extends ICheckCard.View {
        void onShowAddCoin();
        void onShowPairRemainTimes(int counter);
        void onRegisterDevice(String deviceId, String model);
        void onUpdateProgress(int progress);
    }
}
