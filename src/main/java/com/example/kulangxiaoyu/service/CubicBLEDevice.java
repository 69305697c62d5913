/*
 * Adds lookup by short UUID on top of BLEDevice. discoverCharacteristicsFromService maps
 * "service/characteristic" keys to the GATT characteristics. The write, read and notification
 * helpers resolve their pair through findCharacteristic before calling the base methods. Discovery
 * also runs lazily from findCharacteristic whenever the map is still empty.
 */
package com.example.kulangxiaoyu.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 球拍传感器的连接对象。服务和特征用16位短UUID指定（如 "1000"/"2000"、"ffe0"/"ffe4"），
 * 即完整UUID "0000xxxx-0000-1000-8000-00805f9b34fb" 中的 xxxx
 */
public class CubicBLEDevice extends BLEDevice {
	/** 服务短UUID + "/" + 特征短UUID 对应的特征，发现服务后填入 */
	private Map<String, BluetoothGattCharacteristic> characteristics = new HashMap<String, BluetoothGattCharacteristic>();

	public CubicBLEDevice(Context context, BluetoothDevice bluetoothDevice) {
		super(context, bluetoothDevice);
	}

	/**
	 * 发现服务后记下每个服务的特征，之后按短UUID查找
	 */
	@Override
	protected void discoverCharacteristicsFromService() {
		if (bleService == null) {
			return;
		}
		List<BluetoothGattService> services = getBLEGattServices();
		if (services == null) {
			return;
		}
		// Clearing first drops the characteristics of earlier services, so the map matches the
		// current discovery.
		characteristics.clear();
		for (BluetoothGattService service : services) {
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				// UUID.toString is lowercase, so the keys are too; findCharacteristic lowercases
				// its arguments to match, so "FFE0","FFE4" looks up "ffe0/ffe4".
				characteristics.put(shortUuid(service.getUuid()) + "/" + shortUuid(characteristic.getUuid()), characteristic);
			}
		}
		Log.d("App.TAG", "characteristics found: " + characteristics.keySet());
	}

	/**
	 * 向指定服务的特征写入数据
	 * 
	 * @param serviceUUID
	 *            ：服务短UUID，如 "1000"
	 * @param characteristicUUID
	 *            ：特征短UUID，如 "2000"
	 * @param value
	 *            ：要写入的数据
	 */
	public void writeValue(String serviceUUID, String characteristicUUID, byte[] value) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID, characteristicUUID);
		// An unknown pair or an unbound service writes nothing.
		if (characteristic != null) {
			characteristic.setValue(value);
			writeValue(characteristic);
		}
	}

	/**
	 * 读取指定服务的特征，结果在 ACTION_DATA_AVAILABLE 广播中返回
	 */
	public void readValue(String serviceUUID, String characteristicUUID) {
		readValue(findCharacteristic(serviceUUID, characteristicUUID));
	}

	/**
	 * 开启或关闭指定特征的通知
	 */
	public void setNotification(String serviceUUID, String characteristicUUID, boolean enabled) {
		setCharacteristicNotification(findCharacteristic(serviceUUID, characteristicUUID), enabled);
	}

	/**
	 * 服务未绑定或服务还没发现时返回null，调用方什么也不做
	 */
	private BluetoothGattCharacteristic findCharacteristic(String serviceUUID, String characteristicUUID) {
		if (bleService == null) {
			return null;
		}
		// An empty map is retried on every lookup until discovery finds something.
		if (characteristics.isEmpty()) {
			discoverCharacteristicsFromService();
		}
		return characteristics.get(serviceUUID.toLowerCase() + "/" + characteristicUUID.toLowerCase());
	}

	private static String shortUuid(UUID uuid) {
		// Takes characters 4 to 7 of the canonical form; for example,
		// "0000ffe4-0000-1000-8000-00805f9b34fb" gives "ffe4".
		return uuid.toString().substring(4, 8);
	}
}
