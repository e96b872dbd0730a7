/*
 * A single callback that tells a view the RN initialization has finished.
 */
package com.seldera.view.viewInterface;

public interface IInitRN {

  interface View {

    void onFinishInitRN();
  }
}
