/*
 * Checks the frame byte rules against bytes worked out by hand: the checksum, how a command is
 * laid behind the 5F 60 header with zero padding, two- and four-byte numbers, flag bits and hex
 * text for logs. Each test calls static helpers of Utils, OprateCRC or DataUtils, so no state is
 * shared between tests.
 */
package com.example.kulangxiaoyu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.kulangxiaoyu.step.utils.DataUtils;

import org.junit.Test;

/** The racket's frame rules: 5F 60 CMD ..., last byte the low 8 bits of the sum, big-endian. */
public class FrameRulesTest {

	@Test
	public void checksumIsLowByteOfSum() {
		// 0x5F + 0x60 + 0x30 + 0x01 = 0xF0, which fits in one byte, so the sum is the checksum
		// unchanged.
		assertEquals((byte) 0xF0, Utils.sumCheck(new byte[] { 0x5F, 0x60, 0x30, 0x01 }));
		// 0x5F + 0x60 + 0xFF + 0xFF = 0x2BD, low byte 0xBD
		assertEquals((byte) 0xBD, Utils.sumCheck(new byte[] { 0x5F, 0x60, (byte) 0xFF, (byte) 0xFF }));
	}

	@Test
	public void receivedFrameIsCheckedAgainstItsLastByte() {
		byte[] version = { 0x5F, 0x60, 0x30, 0x01, 0x00, (byte) 0xF0 };
		// The first five bytes sum to 0xF0, which matches the last byte.
		assertTrue(Utils.sumCheckORD(version));
		version[3] = 0x02;
		// With 0x02 the sum becomes 0xF1, which no longer matches 0xF0.
		assertFalse(Utils.sumCheckORD(version));
		assertFalse(Utils.sumCheckORD(new byte[] { 0x5F }));
	}

	@Test
	public void framesArePaddedToTheirLength() {
		// The payload goes in after 5F 60, zeros fill the gap, and the checksum takes the last of
		// the six bytes.
		assertArrayEquals(new byte[] { 0x5F, 0x60, 0x30, 0x01, 0x00, (byte) 0xF0 },
				Utils.getDataToSend(new byte[] { 0x30, 0x01 }, 6));
		// 2 header bytes + 5 payload bytes + 1 checksum = 8, so this frame has no padding.
		byte[] time = Utils.getDataToSend(new byte[] { 0x02, 0x57, 0x1B, 0x2C, 0x00 }, 8);
		assertEquals(8, time.length);
		assertTrue(Utils.sumCheckORD(time));

		// The two-byte overload always builds 20 bytes: the arguments go at indexes 2 and 3, zeros
		// run up to index 18, and the checksum is at 19.
		byte[] hand = Utils.getDataToSend((byte) 16, (byte) 1);
		assertEquals(20, hand.length);
		assertEquals(0x10, hand[2]);
		assertEquals(1, hand[3]);
		assertEquals(0, hand[18]);
		assertTrue(Utils.sumCheckORD(hand));

		byte[] step = DataUtils.getDataToSend((byte) 0x60, (byte) 3, (byte) 0);
		assertEquals(20, step.length);
		assertEquals(0x60, step[2]);
		assertTrue(Utils.sumCheckORD(step));
	}

	@Test
	public void numbersAreBigEndian() {
		// 0x01 × 256 + 0x2C = 256 + 44 = 300.
		assertEquals(300, Utils.extrackCount((byte) 0x01, (byte) 0x2C));
		assertEquals(65535, Utils.extrackCount((byte) 0xFF, (byte) 0xFF));
		// bytetoint reads the pair as signed, so 0xFFFE is -2, while extrackCount reads 0xFFFF as
		// 65535.
		assertEquals(-2, Utils.bytetoint((byte) 0xFF, (byte) 0xFE));
		assertEquals(258, Utils.bytetoInt(new byte[] { 0x01, 0x02 }));
		assertArrayEquals(new byte[] { 0x01, 0x2C }, OprateCRC.intTobyte(300));
		assertEquals(200, OprateCRC.getUnsignedByte((byte) 200));

		long t = 1468800000L + 12345;
		byte[] b = Utils.longtobyte(t);
		assertEquals(t, Utils.bytetoLong(b[0], b[1], b[2], b[3]));
		// All ones give 4294967295 rather than -1, so the four bytes are read unsigned.
		assertEquals(0xFFFFFFFFL, Utils.bytetoLong((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF));
	}

	@Test
	public void flagBitsAreIndexedFromTheLowestBit() {
		// bit 5 (backhand) and bit 3 (empty swing)
		byte[] bits = Utils.getBooleanArray((byte) 0x28);
		// 0x28 is 00101000 in binary; element i holds bit i, so only indexes 3 and 5 are 1.
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 1, 0, 0 }, bits);
	}

	@Test
	public void hexForLogs() {
		// Each byte becomes two upper-case digits with no separator, so 0x0A becomes "0A".
		assertEquals("5F600A", Utils.printHexString(new byte[] { 0x5F, 0x60, 0x0A }));
		assertEquals("-06-43", OprateCRC.showData(new byte[] { 0x06, 0x43 }));
	}
}
