// Stand-in for one sensor of the footwork module, a device for tests (no rebuild of anything): it
// takes targets from the app and reports when the foot reaches and leaves them.
package com.example.kulangxiaoyu.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

/**
 * One footwork sensor on a BLE radio (see BleStandIn); the module has two, and the app connects
 * both through com.xx.blelibrary. How a test uses them:
 * <pre>
 * FootSensorStandIn left = new FootSensorStandIn("D0:11:22:33:44:01", "Step-L");
 * FootSensorStandIn right = new FootSensorStandIn("D0:11:22:33:44:02", "Step-R");
 * left.powerOn(); right.powerOn();    // the app's scan (BleManager) lists both
 * ... after the app sent a target, advance the clock, then:
 * left.hit(); left.leave(); right.hit(); right.leave();
 * </pre>
 * It advertises manufacturer data 0D FF '0' 'p' (product "p0" byte-swapped, what
 * BleConfig.matchProduct accepts) and offers service 1000 (write 2000, notify 3000) and the
 * battery service 180f (2a19). Frames are those of the racket (RacketStandIn): 5F 60 60 target
 * sets the target (1-8) and restarts the sensor's timer; 5F 60 61 (the interval) and the target
 * are answered with status 0 (5F 60 CMD 00). A hit is reported as 5F 60 60 01 tt tt and a leave as
 * 5F 60 60 02 tt tt, tt the milliseconds since the target was set; after a leave the sensor
 * waits for the next target.
 */
public class FootSensorStandIn extends BleStandIn {
	private static final String TAG = "FootSensorStandIn";
	private static final int STATUS_HIT = 1, STATUS_LEFT = 2;

	private final BluetoothGattCharacteristic write;
	private final BluetoothGattCharacteristic notify;
	private final String name;
	private int target;
	private long targetAt;

	public FootSensorStandIn(String address, String name) {
		super(address, name, -60);
		this.name = name;
		BluetoothGattService service = addService("1000");
		write = addCharacteristic(service, "2000",
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
		notify = addCharacteristic(service, "3000", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		addCharacteristic(addService("180f"), "2a19", BluetoothGattCharacteristic.PROPERTY_READ).setValue(new byte[]{90});
	}

	/** The foot reached the target; false if no target is set. */
	public boolean hit() {
		return report(STATUS_HIT);
	}

	/** The foot left the target, which ends the round for this sensor; false if no target is set. */
	public boolean leave() {
		boolean reported = report(STATUS_LEFT);
		target = 0;
		return reported;
	}

	/** The target last set by the app, 1-8, or 0 when waiting for one. */
	public int getTarget() {
		return target;
	}

	private boolean report(int status) {
		if (target == 0) {
			return false;
		}
		int elapsed = (int) Math.min(0xFFFF, SystemClock.uptimeMillis() - targetAt);
		notify(notify, RacketStandIn.frame(0x60, status, elapsed >> 8, elapsed));
		return true;
	}

	@Override
	protected byte[] scanRecord() {
		// manufacturer data: product "p0" byte-swapped, then ten bytes
		return scanRecord(name, Arrays.copyOf(new byte[] {'0', 'p'}, 12));
	}

	@Override
	protected void onDisconnected() {
		target = 0;
	}

	@Override
	protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] f) {
		if (characteristic != write) {
			return;
		}
		if (f.length < 4 || f[0] != 0x5F || f[1] != 0x60 || !RacketStandIn.sumOk(f)) {
			Log.w(TAG, "frame ignored: " + Arrays.toString(f));
			return;
		}
		int cmd = f[2] & 0xFF;
		if (cmd == 0x60) {
			target = f[3];
			targetAt = SystemClock.uptimeMillis();
		}
		notify(notify, RacketStandIn.frame(cmd, 0));
	}
}
