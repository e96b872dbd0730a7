package com.seldera.cmd;

/**
 * Result of one card command: the status word as hex text (e.g. "9000") and the output data
 * without the status bytes.
 */
public class CmdResult {
    private final String status;
    private final byte[] outputData;

    public CmdResult(String status, byte[] outputData) {
        this.status = status;
        this.outputData = outputData;
    }

    public String getStatus() {
        return status;
    }

    public byte[] getOutputData() {
        return outputData;
    }
}
