/*
 * A single callback for showing a retry view with a message, extended by
 * ISwitchDevEnvironment.View and ISwitchOnCard.View.
 */
package com.seldera.view.viewInterface;

public interface IShowRetryView {

  void onShowReTryView(String message);
}
