/*
 * A single callback showing selectable wallet addresses together with a maximum number and a
 * balance unit, both as doubles.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.Wallet;

import java.util.List;

public interface SelectAddressMultipleView {
    void onShowAddress(List<Wallet> addresses, double maxNumber, double balanceUnit);
}
