/*
 * Checks the firmware blocks built by OprateCRC: the CRC variant, the 133-byte layout of the
 * header block and of data blocks, and how sendHeadData splits a block into packets for its
 * callback.
 */
package com.example.kulangxiaoyu.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Firmware blocks (YMODEM) as DeviceUpdateActivity sends them. */
public class OprateCRCTest {

	@Test
	public void crcIsXmodem() {
		// 0x31C3 is the standard check value of CRC-16/XMODEM for "123456789".
		assertEquals(0x31C3, OprateCRC.crc16("123456789".getBytes()));
		assertEquals(0, OprateCRC.crc16(new byte[128]));
	}

	@Test
	public void headerAndDataBlocks() {
		byte[] file = new byte[200];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		// Index 0 is the header: SOH, block number 0, its complement 0xFF, then the name, a NUL
		// and the size in decimal text; 3 + 128 + 2 = 133.
		byte[] head = OprateCRC.getSOH(file, "fw.bin", 0);
		assertEquals(133, head.length);
		assertEquals(0x01, head[0]);
		assertEquals(0x00, head[1]);
		assertEquals((byte) 0xFF, head[2]);
		assertEquals("fw.bin", new String(head, 3, 6));
		assertEquals(0, head[9]);
		assertEquals("200", new String(head, 10, 3));

		// Block n carries the file from byte (n - 1) × 128, so block 2 holds bytes 128 to 199,
		// which is 72 bytes, and 0x1A fills the rest.
		byte[] second = OprateCRC.getSOH(file, "fw.bin", 2);
		assertEquals(2, second[1]);
		assertEquals((byte) 0xFD, second[2]);
		assertEquals((byte) 128, second[3]);
		assertEquals((byte) 199, second[3 + 71]);
		assertEquals(0x1A, second[3 + 72]);
		byte[] data = new byte[128];
		System.arraycopy(second, 3, data, 0, 128);
		int crc = OprateCRC.crc16(data);
		// The CRC covers only the 128 data bytes and is stored high byte first.
		assertEquals((byte) (crc >> 8), second[131]);
		assertEquals((byte) crc, second[132]);
	}

	@Test
	public void blockGoesOutInTwentyBytePackets() {
		final List<byte[]> sent = new ArrayList<byte[]>();
		OprateCRC.sendHeadData(OprateCRC.getSOH(new byte[10], "a", 1), new OprateCRC.ISenddata() {
			@Override
			public void senddata(byte[] data) {
				sent.add(data);
			}
		});
		// 133 = 6 × 20 + 13, so seven packets, and the last is 13 bytes long.
		assertEquals(7, sent.size());
		assertEquals(20, sent.get(0).length);
		assertEquals(13, sent.get(6).length);
	}
}
