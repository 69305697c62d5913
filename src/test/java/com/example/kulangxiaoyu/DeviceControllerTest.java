/*
 * Drives the racket screens end to end under Robolectric, through RacketSteps and NewUser helpers.
 * Each test powers on one or more RacketStandIn objects and opens the device screen, the home
 * screen or the device list, then checks what the screens show, what the racket received and what
 * was saved locally or on the server. The home and device controllers are kept in fields so that
 * the After method can close whichever of them a test opened. Waits go through idleUntil, which
 * runs the looper until a condition holds or a limit passes. askServer repeats the app's uid
 * cookie so that a direct HTTP call reads the same user's server data.
 */
package com.example.kulangxiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DeviceInfoActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.ModifyDeviceNameActivity;
import com.example.kulangxiaoyu.activity.MyDeviceActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.pageactivity.AnzhuangActivity;
import com.example.kulangxiaoyu.pageactivity.RumenActivity;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.BleScanAgainUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.idleUntil;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting and managing the racket: the device screen scans (Bluetooth off, permissions, nothing
 * found), connects and binds it, shows its battery and name, renames it and sends the device
 * actions of its confirm popup; my devices, device info and renaming from there; the guides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class DeviceControllerTest {
	/**
	 * Set up fresh in each Before method and used to read strings, preferences and registered
	 * receivers.
	 */
	private Application app;
	/**
	 * Stay null unless a test opens them; the After method checks for null before closing.
	 */
	private ActivityController<MainActivity> home;
	private ActivityController<DeviceCotroller20160729> device;

	@Before
	public void phone() {
		app = RacketSteps.phone();
	}

	@After
	public void closeScreens() {
		// The device screen is torn down before home, and each one only if the test built it.
		if (device != null) {
			device.pause().stop().destroy();
		}
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	@Test
	public void newUserConnectsBindsRenamesAndClearsTheRacket() throws Exception {
		RacketSteps.newUserSignedIn(app, "device" + System.nanoTime() + "@example.com");
		// The racket advertises an address, a name and a third value, and the screen must find and
		// connect it.
		RacketStandIn racket = new RacketStandIn("C4:BE:84:13:00:01", "KL-Racket", "A1");
		// A battery level of 64 reappears as "64%" on the connect label. The stored swing gives
		// the later clear step a count to bring down to zero.
		racket.setBattery(64);
		racket.swing(7, 90, 120, 20);
		racket.powerOn();
		home = RacketSteps.home();
		device = RacketSteps.openDeviceScreen(home);
		DeviceCotroller20160729 screen = device.get();

		RacketSteps.connectFirstFound(screen);
		assertTrue(racket.isConnected());
		// the receiver that writes SEND_DATA frames to the racket hears this app alone
		int writers = 0;
		// Every registered receiver listening for SEND_DATA must carry RECEIVER_NOT_EXPORTED in
		// its flags. Masking the flags checks that bit alone, whatever other bits are set.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction("SEND_DATA")) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
				writers++;
			}
		}
		// Without this check, a missing writer would let the loop pass with nothing checked.
		assertTrue(writers > 0);
		assertText("64%", screen, R.id.connect_text);
		assertText("KL-Racket", screen, R.id.Device_name);
		// The bound address is saved with its colons removed, and the server's user config must
		// hold that same value as BindMac.
		assertEquals("C4BE84130001", PreferencesUtils.getString(app, "BINDDEVICEMAC"));
		assertTrue(askServer("UserConfigController/getUserConfig").contains("\"BindMac\":{\"Mac\":\"C4BE84130001\"}"));

		EditText name = screen.findViewById(R.id.Device_name);
		name.setText("Smash Pro");
		// The rename is sent when the Done editor action fires, not on each text change.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue("renamed", idleUntil(() -> "Smash Pro".equals(racket.getName()), 10));
		// An always-false condition makes idleUntil run the looper for its full limit of 1, so the
		// toast posted after the rename is shown before it is read.
		idleUntil(() -> false, 1);
		assertText("Smash Pro", screen, R.id.Device_name);
		assertEquals(app.getString(R.string.modifyok), ShadowToast.getTextOfLatestToast());

		NewUser.tap(screen.findViewById(R.id.clear));
		// Each device action first opens a confirm popup; the action goes to the racket only after
		// the confirm button in the latest dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue("cleared", idleUntil(() -> racket.swingsKept() == 0, 10));
		idleUntil(() -> false, 1);
		assertEquals(app.getString(R.string.SettingActivity_clearing), ShadowToast.getTextOfLatestToast());

		NewUser.tap(screen.findViewById(R.id.restart));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// A restart drops the link, which the app reports through the static
		// MainActivity.isConneted flag; the connect label then returns to its unconnected text.
		assertTrue("restarted", idleUntil(() -> !MainActivity.isConneted, 10));
		assertFalse(racket.isConnected());
		assertText(app.getString(R.string.device_controller_text11), screen, R.id.connect_text);
	}

	/** What the server answers the signed-in user, as the app would ask. */
	private static String askServer(String path) throws Exception {
		// Each call opens a new connection to the API host with the given controller path
		// appended.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sportapp.example/" + path).openConnection();
		// Only the uid cookie from the app's cookie store is copied, so the server answers for the
		// user the app signed in.
		for (Cookie cookie : Utils.cookieStore.getCookies()) {
			if ("uid".equals(cookie.getName())) {
				c.setRequestProperty("Cookie", "uid=" + cookie.getValue());
			}
		}
		// The whole body is read and decoded as UTF-8.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void theBoundRacketIsConnectedAtStartEvenWhenItAdvertisesNoName() throws Exception {
		RacketSteps.newUserSignedIn(app, "noname" + System.nanoTime() + "@example.com");
		// The binding is stored both on the server and in the local BINDDEVICEMAC preference, as a
		// completed bind would leave it, before anything is opened.
		HomeTabsTest.serverPost("HardwareController/bindHardware", "mac=C4BE84130009");
		PreferencesUtils.putString(app, "BINDDEVICEMAC", "C4BE84130009");
		// A null name means the racket advertises no name, so the app has to recognise it by its
		// bound address alone.
		RacketStandIn racket = new RacketStandIn("C4:BE:84:13:00:09", null, "A1");
		racket.powerOn();
		home = RacketSteps.home();
		// Opening home alone must start the connection; the device screen is never opened.
		assertTrue("connected", idleUntil(racket::isConnected, 10));
	}

	@Test
	public void myDevicesListTheBoundRacketWithItsBatteryVersionAndNewName() throws Exception {
		RacketSteps.newUserSignedIn(app, "mydevices" + System.nanoTime() + "@example.com");
		RacketStandIn racket = new RacketStandIn("C4:BE:84:13:00:04", "KL-Racket", "A1");
		racket.powerOn();
		home = RacketSteps.home();
		device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());

		// The device list is built on its own after the connection is made on the device screen.
		ActivityController<MyDeviceActivity> devices = Robolectric.buildActivity(MyDeviceActivity.class).setup();
		ListView rows = devices.get().findViewById(R.id.activity_mydevice_listview);
		// The adapter is filled in the background, so the wait lasts until it exists and holds
		// exactly the one bound racket.
		assertTrue("listed", idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("KL-Racket", ((TextView) row.findViewById(R.id.tv_devicename)).getText().toString());
		assertEquals(app.getString(R.string.popuwindow_mydevice_text1), ((TextView) row.findViewById(R.id.tv_connectstate)).getText().toString());

		// The row click starts the device info screen, which is then built from the intent the
		// list screen started.
		rows.performItemClick(row, 0, 0);
		ActivityController<DeviceInfoActivity> info = Robolectric.buildActivity(DeviceInfoActivity.class,
				shadowOf(devices.get()).getNextStartedActivity()).setup();
		// Battery and firmware version are read in the background. Once the upgrade label mentions
		// 2.1.3, the other labels are checked as well.
		assertTrue("version checked", idleUntil(() -> text(info.get(), R.id.tv_fittingupgrade).contains("2.1.3"), 10));
		assertText("85%", info.get(), R.id.tv_fittingbattery);
		assertText("V1.0.5", info.get(), R.id.tv_fittingversion);

		// The rename screen is reached from the device name row, again through the intent the info
		// screen started.
		info.get().findViewById(R.id.rl_devicename).performClick();
		ActivityController<ModifyDeviceNameActivity> rename = Robolectric.buildActivity(ModifyDeviceNameActivity.class,
				shadowOf(info.get()).getNextStartedActivity()).setup();
		((EditText) rename.get().findViewById(R.id.et_modifydevicename)).setText("Lobber");
		rename.get().findViewById(R.id.ib_right).performClick();
		// The rename screen finishes only after the save, and by then the racket must already
		// carry the new name.
		assertTrue("renamed", idleUntil(() -> rename.get().isFinishing(), 10));
		assertEquals("Lobber", racket.getName());
		rename.pause().stop().destroy();
		info.pause().stop().destroy();
		// Pausing and resuming the list screen makes it load its rows again, and the row must then
		// show the new name.
		devices.pause().resume();
		assertTrue("list reloaded", idleUntil(() -> "Lobber".equals(((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.tv_devicename)).getText().toString()), 10));
		devices.pause().stop().destroy();
	}

	@Test
	public void theGuidesOpenFromTheDeviceScreen() throws Exception {
		device = Robolectric.buildActivity(DeviceCotroller20160729.class).setup();
		// Each guide button is paired with the screen it must start. Map.of gives no iteration
		// order, but each pass only reads the next started intent, so order doesn't matter.
		Map<Integer, Class<? extends Activity>> guides = Map.of(R.id.rumen, RumenActivity.class, R.id.install, AnzhuangActivity.class);
		for (Map.Entry<Integer, Class<? extends Activity>> entry : guides.entrySet()) {
			device.get().findViewById(entry.getKey()).performClick();
			Class<? extends Activity> guide = entry.getValue();
			Intent intent = shadowOf(device.get()).getNextStartedActivity();
			assertEquals(guide.getName(), intent.getComponent().getClassName());
			// The guide is also set up and torn down, which fails the test if it cannot start with
			// that intent.
			Robolectric.buildActivity(guide, intent).setup().pause().stop().destroy();
		}
	}

	@Test
	public void aNameOverSixteenBytesIsRefused() throws Exception {
		device = Robolectric.buildActivity(DeviceCotroller20160729.class).setup();
		EditText name = device.get().findViewById(R.id.Device_name);
		// These six characters take 18 bytes in UTF-8, over the 16-byte limit, so the rename is
		// refused with the too-long toast.
		name.setText("羽毛球拍六个");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(app.getString(R.string.name_too_long), ShadowToast.getTextOfLatestToast());
		// An empty name gets its own toast, checked after the too-long case.
		name.setText("");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(app.getString(R.string.name_is_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScanStartsOnceTheUserGrantsThePermissions() throws Exception {
		// With both location permissions denied, setting up the screen must ask for them instead
		// of scanning.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		new RacketStandIn("C4:BE:84:13:00:05", "KL-Racket", "A1").powerOn();
		device = Robolectric.buildActivity(DeviceCotroller20160729.class).setup();
		ShadowActivity.PermissionsRequest asked = shadowOf(device.get()).getLastRequestedPermission();
		assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
				List.of(asked.requestedPermissions));
		// Robolectric does not answer the request by itself, so the permissions are granted on the
		// application and the result callback is delivered by hand with both grants.
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		device.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		ListView found = device.get().findViewById(R.id.seach_result);
		// The scan starts only after the callback, and it passes only if the one powered-on racket
		// then appears in the result list.
		assertTrue("racket found", idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 20));
	}

	@Test
	public void theRealTimeScreensRescanListsRacketsOnly() throws Exception {
		// With isfirstscan false, the scan runs through BleScanAgainUtils. Its callback is set up
		// with a plain activity and attached directly to the default adapter.
		MyApplication.getInstance().isfirstscan = false;
		BleScanAgainUtils.initCallBack(Robolectric.buildActivity(Activity.class).setup().get());
		BluetoothAdapter.getDefaultAdapter().startLeScan(BleScanAgainUtils.mLeScanCallback);
		// Two devices advertise, but only the KL-Racket one may enter devicesList. Its PID must be
		// the third value it was created with.
		new RacketStandIn("C4:BE:84:13:00:06", "KL-Racket", "N1").advertise();
		new RacketStandIn("C4:BE:84:13:00:07", "Other", "Z9").advertise();
		idleUntil(() -> false, 1);
		assertEquals(1, BleScanAgainUtils.devicesList.size());
		assertEquals("C4:BE:84:13:00:06", BleScanAgainUtils.devicesList.get(0).getDevice().getAddress());
		assertEquals("N1", BleScanAgainUtils.devicesList.get(0).getPID());
		// The callback is detached so that it receives nothing once this test ends.
		BluetoothAdapter.getDefaultAdapter().stopLeScan(BleScanAgainUtils.mLeScanCallback);
	}

	@Test
	public void bluetoothOffIsSwitchedOnBeforeTheScan() throws Exception {
		// Bluetooth starts off, so the screen must switch it on before its scan can find the
		// racket.
		BluetoothAdapter.getDefaultAdapter().disable();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		RacketStandIn racket = new RacketStandIn("C4:BE:84:13:00:02", "KL-Racket", "A1");
		racket.powerOn();
		device = Robolectric.buildActivity(DeviceCotroller20160729.class).setup();
		ListView found = device.get().findViewById(R.id.seach_result);
		assertTrue("racket found", idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 20));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void aScanThatFindsNothingSaysSoAndATapSearchesAgain() throws Exception {
		// Only a device named Other is powered on, so the first scan ends with nothing listed and
		// the text for no result.
		new RacketStandIn("C4:BE:84:13:00:03", "Other", "Z9").powerOn();
		device = Robolectric.buildActivity(DeviceCotroller20160729.class).setup();
		DeviceCotroller20160729 screen = device.get();
		assertTrue("scan over", idleUntil(() -> app.getString(R.string.device_controller_text12)
				.equals(text(screen, R.id.connect_text)), 20));
		assertEquals(0, ((ListView) screen.findViewById(R.id.seach_result)).getCount());
		// The radar view stays visible after the empty scan.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rader_view).getVisibility());

		// A matching racket is powered on only after the empty result. The tap on the connect
		// label must start a new search that finds it.
		new RacketStandIn("C4:BE:84:13:00:08", "KL-Racket", "A1").powerOn();
		NewUser.tap(screen.findViewById(R.id.connect_text));
		ListView found = screen.findViewById(R.id.seach_result);
		assertTrue("racket found", idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 20));
	}
}
