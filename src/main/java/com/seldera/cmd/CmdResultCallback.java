/*
 * Callback that receives the CmdResult produced for an executed command.
 */
package com.seldera.cmd;

public interface CmdResultCallback {
    void getCmdResult(CmdResult cmdResult);
}
