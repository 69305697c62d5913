package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.CaptureVideoListActivity;
import com.example.kulangxiaoyu.activity.newactivity.ScreenRecordActivity;
import com.example.kulangxiaoyu.activity.newactivity.VideoPalyerActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.capture.CameraManager;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static com.example.kulangxiaoyu.PracticeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Highlights: the "+" menu's camera screen shows the racket's live numbers and keeps
 * a clip of the last seconds when a swing reaches 150 km/h; the clip list shows it, plays it with
 * its numbers, and deletes it. The camera is Robolectric's: the test hands it preview frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HighlightJobTest {

	@Before
	public void signedInWithACamera() {
		PracticeSteps.newUser();
		PracticeSteps.phone();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		// the phone's H.264 encoder, for frames up to 640x480 NV21 (it passes them through)
		int frameBytes = 640 * 480 * 3 / 2;
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
				new ShadowMediaCodec.CodecConfig(frameBytes, frameBytes, (in, out) -> out.put(in)));
	}

	@After
	public void appClosed() {
		PracticeSteps.appClosed();
	}

	@Test
	public void aFastSwingMakesAClipToWatchAndDelete() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		// the camera screen needs a racket of the third generation (xiaoyu_three)
		RacketStandIn racket = PracticeSteps.connectRacket(main, main.findViewById(R.id.tv_head), "N1");

		main.findViewById(R.id.rv_add).performClick();
		idle(1000);
		PracticeSteps.dialogWith(R.id.tv_step).findViewById(R.id.tv_step).performClick();
		idle(500);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ScreenRecordActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ScreenRecordActivity> recordScreen = Robolectric.buildActivity(ScreenRecordActivity.class, open).setup();
		ScreenRecordActivity record = recordScreen.get();
		// it keeps the screen on while it is shown, not while it is paused
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		recordScreen.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		recordScreen.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// the preview surface appears and the camera starts sending frames
		SurfaceView surface = record.findViewById(R.id.surface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = camera();
		Camera.Size size = CameraManager.getInstance().getPreviewSize();
		for (int i = 0; i < 30; i++) {
			shadowOf(camera).invokePreviewCallback(frame(size, i));
		}
		// The screen's own frames to enter and leave real-time mode are empty literals in the code
		// (hidden bytes), which the racket ignores: it streams swings once real-time mode is on the
		// way the drill screen starts it (03 03).
		assertFalse(racket.isRealTime());
		MyApplication.getInstance().sendData(6, (byte) 0x03, (byte) 0x03);
		waitFor("real-time mode", racket::isRealTime);

		// a slow swing shows its numbers only; a fast one keeps a clip
		racket.swing(7, 120, 180, 40);
		idle(1500);
		assertEquals("120", text(record, R.id.videocapture_tv_speed));
		assertEquals(0, clips().size());
		racket.swing(4, 186, 257, 35);
		idle(1500);
		waitFor("clip kept", () -> clips().size() == 1);
		CaptureVideoBean clip = clips().get(0);
		assertEquals("186", clip.getSpeed());
		assertEquals("25", clip.getStrength());
		assertEquals("35", clip.getRadian());
		assertTrue(clip.getVideUrl().endsWith(".mp4"));
		waitFor("clip encoded", () -> new File(clip.getVideUrl()).length() > 0);

		// the thumbnail opens the list, the clip opens the player with its numbers
		waitFor("list opened", () -> {
			record.findViewById(R.id.iv_thumb).performClick();
			return shadowOf(record).peekNextStartedActivity() != null;
		});
		CaptureVideoListActivity list = Robolectric.buildActivity(CaptureVideoListActivity.class,
				shadowOf(record).getNextStartedActivity()).setup().get();
		RecyclerView grid = list.findViewById(R.id.video_list);
		idle(500);
		assertEquals(1, grid.getAdapter().getItemCount());
		View item = grid.getChildAt(0).findViewById(R.id.iv_video);
		item.performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoPalyerActivity.class.getName(), play.getComponent().getClassName());
		VideoPalyerActivity player = Robolectric.buildActivity(VideoPalyerActivity.class, play).setup().get();
		VideoView video = player.findViewById(R.id.video_player);
		assertEquals("file://" + clip.getVideUrl(), shadowOf(video).getVideoURIString());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle(2500);
		assertEquals("186", text(player, R.id.videocapture_tv_speed));
		assertEquals("25", text(player, R.id.videocapture_tv_strenth));
		assertEquals("35", text(player, R.id.videocapture_tv_angle));

		// a long press selects the clip, delete removes it
		item.performLongClick();
		idle(500);
		list.findViewById(R.id.rv_delete).performClick();
		idle(1000);
		assertEquals(0, grid.getAdapter().getItemCount());
		assertEquals(0, clips().size());
		assertFalse(new File(clip.getVideUrl()).exists());
	}

	@SuppressWarnings("unchecked")
	private static List<CaptureVideoBean> clips() {
		return (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, false, "orderIndex");
	}

	/** The camera the app opened (CameraManager keeps it to itself). */
	private static Camera camera() throws Exception {
		Field field = CameraManager.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(CameraManager.getInstance());
	}

	/** An NV21 preview frame of the given size: a grey picture that brightens frame by frame. */
	private static byte[] frame(Camera.Size size, int n) {
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) (60 + n * 4));
		java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		return frame;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
