/*
 * Callbacks for a single-address picker, one for the address list and one for an exchange rate
 * with its balance unit as doubles.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.Wallet;

import java.util.List;

public interface SelectAddressSingleView {
    void onShowAddress(List<Wallet> addresses);

    void onGetExchangeRate(double exchangeRate, double balanceUnit);
}
