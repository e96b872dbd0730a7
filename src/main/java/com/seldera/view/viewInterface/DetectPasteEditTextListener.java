/*
 * A single no-argument callback that a listener implements to be told of an update.
 */
package com.seldera.view.viewInterface;

public interface DetectPasteEditTextListener {
  public void onUpdate();
}
