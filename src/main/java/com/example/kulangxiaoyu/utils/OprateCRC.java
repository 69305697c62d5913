/*
 * Turns a firmware file into YMODEM blocks and hands each block to the racket in BLE-sized writes.
 * readBindaryFile loads the file. The caller then asks getSOH for block 0 and for blocks 1 upward,
 * and passes each result to sendHeadData, which calls ISenddata once per slice. The caller keeps
 * the block counter: n bytes need blocks 1 to ceil(n / 128), so a 300-byte file takes blocks 1 to
 * 3.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 固件升级（YMODEM 协议）与字节转换。
 *
 * Each YMODEM block is SOH, block number, its complement, 128 data bytes and a CRC-16/XMODEM
 * (polynomial 0x1021, start 0) high byte first: 133 bytes. Block 0 carries the file name and size;
 * blocks 1.. carry the file, the last one padded with 0x1A. A block goes to the racket in 20-byte
 * writes, the size one BLE write holds.
 */
public class OprateCRC {

    private static final byte SOH = 0x01;
    private static final int BLOCK = 128;
    private static final int PACKET = 20;

    /** 发送一包数据的回调 */
    public interface ISenddata {
        void senddata(byte[] data);
    }

    /**
     * int 转两个字节，高位在前（只保留低 16 位）
     */
    public static byte[] intTobyte(int value) {
        // Example: 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int getUnsignedByte(byte b) {
        // Masking undoes sign extension: (byte) 0xF0 is -16 as a byte and 240 here.
        return b & 0xFF;
    }

    /**
     * 每个字节显示为 "-" 加两位十六进制，如 {0x06, 0x43} → "-06-43"
     */
    public static String showData(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // For a byte argument, %X adds 256 to a negative value, so -16 prints as "F0".
                sb.append('-').append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }

    /**
     * 读取升级文件，从 offset 字节开始；读取失败返回 null
     */
    public static byte[] readBindaryFile(int offset, File file, Context context) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] all = out.toByteArray();
            if (offset <= 0) {
                return all;
            }
            // Example: a 1000-byte file with offset 200 gives 800 bytes. An offset at or past the
            // end gives an empty array, so null still means only a read failure.
            if (offset >= all.length) {
                return new byte[0];
            }
            byte[] rest = new byte[all.length - offset];
            System.arraycopy(all, offset, rest, 0, rest.length);
            return rest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 第 blockIndex 个 YMODEM 数据块（133 字节）。0 为文件头：文件名、\0、文件长度（十进制）、\0；
     * 之后每块 128 字节文件内容，不足补 0x1A
     */
    public static byte[] getSOH(byte[] file, String filename, int blockIndex) {
        byte[] data = new byte[BLOCK];
        if (blockIndex == 0) {
            byte[] name = (filename == null ? "" : filename).getBytes();
            byte[] size = Integer.toString(file.length).getBytes();
            int p = 0;
            // The name stops at 126 bytes so that a zero separator and at least one size digit
            // still fit.
            for (int i = 0; i < name.length && p < BLOCK - 2; i++) {
                data[p++] = name[i];
            }
            // Skipping one index leaves the zero byte that ends the name. Example: "a.bin" and a
            // 300-byte file give "a.bin", 0, "300", then zeros.
            p++;
            // Stopping at 127 keeps the last data byte zero, which ends the size.
            for (int i = 0; i < size.length && p < BLOCK - 1; i++) {
                data[p++] = size[i];
            }
        } else {
            int start = (blockIndex - 1) * BLOCK;
            for (int i = 0; i < BLOCK; i++) {
                // Block 3 of a 300-byte file copies bytes 256 to 299 and pads the last 84 bytes.
                // An index past the end yields a block made only of padding.
                data[i] = start + i < file.length ? file[start + i] : 0x1A;
            }
        }
        byte[] block = new byte[BLOCK + 5];
        block[0] = SOH;
        // Block numbers wrap modulo 256, so block 257 goes out as 1. Its complement follows, 0xFE
        // for block 1, and the two bytes sum to 0xFF.
        block[1] = (byte) blockIndex;
        block[2] = (byte) ~blockIndex;
        System.arraycopy(data, 0, block, 3, BLOCK);
        int crc = crc16(data);
        block[BLOCK + 3] = (byte) (crc >> 8);
        block[BLOCK + 4] = (byte) crc;
        return block;
    }

    /** CRC-16/XMODEM */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Bits shifted past bit 15 never affect the bit-15 test or the low bits, so one mask
            // at the end is enough. Example: 128 zero bytes give 0.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * 把一个数据块按 20 字节一包依次交给 send
     */
    public static void sendHeadData(byte[] block, ISenddata send) {
        for (int start = 0; start < block.length; start += PACKET) {
            // A 133-byte block goes out in order as six 20-byte writes and a final 13-byte write.
            int len = Math.min(PACKET, block.length - start);
            byte[] packet = new byte[len];
            System.arraycopy(block, start, packet, 0, len);
            send.senddata(packet);
        }
    }
}
