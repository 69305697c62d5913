// Stand-in for the racket sensor, a device for tests (no rebuild of anything): it keeps the swings
// handed to it and answers the app's 5F 60 frames by the rules the app's own parsers show.
package com.example.kulangxiaoyu.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The racket sensor on a BLE radio (see BleStandIn). How a test uses it:
 * <pre>
 * RacketStandIn racket = new RacketStandIn("C4:BE:84:11:22:33", "KL-Racket");
 * racket.powerOn();                   // advertises while unconnected; the app's scan finds it
 * racket.swing(4, 180, 257, 35);      // a forehand overhand smash at the racket's time now
 * racket.swingAt(racket.deviceTime() - 86400, 7, 90, 120, 20);   // a clear yesterday
 * </pre>
 * It advertises its name and manufacturer data 07 FF holding its PID byte-swapped (the scan code
 * reads the two bytes after FF in reverse). The PID also picks the GATT layout as the app's
 * swichDevice does: PIDs starting with A or N offer service 1000 with write 2000 and notify 3000;
 * others (KU, M*) offer ffe5/ffe9 to write, ffe0/ffe4 to notify and ff90/ff93 to read. The default
 * PID "A1" gets the same UUIDs on every connect path of the app, and is listed in the app's
 * pid_array resource.
 * <p>
 * Frames are 20 bytes, 5F 60 CMD, big-endian numbers, last byte the low 8 bits of the sum of the
 * others; a frame with another header or a wrong sum is ignored. Every accepted frame is answered,
 * as the app's resend rule expects:
 * 02 t t t t sets the clock (local seconds) → 02 00;
 * 03 02 → 03 02, then for each of the last 10 days (today first) 07 and 08, then 20 00 twice;
 * 03 03 starts real-time mode → 03 03, then each swing is also sent at once as 0A;
 * B0 starts the trajectory mode → B0 00, then each swing is also sent at once as 23 00, B2 (the
 * swing and its curve's size), its curve as B3 points and 24 00; B3 01 n i1..in asks for points
 * again → those B3 points and 24 00; B1 ends the mode → B1 00;
 * D0 starts the swing check → D0 00, then each checked swing (checkSwing) is sent as D1 (its
 * number of samples, speed, force, arc), one 61 frame per sample (bytes 2-5 the orientation
 * quaternion in hundredths, 8-9 the z acceleration, 18 the sample's index) and 62; D2 i asks for
 * sample i again → that 61 frame and 62; D3 acknowledges → D3 00; D4 ends the check → D4 00;
 * 04 k ss ss [nn nn] (day k of the last summary, from index s, n frames or all) → 04 k count,
 * the day's hits as 05 frames, then 22 00 twice;
 * 28 → 28 battery; 30 → 30 01 and six ASCII characters of the version;
 * A2 name(16) → renames and echoes; A5 a → echoes, 1 powers off (the connection drops and it
 * stops advertising), 4 clears the swings, 5 clears and resets, 2, 3 and 5 restart (the
 * connection drops); D5 00 14, the handshake the device screen sends only to NH rackets, → D5 00
 * 14 from an NH racket (others don't know it and stay silent); any other → echo of CMD and its
 * first byte.
 */
public class RacketStandIn extends BleStandIn {
	public static final String DEFAULT_PID = "A1";
	private static final String TAG = "RacketStandIn";
	private static final int DAYS_REPORTED = 10;
	/** Swings further apart than this start a new session. */
	private static final int SESSION_GAP = 120;
	/** Flag bits of frame 05 byte 15 and frame 0A byte 14, as Utils.getBooleanArray indexes them. */
	private static final int EMPTY = 1 << 3, UNDERHAND = 1 << 4, BACKHAND = 1 << 5;
	/** Points of a swing's curve in trajectory mode, and the one where the shuttle is hit. */
	private static final int CURVE_POINTS = 20, HIT_POINT = 12;

	private final String pid;
	private final String firstName;
	private final BluetoothGattCharacteristic write;
	private final BluetoothGattCharacteristic notify;
	private final List<Swing> swings = new ArrayList<>();
	/** Days (since 1970, local) of the last summary, in the order sent: key k of frame 04 is k-1. */
	private final List<Long> reportedDays = new ArrayList<>();
	private String name;
	private int battery = 85;
	private String version = "V1.0.5";
	/** The racket's clock, local seconds, as an offset from the system's Unix seconds. */
	private long clockOffset = localOffset();
	private boolean realTime;
	private final int[] received = new int[256];
	private boolean trajectory;
	private boolean checking;
	/** The samples of the last checked swing, for samples asked for again. */
	private int[][] lastCheck;
	/** The curve of the last swing sent in trajectory mode, for points asked for again. */
	private Swing lastCurve;

	public RacketStandIn(String address, String name) {
		this(address, name, DEFAULT_PID);
	}

	public RacketStandIn(String address, String name, String pid) {
		super(address, name, -55);
		this.pid = pid;
		this.name = name;
		this.firstName = name;
		int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
		if (pid.startsWith("A") || pid.startsWith("N")) {
			BluetoothGattService service = addService("1000");
			write = addCharacteristic(service, "2000", writable);
			notify = addCharacteristic(service, "3000", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		} else {
			notify = addCharacteristic(addService("ffe0"), "ffe4", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
			write = addCharacteristic(addService("ffe5"), "ffe9", writable);
			addCharacteristic(addService("ff90"), "ff93", writable | BluetoothGattCharacteristic.PROPERTY_READ)
					.setValue(new byte[]{0x00});
		}
	}

	/** A forehand overhand swing now; see the full form. */
	public void swing(int type, int speed, int strength, int angle) {
		swing(type, speed, strength, angle, false, false);
	}

	/**
	 * A swing at the racket's time now, kept for the daily summaries and, while connected, sent at
	 * once as a 0A frame in real-time mode or with its curve in trajectory mode.
	 *
	 * @param type     4 smash, 5 block, 6 lift, 7 clear, 8 drive, 9 net shot; any other is a swing
	 *                 that missed (counted as empty, no detail record)
	 * @param speed    km/h
	 * @param strength force in tenths, as the app reads it (it divides by 10)
	 * @param angle    degrees
	 */
	public void swing(int type, int speed, int strength, int angle, boolean backhand, boolean underhand) {
		Swing swing = new Swing(deviceTime(), type, speed, strength, angle, backhand, underhand);
		swings.add(swing);
		if (realTime && isConnected()) {
			send(frame0A(swing));
		}
		if (trajectory && isConnected()) {
			sendCurve(swing);
		}
	}

	/**
	 * A swing during the swing check, sent at once if the check is running and connected.
	 *
	 * @param samples  the swing's samples in order, each {q0, q1, q2, q3, az}: the racket's
	 *                 orientation quaternion in hundredths and its z acceleration
	 * @param strength force in tenths
	 * @param arc      the swing's arc in tenths of a degree
	 */
	public void checkSwing(int[][] samples, int speed, int strength, int arc) {
		if (!checking || !isConnected()) {
			return;
		}
		lastCheck = samples;
		byte[] f = frame(0xD1, samples.length);
		put16(f, 5, speed);
		put16(f, 7, strength);
		put16(f, 9, arc);
		send(seal(f));
		for (int i = 0; i < samples.length; i++) {
			send(checkSample(i));
		}
		send(checkEnd());
	}

	/** A forehand overhand swing at an earlier time of the racket's clock (local seconds). */
	public void swingAt(long time, int type, int speed, int strength, int angle) {
		swingAt(time, type, speed, strength, angle, false, false);
	}

	/** A swing at an earlier time of the racket's clock (local seconds), kept for the summaries. */
	public void swingAt(long time, int type, int speed, int strength, int angle, boolean backhand, boolean underhand) {
		swings.add(new Swing(time, type, speed, strength, angle, backhand, underhand));
	}

	/** The racket's clock: local seconds since 1970, as set by frame 02. */
	public long deviceTime() {
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	public void setBattery(int percent) {
		battery = percent;
	}

	/** Six characters, e.g. "V1.0.5". */
	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	/** Swings the racket still holds (a clear or reset empties it). */
	public int swingsKept() {
		return swings.size();
	}

	/** How many frames with this command byte the racket has accepted. */
	public int framesReceived(int cmd) {
		return received[cmd & 0xFF];
	}

	public boolean isRealTime() {
		return realTime;
	}

	public boolean isTrajectory() {
		return trajectory;
	}

	@Override
	protected byte[] scanRecord() {
		// manufacturer data: the PID byte-swapped, then four bytes of the address
		byte[] data = {(byte) pid.charAt(1), (byte) pid.charAt(0), 0, 0, 0, 0};
		String[] mac = device.getAddress().split(":");
		for (int i = 2; i < 6; i++) {
			data[i] = (byte) Integer.parseInt(mac[i], 16);
		}
		return scanRecord(name, data);
	}

	@Override
	protected void onDisconnected() {
		realTime = false;
		trajectory = false;
		checking = false;
	}

	@Override
	protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] f) {
		if (characteristic != write) {
			return;
		}
		if (f.length < 4 || f[0] != 0x5F || f[1] != 0x60 || !sumOk(f)) {
			Log.w(TAG, "frame ignored: " + Arrays.toString(f));
			return;
		}
		int cmd = f[2] & 0xFF;
		received[cmd]++;
		switch (cmd) {
		case 0x02:
			clockOffset = u32(f, 3) - System.currentTimeMillis() / 1000;
			send(frame(0x02, 0x00));
			break;
		case 0x03:
			if (f[3] == 0x02) {
				realTime = false;
				sendSummaries();
			} else {
				if (f[3] == 0x03) {
					realTime = true;
				}
				send(frame(0x03, f[3]));
			}
			break;
		case 0x04:
			sendDetails(f[3] & 0xFF, u16(f, 4), f.length >= 9 ? u16(f, 6) : 0);
			break;
		case 0x28:
			send(frame(0x28, battery >> 8, battery));
			break;
		case 0x30:
			byte[] versionFrame = frame(0x30, 0x01);
			System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, versionFrame, 4, Math.min(6, version.length()));
			send(seal(versionFrame));
			break;
		case 0xA2:
			rename(Arrays.copyOfRange(f, 3, 19));
			break;
		case 0xA5:
			deviceAction(f[3]);
			break;
		case 0xD5:
			if (pid.contains("NH")) {
				send(frame(0xD5, f[3], f[4]));
			}
			break;
		case 0xD0:
		case 0xD4:
			checking = cmd == 0xD0;
			send(frame(cmd, 0x00));
			break;
		case 0xD2:
			if (lastCheck != null && (f[3] & 0xFF) < lastCheck.length) {
				send(checkSample(f[3] & 0xFF));
				send(checkEnd());
			}
			break;
		case 0xB0:
		case 0xB1:
			trajectory = cmd == 0xB0;
			send(frame(cmd, 0x00));
			break;
		case 0xB3:
			if (f[3] == 0x01 && lastCurve != null) {
				for (int i = 0; i < Math.min(f[4], 14); i++) {
					send(curvePoint(lastCurve, f[5 + i] & 0xFF));
				}
				send(frame(0x24, 0x00));
			}
			break;
		default:
			send(frame(cmd, f[3]));
			break;
		}
	}

	private void sendSummaries() {
		long today = deviceTime() / 86400;
		reportedDays.clear();
		send(frame(0x03, 0x02));
		for (int k = 0; k < DAYS_REPORTED; k++) {
			long day = today - k;
			reportedDays.add(day);
			List<Swing> all = swingsOn(day, false);
			byte[] f07 = frame(0x07);
			put16(f07, 3, (int) day);
			put16(f07, 7, all.size());
			put16(f07, 9, activeMinutes(all));
			put16(f07, 11, sessions(all));
			send(seal(f07));
			int[] count = new int[10];
			int empty = 0;
			int maxSpeed = 0;
			for (Swing swing : all) {
				if (swing.isHit()) {
					count[swing.type]++;
					maxSpeed = Math.max(maxSpeed, swing.speed);
				} else {
					empty++;
				}
			}
			byte[] f08 = frame(0x08);
			put16(f08, 3, count[4]);
			put16(f08, 5, count[5]);
			put16(f08, 7, count[6]);
			put16(f08, 9, empty);
			put16(f08, 11, maxSpeed);
			put16(f08, 13, count[7]);
			put16(f08, 15, count[8]);
			put16(f08, 17, count[9]);
			send(seal(f08));
		}
		send(frame(0x20, 0x00));
		send(frame(0x20, 0x00));
	}

	private void sendDetails(int key, int start, int count) {
		long day = key >= 1 && key <= reportedDays.size() ? reportedDays.get(key - 1) : deviceTime() / 86400 - (key - 1);
		List<Swing> hits = swingsOn(day, true);
		send(frame(0x04, key, hits.size() >> 8, hits.size()));
		int end = count == 0 ? hits.size() : Math.min(hits.size(), start + count);
		for (int i = start; i < end; i++) {
			Swing swing = hits.get(i);
			byte[] f = frame(0x05);
			putSwing(f, swing);
			f[15] = (byte) swing.flags();
			put16(f, 17, i);
			send(seal(f));
		}
		send(frame(0x22, 0x00));
		send(frame(0x22, 0x00));
	}

	private byte[] frame0A(Swing swing) {
		byte[] f = frame(0x0A);
		putSwing(f, swing);
		f[14] = (byte) swing.flags();
		f[15] = (byte) (swing.underhand ? 1 : 0);
		f[16] = (byte) (swing.backhand ? 1 : 0);
		return seal(f);
	}

	/** Sample i of the last checked swing: 5F 61, the quaternion, the z acceleration, i. */
	private byte[] checkSample(int i) {
		int[] sample = lastCheck[i];
		byte[] f = new byte[20];
		f[0] = 0x5F;
		f[1] = 0x61;
		for (int k = 0; k < 4; k++) {
			f[2 + k] = (byte) sample[k];
		}
		put16(f, 8, sample[4]);
		f[18] = (byte) i;
		return seal(f);
	}

	private static byte[] checkEnd() {
		byte[] f = new byte[20];
		f[0] = 0x5F;
		f[1] = 0x62;
		return seal(f);
	}

	/**
	 * 23 00 opens the transfer; B2 carries the swing (bytes 3-9 as in 0A), the number of curve
	 * points (10-11, and 17 as a byte), the point where the shuttle is hit (12) and the flags (14);
	 * then the points and 24 00.
	 */
	private void sendCurve(Swing swing) {
		lastCurve = swing;
		send(frame(0x23, 0x00));
		byte[] f = frame(0xB2);
		putSwing(f, swing);
		put16(f, 10, CURVE_POINTS);
		f[12] = HIT_POINT;
		f[13] = 0;
		f[14] = (byte) swing.flags();
		f[17] = CURVE_POINTS;
		f[18] = 1;
		send(seal(f));
		for (int i = 0; i < CURVE_POINTS; i++) {
			send(curvePoint(swing, i));
		}
		send(frame(0x24, 0x00));
	}

	/**
	 * Point i of a swing's curve: speed (bytes 9-10) and force in tenths (11-12) rise to the
	 * swing's own at the hit point and fall after it; byte 17 is i.
	 */
	private static byte[] curvePoint(Swing swing, int i) {
		int distance = Math.abs(i - HIT_POINT);
		byte[] f = frame(0xB3);
		put16(f, 9, swing.speed * (HIT_POINT + 1 - Math.min(distance, HIT_POINT)) / (HIT_POINT + 1));
		put16(f, 11, swing.strength * (HIT_POINT + 1 - Math.min(distance, HIT_POINT)) / (HIT_POINT + 1));
		f[17] = (byte) i;
		return seal(f);
	}

	/** Bytes 3-13: type, speed, strength, angle, time. */
	private static void putSwing(byte[] f, Swing swing) {
		f[3] = (byte) swing.type;
		put16(f, 4, swing.speed);
		put16(f, 6, swing.strength);
		put16(f, 8, swing.angle);
		put32(f, 10, swing.time);
	}

	/** The name is the 16 bytes, space padded, that the app sent; the reply carries them back. */
	private void rename(byte[] nameBytes) {
		name = new String(nameBytes, StandardCharsets.UTF_8).trim();
		shadowOf(device).setName(name);
		byte[] f = frame(0xA2);
		System.arraycopy(nameBytes, 0, f, 3, nameBytes.length);
		send(seal(f));
	}

	/** 1 power off, 2 restart, 3 restart and forget, 4 clear the records, 5 factory reset. */
	private void deviceAction(byte action) {
		send(frame(0xA5, action));
		if (action == 1) {
			main.postDelayed(this::powerOff, 500);
		}
		if (action == 4 || action == 5) {
			swings.clear();
			reportedDays.clear();
		}
		if (action == 5) {
			name = firstName;
			shadowOf(device).setName(name);
			clockOffset = localOffset();
		}
		if (action == 2 || action == 3 || action == 5) {
			main.postDelayed(this::drop, 500);
		}
	}

	private void send(byte[] frame) {
		notify(notify, frame);
	}

	/** The day's swings in time order; hits only (types 4-9) if hitsOnly. */
	private List<Swing> swingsOn(long day, boolean hitsOnly) {
		List<Swing> result = new ArrayList<>();
		for (Swing swing : swings) {
			if (swing.time / 86400 == day && (!hitsOnly || swing.isHit())) {
				result.add(swing);
			}
		}
		result.sort((a, b) -> Long.compare(a.time, b.time));
		return result;
	}

	/** Minutes of the day that hold at least one swing. */
	private static int activeMinutes(List<Swing> sorted) {
		int minutes = 0;
		long last = -1;
		for (Swing swing : sorted) {
			if (swing.time / 60 != last) {
				minutes++;
				last = swing.time / 60;
			}
		}
		return minutes;
	}

	private static int sessions(List<Swing> sorted) {
		int sessions = 0;
		long previous = Long.MIN_VALUE;
		for (Swing swing : sorted) {
			if (sessions == 0 || swing.time - previous > SESSION_GAP) {
				sessions++;
			}
			previous = swing.time;
		}
		return sessions;
	}

	private static long localOffset() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/** A 20-byte frame 5F 60 cmd with the given bytes from index 3, sealed. */
	public static byte[] frame(int cmd, int... bytes) {
		byte[] f = new byte[20];
		f[0] = 0x5F;
		f[1] = 0x60;
		f[2] = (byte) cmd;
		for (int i = 0; i < bytes.length; i++) {
			f[3 + i] = (byte) bytes[i];
		}
		return seal(f);
	}

	/** Sets the last byte to the low 8 bits of the sum of the others. */
	static byte[] seal(byte[] f) {
		int sum = 0;
		for (int i = 0; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		f[f.length - 1] = (byte) sum;
		return f;
	}

	static boolean sumOk(byte[] f) {
		int sum = 0;
		for (int i = 0; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		return (byte) sum == f[f.length - 1];
	}

	static void put16(byte[] f, int at, int value) {
		f[at] = (byte) (value >> 8);
		f[at + 1] = (byte) value;
	}

	static int u16(byte[] f, int at) {
		return (f[at] & 0xFF) << 8 | f[at + 1] & 0xFF;
	}

	private static void put32(byte[] f, int at, long value) {
		put16(f, at, (int) (value >> 16));
		put16(f, at + 2, (int) value);
	}

	private static long u32(byte[] f, int at) {
		return (long) u16(f, at) << 16 | u16(f, at + 2);
	}

	private static final class Swing {
		final long time;
		final int type, speed, strength, angle;
		final boolean backhand, underhand;

		Swing(long time, int type, int speed, int strength, int angle, boolean backhand, boolean underhand) {
			this.time = time;
			this.type = type;
			this.speed = speed;
			this.strength = strength;
			this.angle = angle;
			this.backhand = backhand;
			this.underhand = underhand;
		}

		boolean isHit() {
			return type >= 4 && type <= 9;
		}

		int flags() {
			return (isHit() ? 0 : EMPTY) | (underhand ? UNDERHAND : 0) | (backhand ? BACKHAND : 0);
		}
	}
}
