/*
 * Callback invoked with no arguments once a command cancellation has finished.
 */
package com.seldera.cmd;

public interface CmdCancelResultCallback {
    void cmdCancelResult();
}
