/*
 * Event carrying one CoolWalletDevice, set at construction and read-only afterwards, for a scan
 * result.
 */
package com.seldera.event;

import com.seldera.bean.CoolWalletDevice;

public class BleScanEvent {
    private CoolWalletDevice device;

    public BleScanEvent(CoolWalletDevice device) {
        this.device = device;
    }

    public CoolWalletDevice getDevice(){
        return device;
    }

}
