/*
 * Process-wide Bluetooth LE settings held in static fields: the service and characteristic UUIDs
 * used for write, read and notify, the message codes that the connection services send to
 * BleManager's handlers, the connect and scan timeouts, and a filter for scan records. The UUID
 * fields stay null until the matching setter is called. The message codes are the `what` values
 * that BleManager switches on.
 */
package com.xx.blelibrary.blelibrary;

import android.text.TextUtils;

import java.util.UUID;

public class BleConfig {
    /**
     * Static and mutable, so a value set here is seen by every reader in the process until a
     * setter replaces it.
     */
    public static UUID UUID_WRITE_SERVICE;
    public static UUID UUID_WRITE_CHARACTERISTIC;
    public static UUID UUID_READ_SERVICE;
    public static UUID UUID_READ_CHARACTERISTIC;
    public static UUID UUID_NOTIFY__SERVICE;
    public static UUID UUID_NOTIFY_CHARACTERISTIC;

    public static final byte[] BROADCAST_SPECIFIC_PRODUCT = {0x54, 0x52, 0x00, 0x01};
    public static final int BLE_GAP_AD_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;
    public static final String MacKey = "MAC";
    /**
     * Short text forms of service and characteristic IDs; no shown code passes them to the setters
     * below.
     */
    public static String UUID_WRITESERVICE = "1000";
    public static String UUID_CHARWRITE = "2000";
    public static String UUID_CHARNOTFIY = "3000";
    public static String UUID_READSERVICE = "180f";
    public static String UUID_CHARREAD = "2a19";


    /**
     * Message `what` codes; each sender and BleManager's handlers must agree on them, and they
     * must stay distinct for the switch to pick the right callback.
     */
    public static final int CONNECTING = 2504;
    public static final int DISCONNECT = 2503;
    public static final int CONNECTED = 2505;
    public static final int ConnectionChanged = 2511;
    public static final int ServicesDiscovered = 2512;
    public static final int Read = 2513;
    public static final int Write = 2514;
    public static final int Changed = 2515;
    public static final int DescriptorWriter = 2516;
    public static final int DescriptorRead = 2517;
    public static final int ConnectTimeOut = 2518;
    public static final int BluetoothDone = 2519;
    public static final int Reconnecting = 2520;
    /**
     * Both values are in milliseconds: a 10 000 ms connect timeout and a 20 000 ms scan window,
     * which scanLeDevice uses to schedule its automatic stop.
     */
    public static final int CONNECT_TIME_OUT = 10 * 1000;
    public static final int SCAN_PERIOD = 20 * 1000;

    /**
     * A null or empty string returns early and keeps the earlier value. Text that is not a valid
     * UUID makes UUID.fromString throw IllegalArgumentException, and the field is left unchanged.
     * The other five setters follow the same pattern.
     */
    public static void setUuidWriteServiceText(String uuidWriteServiceText) {
        if (TextUtils.isEmpty(uuidWriteServiceText)) {
            return;
        }
        UUID_WRITE_SERVICE = UUID.fromString(uuidWriteServiceText);
    }

    public static void setUuidWriteCharacteristicText(String uuidWriteCharacteristicText) {
        if (TextUtils.isEmpty(uuidWriteCharacteristicText)) {
            return;
        }
        UUID_WRITE_CHARACTERISTIC = UUID.fromString(uuidWriteCharacteristicText);
    }

    public static void setUuidReadServiceText(String uuidReadServiceText) {
        if (TextUtils.isEmpty(uuidReadServiceText)) {
            return;
        }
        UUID_READ_SERVICE = UUID.fromString(uuidReadServiceText);
    }

    public static void setUuidReadCharacteristicText(String uuidReadCharacteristicText) {
        if (TextUtils.isEmpty(uuidReadCharacteristicText)) {
            return;
        }
        UUID_READ_CHARACTERISTIC = UUID.fromString(uuidReadCharacteristicText);
    }

    public static void setUuidNotifyCharacteristicText(String uuidNotifyCharacteristicText) {
        if (TextUtils.isEmpty(uuidNotifyCharacteristicText)) {
            return;
        }
        UUID_NOTIFY_CHARACTERISTIC = UUID.fromString(uuidNotifyCharacteristicText);
    }

    public static void setUuidNotifyText(String uuidNotifyText) {
        if (TextUtils.isEmpty(uuidNotifyText)) {
            return;
        }
        UUID_NOTIFY__SERVICE = UUID.fromString(uuidNotifyText);
    }


    public static UUID getUuidWriteService() {
        return UUID_WRITE_SERVICE;
    }

    public static UUID getUuidWriteCharacteristic() {
        return UUID_WRITE_CHARACTERISTIC;
    }

    public static UUID getUuidReadService() {
        return UUID_READ_SERVICE;
    }

    public static UUID getUuidReadCharacteristic() {
        return UUID_READ_CHARACTERISTIC;
    }

    public static UUID getUuidNotifyService() {
        return UUID_NOTIFY__SERVICE;
    }

    public static UUID getUuidNotifyCharacteristic() {
        return UUID_NOTIFY_CHARACTERISTIC;
    }


    /**
     * Scans the whole record for a byte equal to 0xFF. A match counts only if the byte just before
     * it is 0x0D and the two bytes after it, read in reverse order, spell "p0". The method returns
     * true at the first such match, and false for a null or empty record.
     */
    public static boolean matchProduct(byte[] scanRecord) {
        if (scanRecord == null || scanRecord.length <= 0) {
            return false;
        }

        for (int i = 0; i < scanRecord.length; i++) {
            // 检测广播包中厂商私有数据特征
            if (scanRecord[i] == (byte) BLE_GAP_AD_TYPE_MANUFACTURER_SPECIFIC_DATA) {// 厂商数据AD type
                // i < 1 means there is no byte before the AD type, and i + 2 >= length means the
                // two ID bytes would run past the end. Skipping both cases keeps the array reads
                // in bounds. A 0xFF found in the last two bytes is ignored.
                if (i < 1 || i + 2 >= scanRecord.length) {
                    continue;
                }
                if (scanRecord[i - 1] != (byte) 0x0D) {
                    continue;
                }
                // product id is stored byte-reversed after the AD type
                byte[] reverseData = new byte[]{
                        scanRecord[i + 2], scanRecord[i + 1]
                };
                // Uses the platform default charset. For example, bytes '0' at i+1 and 'p' at i+2
                // become "p0" and match, while 'p','0' in that order become "0p" and are rejected.
                String productId = new String(reverseData);
                if ("p0".equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }



}
