/*
 * Plain JUnit checks of DataUtils with no Android runtime: stick inputs mapped onto 0..255 around
 * 128, with the static fields forword_back and left_right holding each getter's last result, plus
 * conversions between ints, bytes and bits.
 */
package com.fendedor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stick values sent to the aircraft (0..255, centre 128) and the byte order helpers.
 */
public class DataUtilsTest {

    @Test
    public void forwardBackMapsTheStickOntoZeroTo255() {
        // Forward/back is inverted: stick 50 of 100 gives 64, -50 gives 191, and inputs beyond the
        // range clamp to 0 or 255.
        assertEquals(128, DataUtils.getForword_back(0, 100), 0);
        assertEquals(64, DataUtils.getForword_back(50, 100), 0);
        assertEquals(191, DataUtils.getForword_back(-50, 100), 0);
        assertEquals(0, DataUtils.getForword_back(150, 100), 0);
        assertEquals(255, DataUtils.getForword_back(-100, 100), 0);
        // Holds 255, the result of the last call, with -100.
        assertEquals(255, DataUtils.forword_back);
    }

    @Test
    public void leftRightMapsTheStickTheOtherWayRound() {
        // Left/right rises with the stick: 50 gives 192, -50 gives 63, and -150 clamps to 0, which
        // the static field then holds.
        assertEquals(128, DataUtils.getLeft_right(0, 100), 0);
        assertEquals(192, DataUtils.getLeft_right(50, 100), 0);
        assertEquals(63, DataUtils.getLeft_right(-50, 100), 0);
        assertEquals(255, DataUtils.getLeft_right(100, 100), 0);
        assertEquals(0, DataUtils.getLeft_right(-150, 100), 0);
        assertEquals(0, DataUtils.left_right);
    }

    @Test
    public void byteOrderHelpers() {
        // Offset 1 skips the leading 9; bytesToInt reads 78 56 34 12 lowest byte first, giving
        // 0x12345678, and bytesToInt2 reads highest first, giving 0x78563412.
        byte[] packet = {9, 0x78, 0x56, 0x34, 0x12};
        assertEquals(0x12345678, DataUtils.bytesToInt(packet, 1));
        assertEquals(0x78563412, DataUtils.bytesToInt2(packet, 1));
        // Bytes with the top bit set show that each contributes only its own eight bits.
        byte[] high = {(byte) 0xF0, (byte) 0x8F, (byte) 0x80, (byte) 0x81};
        assertEquals(0x81808FF0, DataUtils.bytesToInt(high, 0));
        assertEquals(0xF08F8081, DataUtils.bytesToInt2(high, 0));
        assertEquals(0x81808FF0, DataUtils.byte2int(high));
        assertArrayEquals(high, DataUtils.int2byte(0x81808FF0));
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, DataUtils.int2byte(0x12345678));
    }

    @Test
    public void booleanArrayHoldsEveryBitLowestFirst() {
        // 0xA5 is 10100101 in binary, listed from the lowest bit up.
        assertArrayEquals(new byte[]{1, 0, 1, 0, 0, 1, 0, 1}, DataUtils.getBooleanArray((byte) 0xA5));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 1, 1}, DataUtils.getBooleanArray((byte) 0xC0));
    }
}
