package com.example.kulangxiaoyu.step.utils;

import com.example.kulangxiaoyu.utils.Utils;

/**
 * 步伐训练传感器的指令：与球拍相同的 20 字节帧 5F 60 + 命令与参数 + 校验和
 */
public class DataUtils {

    /** 如 (0x60, 位置, 0)：5F 60 60 位置 00 … 校验和 */
    public static byte[] getDataToSend(byte... data) {
        return Utils.getDataToSend(data, 20);
    }

    /** 无符号字节值 0~255 */
    public static int getIntByByte(byte b) {
        return b & 0xFF;
    }
}
