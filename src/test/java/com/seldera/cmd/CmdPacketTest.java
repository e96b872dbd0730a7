/*
 * Checks CmdPacket on its own: how command data is split into numbered packets, and how answer
 * packets or an answer string become a status and output bytes.
 */
package com.seldera.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class CmdPacketTest {

    @Test
    public void splitsCommandDataIntoNumberedPacketsOfEighteenBytes() {
        byte[] input = new byte[40];
        for (int i = 0; i < input.length; i++) input[i] = (byte) i;
        CmdPacket packet = new CmdPacket();
        packet.setCurrentPid(1);

        // Each call returns the next packet; the packet keeps track of its position, so the same
        // input is passed every time.
        byte[] first = packet.calcInputDataPacket(input);
        byte[] second = packet.calcInputDataPacket(input);
        byte[] third = packet.calcInputDataPacket(input);

        // Each packet is [number, length, payload]: 40 bytes give 18, 18 and 4, and the last holds
        // bytes 36..39.
        assertEquals(1, first[0]);
        assertEquals(18, first[1]);
        assertArrayEquals(Arrays.copyOfRange(input, 0, 18), Arrays.copyOfRange(first, 2, 20));
        assertEquals(2, second[0]);
        assertEquals(3, third[0]);
        assertEquals(4, third[1]);
        assertArrayEquals(Arrays.copyOfRange(input, 36, 40), Arrays.copyOfRange(third, 2, 6));
        // After the last packet, the next call returns null.
        assertNull(packet.calcInputDataPacket(input));
    }

    @Test
    public void reassemblesSeAnswerAndSplitsOffStatusWord() {
        CmdPacket packet = new CmdPacket();
        CmdResult result = packet.parseOutputDataPacket(null, Arrays.asList(
                new byte[]{1, 3, 0x0A, 0x0B, 0x0C}, new byte[]{2, 2, (byte) 0x90, 0x00}));

        assertEquals("9000", result.getStatus());
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C}, result.getOutputData());
    }

    @Test
    public void mcuAnswerTakesStatusFromTheLastTwoTokens() {
        CmdPacket packet = new CmdPacket();
        packet.setIsMCU(true);
        // In MCU mode the status comes from the string's last two tokens, 90 and 00, and the byte
        // packet comes back as output unchanged.
        CmdResult result = packet.parseOutputDataPacket("00 01 90 00", Arrays.asList(new byte[]{5, 6}));

        assertEquals("9000", result.getStatus());
        assertArrayEquals(new byte[]{5, 6}, result.getOutputData());
        // A status string with no packet list gives null.
        assertNull(packet.parseOutputDataPacket("90 00", null));
    }
}
