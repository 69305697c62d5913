package com.example.kulangxiaoyu;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.kulangxiaoyu.activity.DeviceUpdateActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.UpdateDeviceActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.dialog.DeviceUpdateDialog;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

import static com.example.kulangxiaoyu.RacketSteps.idleUntil;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware update. From the home screen: after a sync the racket's version (30 01) is compared
 * with the server's; an older one brings the prompt, the file is downloaded and DfuService is
 * started with it, and the screen follows the service's broadcasts. From the device screen: the
 * version read on connecting brings the prompt only when the server has a newer one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FirmwareUpdateTest {
	/**
	 * Set again before each test and shared by the assertions for broadcasts, string resources,
	 * preferences and started services.
	 */
	private Application app;
	private ActivityController<MainActivity> home;
	/**
	 * Only connectedOnTheDeviceScreen fills this; syncedWith keeps its device screen in a local,
	 * since it goes back home from it.
	 */
	private ActivityController<DeviceCotroller20160729> device;

	@Before
	public void signedInUser() throws Exception {
		app = RacketSteps.phone();
		// The nanoTime suffix makes each test's address differ within the one JVM that runs them
		// all.
		RacketSteps.newUserSignedIn(app, "firmware" + System.nanoTime() + "@example.com");
	}

	@After
	public void closeScreens() {
		// Either controller stays null when the test never opened that screen, hence the checks;
		// the device screen, opened from home, is closed first.
		if (device != null) {
			device.pause().stop().destroy();
		}
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	@Test
	public void anOlderRacketIsUpdatedWithTheServersFirmware() throws Exception {
		syncedWith(new RacketStandIn("C4:BE:84:14:00:01", "KL-Racket", "A1"), "V1.0.5");
		// The prompt comes only after the sync has stored the racket's version, so this polls
		// until the latest dialog is both present and showing.
		assertTrue("prompt", idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent update = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());
		// V1.0.5 on the racket against 2.1.3 here is what made the prompt appear.
		assertEquals("2.1.3", update.getStringExtra("version"));

		// setup() brings the screen to resumed; from there it downloads the file and starts
		// DfuService, which the next line polls for.
		ActivityController<UpdateDeviceActivity> screen = Robolectric.buildActivity(UpdateDeviceActivity.class, update).setup();
		assertTrue("DFU started", idleUntil(() -> dfuStart() != null, 30));
		Intent dfu = dfuStart();
		assertEquals("C4:BE:84:14:00:01", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
		File firmware = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
		assertEquals("standin firmware racket_2.1.3.zip\n", new String(Files.readAllBytes(firmware.toPath()), StandardCharsets.UTF_8));

		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
		// The progress broadcast the update screen listens for, with 42 as the percentage it
		// should print.
		broadcasts.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 42));
		// A condition that is never true simply runs the looper for the whole span, so the
		// receiver gets to handle the broadcast.
		idleUntil(() -> false, 1);
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("42", ((TextView) popup.findViewById(R.id.tv_progress)).getText().toString());
		// while it updates, the start and later buttons are gone
		assertFalse(popup.findViewById(R.id.bt_sure).isShown() || popup.findViewById(R.id.bt_nexttime).isShown());
		// PROGRESS_COMPLETED is the end signal: the screen should show the completion title, set
		// result code 100 and finish.
		broadcasts.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
		assertTrue("done", idleUntil(() -> screen.get().isFinishing(), 5));
		assertEquals("固件升级完成", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(100, shadowOf(screen.get()).getResultCode());
		screen.pause().stop().destroy();
		// the screen that is gone starts the service no more
		long starts = dfuStarts();
		// Moves time well past the destroy; an unchanged count shows nothing restarted the service
		// afterwards.
		SportSteps.run(6000);
		assertEquals(starts, dfuStarts());
	}

	@Test
	public void theDeviceScreenPromptsAnOlderRacketAndDownloadsTheFirmware() throws Exception {
		connectedOnTheDeviceScreen(new RacketStandIn("C4:BE:84:14:00:02", "KL-Racket", "N1"), "V1.0.5");
		assertTrue("prompt", idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeviceUpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10));
		// This dialog's confirm button is tv_confirm, not the home prompt's btn_confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Intent update = shadowOf(device.get()).getNextStartedActivity();
		assertEquals(DeviceUpdateActivity.class.getName(), update.getComponent().getClassName());

		ActivityController<DeviceUpdateActivity> screen = Robolectric.buildActivity(DeviceUpdateActivity.class, update).setup();
		// The prepare text in tv_progress marks the download as finished and the screen as ready
		// to begin.
		assertTrue("downloaded", idleUntil(() -> app.getString(R.string.device_update_prepare)
				.equals(text(screen.get(), R.id.tv_progress)), 10));
		assertEquals(app.getString(R.string.device_update_begin), text(screen.get(), R.id.bt_update_device));
		assertEquals(app.getString(R.string.gujian_text1) + ":2.1.3", text(screen.get(), R.id.tv_update_result));
		// The download lands under MyConstants.updatedevicePath, named after the server's version.
		assertTrue(new File(MyConstants.updatedevicePath + "racket_2.1.3.zip").isFile());
		screen.pause().stop().destroy();
	}

	@Test
	public void aRacketOnTheServersVersionGetsNoPrompt() throws Exception {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:14:00:03", "KL-Racket", "N1");
		connectedOnTheDeviceScreen(racket, "V2.1.3");
		// Waiting for at least one 0x30 frame ensures the version query has happened, so a missing
		// prompt below means something.
		assertTrue("version read", idleUntil(() -> racket.framesReceived(0x30) > 0, 10));
		// A further idle span, long enough for a prompt to show if the app were going to raise
		// one.
		idleUntil(() -> false, 3);
		Dialog latest = ShadowDialog.getLatestDialog();
		// A null latest dialog is accepted, for the case where no dialog was ever made.
		assertTrue(latest == null || !latest.isShowing());
		assertNull(shadowOf(device.get()).getNextStartedActivity());
	}

	/**
	 * Counts every recorded DfuService start, so any second start raises the number.
	 */
	private long dfuStarts() {
		return shadowOf(app).getAllStartedServices().stream()
				.filter(started -> DfuService.class.getName().equals(started.getComponent().getClassName())).count();
	}

	/**
	 * Returns the first recorded DfuService start, or null while there is none, which lets it
	 * serve as a polling condition.
	 */
	private Intent dfuStart() {
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if (DfuService.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		return null;
	}

	private void connectedOnTheDeviceScreen(RacketStandIn racket, String version) throws Exception {
		// The version is set before power-on, so the racket reports it from its first connection.
		racket.setVersion(version);
		racket.powerOn();
		home = RacketSteps.home();
		device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());
	}

	/** Connects the racket from the device screen, goes back home and waits for the sync to end with the version reply. */
	private void syncedWith(RacketStandIn racket, String version) throws Exception {
		racket.setVersion(version);
		racket.swing(7, 90, 120, 20);
		racket.powerOn();
		home = RacketSteps.home();
		ActivityController<DeviceCotroller20160729> screen = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(screen.get());
		RacketSteps.backHome(screen, home);
		// The stored preference has no leading V: "V1.0.5".substring(1) gives "1.0.5", and the
		// sync counts as done once LoghardwareVersion equals that.
		assertTrue("synced", idleUntil(() -> version.substring(1).equals(PreferencesUtils.getString(app, "LoghardwareVersion")), 30));
	}
}
