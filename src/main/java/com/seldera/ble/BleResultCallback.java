/*
 * Callback contract: getBleResult receives the CmdResult of a finished command.
 */
package com.seldera.ble;

import com.seldera.cmd.CmdResult;

public interface BleResultCallback {
	void getBleResult(CmdResult cmdObj);
}
