/*
 * Splits a command's input data into numbered chunks for sending, and joins the response packets
 * back into a status and a payload. calcInputDataPacket keeps state: each call emits the chunk for
 * currentPid and then increments it, so a caller sets currentPid to 1 and calls repeatedly until
 * it gets null. parseOutputDataPacket joins the packets, dropping a two-byte header from each one
 * unless isMCU is set. It then takes the status from the passed status string for MCU, or from the
 * last two data bytes otherwise, and returns both in a CmdResult.
 */
package com.seldera.cmd;

import android.text.TextUtils;

import com.seldera.utils.ByteUtils;
import com.seldera.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class CmdPacket {
    /**
     * 1-based index of the next chunk to emit. It defaults to 0, and calling calcInputDataPacket
     * at 0 gives a negative copy offset, so it must be set to 1 before the first chunk.
     */
    private int currentPid; // Current command packet ID number
    private byte[] inputCmdPacket; // Input command packet
    private byte[] inputDataPacket; // Input data packet
    /**
     * Chooses both the header stripping and where the status comes from in parseOutputDataPacket.
     */
    private boolean isMCU; // TRUE is MCU

    public int getCurrentPid(){
        return currentPid;
    }

    public void setCurrentPid(int currentPid){
        this.currentPid = currentPid;
    }

    public byte[] getInputCmdPacket(){
        return inputCmdPacket;
    }

    public void setInputCmdPacket(byte[] inputCmdPacket){
        this.inputCmdPacket = inputCmdPacket;
    }

    public byte[] getInputDataPacket(){
        return inputDataPacket;
    }

    public void setInputDataPacket(byte[] inputDataPacket) {
        this.inputDataPacket = inputDataPacket;
    }

    public boolean getIsMCU(){
        return isMCU;
    }

    public void setIsMCU(boolean MCU) {
        this.isMCU = MCU;
    }

    /**
     * Segment and pid the input data at the same time, then combine the command and data packet, waiting for the final command to be sent.
     */
    public byte[] calcInputDataPacket(byte[] inputData) {
        byte[] tmpData = null;
        byte[] pid;
        // Each chunk carries at most 18 data bytes, plus one pid byte and one length byte in
        // front.
        int dataLength = 18;

        // Number of chunks, rounded up. For example, 40 input bytes give ceil(40/18) = 3. Empty
        // input gives 0, so the first call already returns null.
        int packetCount = (int) Math.ceil( ((double)inputData.length / (double)dataLength) );

        // Once currentPid passes packetCount the method returns null, and that null is the
        // caller's signal that every chunk has been produced.
        if(currentPid <= packetCount){
            pid = ByteUtils.getBytesPositive(currentPid, 1);
            byte[] divideLength;
            // Bytes still left from this chunk's start offset. With 40 bytes and pid 3 the offset
            // is 36 and 4 bytes remain, so the last chunk's length is 4 instead of 18.
            if(inputData.length - ((currentPid-1)*dataLength) >= dataLength) {
                divideLength = ByteUtils.getBytesPositive(dataLength, 1);
            } else {
                divideLength = ByteUtils.getBytesPositive(inputData.length - ((currentPid-1)*dataLength), 1);
            }

            // divideLength[0] holds the chunk length, at most 18, so the copy ends at offset +
            // length.
            byte[] inputData_i = Arrays.copyOfRange(inputData,(currentPid-1)*dataLength, (currentPid-1)*dataLength + divideLength[0]);
            tmpData = ByteUtils.concatAll(pid, divideLength, inputData_i);
            // Advancing here is what makes the next call return the following chunk.
            currentPid++;
        }

        return tmpData;
    }
    /**
     * Parse the output data packet, return success or error or data
     *
     * @return Status is String, data Byte[]
     */
    public CmdResult parseOutputDataPacket(String status, List<byte[]> outputDataPacket){
        // Stays null when the packet list is null or empty.
        CmdResult response = null;

        if (outputDataPacket != null && outputDataPacket.size() != 0) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] data = new byte[0];

            for (byte[] dataPacket: outputDataPacket) {
                // SE packets start with a two-byte header, MCU packets do not.
                int dataIndex = isMCU ? 0 : 2;
                // Skips the two-byte per-packet header unless the packets come from the MCU.
                data = Arrays.copyOfRange(dataPacket, dataIndex, dataPacket.length);

                try {
                    // ByteArrayOutputStream.write(byte[]) declares IOException only through
                    // OutputStream, so this catch is needed to compile.
                    outStream.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Final response data
            data = outStream.toByteArray();
            Timber.d("CmdPacket - parseOutputDataPacket - original outputData: %s", Arrays.toString(data));

            String statusResult = "";
            String finalStatus;

            if (isMCU) {
                // MCU has status
                Timber.d("CmdPacket - parseOutputDataPacket - is MCU statusCode=%s", status);
                if (!TextUtils.isEmpty(status)) {
                    String[] statusArray = status.trim().split(" ");
                    // Joins the last two space-separated tokens, so a status ending in "90 00"
                    // becomes "9000". A non-empty status with only one token makes the index -1
                    // and throws ArrayIndexOutOfBoundsException.
                    statusResult = statusArray[statusArray.length - 2] + statusArray[statusArray.length - 1];
                }
                // An empty or null MCU status leaves the final status as "".
                finalStatus = statusResult;
            } else {
                // SE: the last two bytes are the status
                Timber.d("CmdPacket - parseOutputDataPacket - is SE");
                // The last two bytes of the joined data are the status, written as hex with
                // whitespace removed. If the data is shorter than two bytes, copyOfRange gets a
                // negative start and throws.
                finalStatus = StringUtils.byte2HexString(Arrays.copyOfRange(data, data.length -2, data.length)).replaceAll("\\s+","");
                Timber.d("CmdPacket - parseOutputDataPacket - status: %s", finalStatus);
                // Removes those two status bytes, so CmdResult holds only the payload.
                data = Arrays.copyOfRange(data, 0, data.length -2);
                Timber.d("CmdPacket - parseOutputDataPacket - new outputData: %s", Arrays.toString(data));
            }

            response = new CmdResult(finalStatus, data);
        }

        return response;
    }
}
