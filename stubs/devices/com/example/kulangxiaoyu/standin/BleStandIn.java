// Stand-in for a BLE sensor, a device for tests (no rebuild of anything): the radio shared by
// RacketStandIn and FootSensorStandIn, played through Robolectric's Bluetooth shadows. It lives in
// stubs/devices, which the build compiles with the tests because those shadows are test-scope classes.
package com.example.kulangxiaoyu.standin;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A peripheral with GATT services. The app finds it through its LE scans (Robolectric only records
 * the scan callbacks, so the device calls them itself), connects with connectGatt (the shadow's
 * connection interceptor hands this device the new BluetoothGatt), discovers the services offered
 * here, enables notifications through descriptor 0x2902, and writes. Each write reaches onWrite;
 * notifications go to the app's callback on the main looper, only while enabled, in order.
 */
public abstract class BleStandIn {
	static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid("2902");
	private static final int ADVERTISING_INTERVAL = 1000;
	private static final String TAG = "BleStandIn";

	protected final BluetoothDevice device;
	protected final Handler main = new Handler(Looper.getMainLooper());
	private final int rssi;
	private final List<BluetoothGattService> services = new ArrayList<>();
	private final Set<BluetoothGattCharacteristic> notifying = new HashSet<>();
	private boolean on;
	/** The app's connection and its own callback, while connected. */
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	/** A connection the app asked for while this device was off; it completes at powerOn. */
	private BluetoothGatt pending;

	private final Runnable advertiser = new Runnable() {
		@Override
		public void run() {
			if (on && gatt == null) {
				advertise();
				main.postDelayed(this, ADVERTISING_INTERVAL);
			}
		}
	};

	protected BleStandIn(String address, String name, int rssi) {
		this.rssi = rssi;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
	}

	/**
	 * The phone's side, not the device's: Robolectric starts no service for bindService, so this
	 * creates the app's BLE services (RFStarBLEService, BluetoothLeService, BluetoothLeService1) and
	 * registers their binders, as Android would bind them.
	 */
	@SafeVarargs
	public static void serve(Application app, Class<? extends Service>... services) {
		for (Class<? extends Service> type : services) {
			Intent intent = new Intent(app, type);
			Service service = Robolectric.buildService(type, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
		}
	}

	/** The 128-bit UUID of a 16-bit one, in the Bluetooth base UUID. */
	static UUID uuid(String shortUuid) {
		return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getAddress() {
		return device.getAddress();
	}

	public boolean isConnected() {
		return gatt != null;
	}

	/**
	 * Switches the device on: it advertises now and every second while no app is connected, and a
	 * connection the app started while it was off completes.
	 */
	public void powerOn() {
		on = true;
		if (pending != null) {
			BluetoothGatt waiting = pending;
			pending = null;
			main.post(() -> shadowOf(waiting).notifyConnection(device.getAddress()));
		}
		main.removeCallbacks(advertiser);
		main.post(advertiser);
	}

	/** Switches the device off: it stops advertising and the app's connection drops. */
	public void powerOff() {
		on = false;
		main.removeCallbacks(advertiser);
		drop();
	}

	/** One advertising packet, seen now by every LE scan the app has running. */
	public void advertise() {
		byte[] record = scanRecord();
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, rssi, record);
		}
	}

	/** The advertising data: AD structures (length, type, data), as Android reports them. */
	protected abstract byte[] scanRecord();

	/**
	 * Advertising data as these sensors send it: the flags (LE general discoverable, no BR/EDR),
	 * the manufacturer data given, then the complete local name (none when name is null).
	 */
	protected static byte[] scanRecord(String name, byte... manufacturerData) {
		ByteBuffer record = ByteBuffer.allocate(62);
		record.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
		record.put((byte) (manufacturerData.length + 1)).put((byte) 0xFF).put(manufacturerData);
		if (name != null) {
			byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
			record.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
		}
		return record.array();
	}

	/** The app wrote value into characteristic (one of this device's). */
	protected abstract void onWrite(BluetoothGattCharacteristic characteristic, byte[] value);

	/** The connection ended, from either side. */
	protected void onDisconnected() {
	}

	protected BluetoothGattService addService(String shortUuid) {
		BluetoothGattService service = new BluetoothGattService(uuid(shortUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		services.add(service);
		return service;
	}

	protected BluetoothGattCharacteristic addCharacteristic(BluetoothGattService service, String shortUuid, int properties) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(shortUuid), properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		}
		service.addCharacteristic(characteristic);
		return characteristic;
	}

	/** Sends a notification; it is lost if the app is not connected or has not enabled them. */
	protected void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
		main.post(() -> {
			if (gatt == null || !notifying.contains(characteristic)) {
				Log.w(TAG, "notification not delivered: " + Arrays.toString(value));
				return;
			}
			characteristic.setValue(value);
			app.onCharacteristicChanged(gatt, characteristic, value);
		});
	}

	/** The device ends the connection (restart, reset, power off). */
	protected void drop() {
		BluetoothGatt connected = gatt;
		if (connected == null) {
			return;
		}
		disconnected();
		shadowOf(connected).notifyDisconnection(device.getAddress());
	}

	private void disconnected() {
		gatt = null;
		app = null;
		notifying.clear();
		onDisconnected();
		if (on) {
			main.removeCallbacks(advertiser);
			main.postDelayed(advertiser, ADVERTISING_INTERVAL);
		}
	}

	private void onNewGattConnection(BluetoothGatt newGatt) {
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		shadow.setGattCallback(new Radio(newGatt, shadow.getGattCallback()));
		for (BluetoothGattService service : services) {
			shadow.addDiscoverableService(service);
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
					shadow.allowCharacteristicNotification(characteristic);
				}
			}
		}
		if (on) {
			main.post(() -> shadow.notifyConnection(device.getAddress()));
		} else {
			pending = newGatt;
		}
	}

	/** Sits between the shadow and the app's callback of one connection, to see what the app does. */
	private class Radio extends BluetoothGattCallback {
		private final BluetoothGatt own;
		private final BluetoothGattCallback appCallback;

		Radio(BluetoothGatt own, BluetoothGattCallback appCallback) {
			this.own = own;
			this.appCallback = appCallback;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				if (!on) {
					// Out of reach: the attempt waits, as a direct connection does.
					pending = own;
					return;
				}
				gatt = own;
				app = appCallback;
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == own) {
				disconnected();
			}
			appCallback.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			appCallback.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
			appCallback.onCharacteristicRead(g, characteristic, value, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			byte[] value = characteristic.getValue();
			appCallback.onCharacteristicWrite(g, characteristic, status);
			if (gatt == own && value != null) {
				onWrite(characteristic, Arrays.copyOf(value, value.length));
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			if (CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
				if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
					notifying.add(descriptor.getCharacteristic());
				} else {
					notifying.remove(descriptor.getCharacteristic());
				}
			}
			appCallback.onDescriptorWrite(g, descriptor, status);
		}
	}
}
