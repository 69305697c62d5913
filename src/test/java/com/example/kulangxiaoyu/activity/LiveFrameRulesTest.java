/*
 * Builds the live screen and hands it 20-byte 0A frames through its onReceive, as the BLE layer
 * would, then reads the text views. swing places each value at its documented offset and ends with
 * Utils.sumCheck over the first 19 bytes. receive runs the main looper for 2 s of the phone's
 * time, so the screen's updates and 0.3 s voice clips finish before any assertion. One test
 * follows three swings' numbers and hand shares; the other checks that a bad sum or another
 * command shows nothing.
 */
package com.example.kulangxiaoyu.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-time swing frame 0A as the live screen reads it: type (byte 3), speed (4-5), strength
 * in tenths (6-7), angle (8-9), underhand (15) and backhand (16), last byte the low 8 bits of the
 * sum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LiveFrameRulesTest {
	private RealTimeActivity_20160425 live;

	@Before
	public void liveScreen() {
		// the phone plays each voice clip for 0.3 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// setup takes the screen through create, start and resume, ready for frames.
		live = Robolectric.buildActivity(RealTimeActivity_20160425.class).setup().get();
	}

	@Test
	public void eachSwingShowsItsNumbersAndTheHandShares() {
		receive(swing(4, 186, 257, 35, 0, 0));
		assertEquals("186", text(R.id.speed_num));
		// Strength is in tenths and shown whole: 257 reads 25, and 84 later reads 8.
		assertEquals("25", text(R.id.strong_num));
		assertEquals("35", text(R.id.deg_num));
		receive(swing(7, 121, 150, 42, 0, 1));
		// After this third swing, one of three is backhand and one underhand.
		receive(swing(6, 93, 84, 61, 1, 0));
		assertEquals("93", text(R.id.speed_num));
		assertEquals("8", text(R.id.strong_num));
		assertEquals("61", text(R.id.deg_num));
		assertEquals(live.getString(R.string.frag_sportmain_lift), text(R.id.type_qiu));
		// Two forehand swings of three show as 66 and the one backhand as 33, so the shares are
		// cut, not rounded.
		assertEquals("正手66", text(R.id.just));
		assertEquals("反手33", text(R.id.unjust));
		assertEquals("上手66", text(R.id.uphand));
		assertEquals("下手33", text(R.id.downhand));
		assertEquals(live.getString(R.string.real_time_totles_text2) + " 3 " + live.getString(R.string.frag_sportmain_unit),
				text(R.id.swing_totle_times));
	}

	@Test
	public void framesWithAWrongSumOrAnotherCommandAreNotSwings() {
		byte[] corrupt = swing(4, 186, 257, 35, 0, 0);
		// The sum is off by one, so the frame is not taken as a swing.
		corrupt[19]--;
		receive(corrupt);
		byte[] other = swing(4, 186, 257, 35, 0, 0);
		other[2] = 0x0B;
		// The sum is recomputed after the command byte changes, so the command is the only fault.
		other[19] = Utils.sumCheck(Arrays.copyOf(other, 19));
		receive(other);
		assertEquals("", text(R.id.speed_num));
		assertEquals("", text(R.id.swing_totle_times));
	}

	private static byte[] swing(int type, int speed, int strength, int angle, int underhand, int backhand) {
		// Bytes not set below stay zero.
		byte[] f = new byte[20];
		f[0] = 0x5F;
		f[1] = 0x60;
		f[2] = 0x0A;
		f[3] = (byte) type;
		f[4] = (byte) (speed >> 8);
		f[5] = (byte) speed;
		f[6] = (byte) (strength >> 8);
		f[7] = (byte) strength;
		f[8] = (byte) (angle >> 8);
		f[9] = (byte) angle;
		f[15] = (byte) underhand;
		f[16] = (byte) backhand;
		// The last byte is the checksum over bytes 0 to 18.
		f[19] = Utils.sumCheck(Arrays.copyOf(f, 19));
		return f;
	}

	/** A notification from the racket, as the BLE device hands it to the screen. */
	private void receive(byte[] frame) {
		Intent intent = new Intent("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE");
		// The characteristic uuid is the constant set inside the standard Bluetooth base uuid
		// form.
		intent.putExtra("com.rfstar.kevin.service.characteristic", "0000" + MyConstants.CUUID_NOTIFE1 + "-0000-1000-8000-00805f9b34fb");
		intent.putExtra("com.rfstar.kevin.service.EXTRA_DATA", frame);
		live.onReceive(live, intent, MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE);
		// Two seconds covers the screen's updates and the 0.3 s clips set in liveScreen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}
}
