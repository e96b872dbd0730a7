/*
 * A no-argument callback: implementers act inside onCallback.
 */
package com.seldera.utils;

public interface InputDeviceNameCallBack {
    public void onCallback();
}
