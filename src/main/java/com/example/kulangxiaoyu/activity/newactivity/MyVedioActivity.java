/*
 * Plays one training video, from a complete local copy when there is one and otherwise streaming
 * its URL, and lets the user download it. The download icon starts a download whose progress and
 * result arrive as EventBus events. The first progress event stores the total size in the
 * database, and checkLocaVedio later compares that size with the file's length. The full-screen
 * callback from the controller flips orientation, and onConfigurationChanged resizes the player.
 * The EventBus subscription and the connectivity receiver live from onCreate until onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.MyAlterDialog;
import com.example.kulangxiaoyu.model.TrainDetailVedio;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.MediaController;
import com.example.kulangxiaoyu.views.VideoView;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MyVedioActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaController.onClickIsFullScreenListener {
	/**
	 * Identifiers read from the launching intent; they build both the local file path and the
	 * database lookup key.
	 */
	private String TrainID;
	private String VedioID;
	private String VedioURL;
	private VideoView vedio;
	private MediaController mController;
	private TextView download;
	private ImageView img_set;
	private RelativeLayout finish;
	private RelativeLayout title;
	/**
	 * Set and cleared only by download events, and used to refuse a second download of the same
	 * video.
	 */
	private boolean isDownLoading = false;
	/**
	 * Kept as float so the progress division gives a fraction rather than integer zero.
	 */
	private float current = 0;
	private float total = 0;
	/**
	 * Lets the video's total size be written to the database once per activity instance, on the
	 * first progress event.
	 */
	private boolean isUpData = true;
	private NetStatusReceiver netStatusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vedio);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		Intent intent = getIntent();
		if (intent != null) {
			TrainID = intent.getStringExtra("TrainID");
			VedioID = intent.getStringExtra("VedioID");
			VedioURL = intent.getStringExtra("VedioURL");
		}
		LogUtil.LogE("devlog0901", "TrainID=" + TrainID + ";VedioID=" + VedioID);
		initView();
		initReceiver();
		// Registered after initView because the event handler changes img_set and download.
		EventBus.getDefault().register(this);
	}

	private void initReceiver() {
		netStatusReceiver = new NetStatusReceiver();
		// Only a lost connection produces feedback; the other two callbacks do nothing.
		netStatusReceiver.setOnNetChangeListener(new NetStatusReceiver.NetChangeListener() {

			@Override
			public void onPhoneNetConnected() {

			}

			@Override
			public void onWifiConnected() {

			}

			@Override
			public void onNetDisconnected() {
				Toast.makeText(MyVedioActivity.this, R.string.failloadview_desc, Toast.LENGTH_SHORT).show();
			}
		});
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStatusReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		// Events are received from onCreate until onDestroy, so progress or completion posted
		// while paused still updates isDownLoading and the icons.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		finish = (RelativeLayout) findViewById(R.id.finish);
		title = (RelativeLayout) findViewById(R.id.title);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_set = (ImageView) findViewById(R.id.img_set);
		download = (TextView) findViewById(R.id.download);
		// Checks run in order: a complete local copy, then no network, then a download already
		// running; only when all three fail does a download start and the icon give way to the
		// percentage text.
		img_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.LogE("devlog0901", "checkLocaVedio()=" + checkLocaVedio());
				if (checkLocaVedio()) {
					Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text10), Toast.LENGTH_SHORT).show();
				} else {
					if (Utils.getNetworkType() == 0) {
						Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
					} else {
						if (isDownLoading) {
							Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4), Toast.LENGTH_SHORT).show();
						} else {
							MyHttpUtils.downloadVedioOfTrain(VedioURL, TrainID, VedioID);
							img_set.setVisibility(View.GONE);
							download.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		// Selected state marks a video that is already fully downloaded; the download events
		// update it later.
		if (checkLocaVedio()) {
			img_set.setSelected(true);
		} else {
			img_set.setSelected(false);
		}

		vedio = (VideoView) findViewById(R.id.video1);
		mController = new MediaController(this);
		mController.setClickIsFullScreenListener(this);
		// The listener is attached before JudgeData sets a source, so onPrepared can start
		// playback once the media is ready.
		vedio.setOnPreparedListener(this);
		vedio.setMediaController(mController);
		vedio.requestFocus();
		// Runs last because it needs the VideoView and its controller already wired.
		JudgeData();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		vedio.start();
	}

	@Override
	public void setOnClickIsFullScreen() {
		LogUtil.LogE("devlog0608", "setOnClickIsFullScreen");
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Landscape hides the title bar and gives the video the full height; portrait brings the bar
	 * back and sets a fixed 223 dp height converted to pixels.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 检测屏幕的方向：纵向或横向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏
			title.setVisibility(View.GONE);
			LogUtil.LogE("devlog0608", "orientation");
			ViewGroup.LayoutParams videoLayout = vedio.getLayoutParams();
			videoLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			vedio.setLayoutParams(videoLayout);
		} else {
			// 当前为纵向
			title.setVisibility(View.VISIBLE);
			LogUtil.LogE("devlog0608", " no orientation");
			ViewGroup.LayoutParams videoLayout = vedio.getLayoutParams();
			videoLayout.height = DisplayUtils.dip2px(this, 223);
			vedio.setLayoutParams(videoLayout);

		}
		super.onConfigurationChanged(newConfig);
		vedio.refreshDrawableState();
	}

	/**
	 * Picks the playback source; a complete local copy always wins over any network state.
	 */
	private void JudgeData() {
		LogUtil.LogE("devlog0901", "checkLocaVedio()=" + checkLocaVedio());
		if (checkLocaVedio()) {
			LogUtil.LogE("devlog0608", "下载好的");
			// Uses the same path that checkLocaVedio checks.
			File file = new File(MyConstants.SDCARDPATH + "vedio/" + TrainID + "/video/" + VedioID + ".mp4");
			String uri = null;
			if (file.exists()) {
				uri = file.getAbsolutePath();
				vedio.setVideoPath(uri);
				vedio.start();
			}
		} else {
			// 0：无网络，1：WiFi，其余：移动网络
			switch (Utils.getNetworkType()) {
			// With no network there is nothing to play, so either button closes the activity.
			case 0:
				MyAlterDialog myAlterDialog = new MyAlterDialog(this, new MyAlterDialog.MyChangeListener() {
					@Override
					public void confirm() {
						finish();
					}

					@Override
					public void cancel() {
						finish();
					}
				}, getString(R.string.progressActivityErrorTitlePlaceholder));
				myAlterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myAlterDialog.show();
				break;
			case 1:
				LogUtil.LogE("devlog0608", "网络的");
				vedio.setVideoURI(Uri.parse(VedioURL));
				vedio.start();
				break;
			default:
				// On a mobile connection, streaming starts only after the user confirms;
				// cancelling closes the activity.
				MyAlterDialog myDialog = new MyAlterDialog(this, new MyAlterDialog.MyChangeListener() {
					@Override
					public void confirm() {
						LogUtil.LogE("devlog0608", "网络的4G");
						vedio.setVideoURI(Uri.parse(VedioURL));
						vedio.start();
					}

					@Override
					public void cancel() {
						finish();
					}
				}, getString(R.string.vedio_nowifi));
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myDialog.show();
				break;
			}
		}

	}

	/**
	 * Reacts only to download events, keyed by mark.what: 0 started, -2 progress, 1 finished, -1
	 * failed.
	 */
	public void onEventMainThread(EventBusMark mark) {
		switch (mark.type) {
		case EventBusMark.DOWNLOADVEDIONOTCLASS:
			switch (mark.what) {
			case 0:
				isDownLoading = true;
				break;
			case -2:
				LogUtil.LogE("devlog0608", "total=" + mark.total + ";current = " + mark.current + ";id=" + mark.id);
				// Progress for other videos is ignored; mark.id is turned into a string to match
				// VedioID.
				if (!String.valueOf(mark.id).equals(VedioID)) {
					break;
				}
				total = mark.total;
				current = mark.current;
				// For example, current 3,500,000 of total 14,000,000 gives 0.25, so the text shows
				// "25%".
				download.setText((int) (current / total * 100) + "%");
				if (isUpData) {
					TrainDetailVedio vedio = new TrainDetailVedio();
					// This stored size is what checkLocaVedio compares with the file length, so a
					// partial file is not treated as complete.
					vedio.setVedioValume(Long.toString(mark.total));
					DataBaseUtils.updataTrainDetailVedio(vedio, TrainID, VedioID);
					isUpData = false;
				}
				break;
			case 1:
				isDownLoading = false;
				img_set.setVisibility(View.VISIBLE);
				download.setVisibility(View.GONE);
				// Success marks the icon selected; failure at -1 restores the icon unselected.
				img_set.setSelected(true);
				break;
			case -1:
				isDownLoading = false;
				img_set.setVisibility(View.VISIBLE);
				download.setVisibility(View.GONE);
				img_set.setSelected(false);
				break;
			}
			break;
		}
	}

	/**
	 * Returns true only when the file exists and its length equals the size stored during
	 * download.
	 */
	public boolean checkLocaVedio() {
		File file = new File(MyConstants.SDCARDPATH + "vedio/" + TrainID + "/video/" + VedioID + ".mp4");
		if (!file.exists()) {
			return false;
		}
		TrainDetailVedio vedio = (TrainDetailVedio) DataBaseUtils.selectTrainVideoByTrainIDAndVideoId(TrainDetailVedio.class, TrainID, VedioID);
		int length = 0;
		// A missing stored size counts as 0.
		if (vedio.getVedioValume() != null) {
			length = Integer.parseInt(vedio.getVedioValume());
		}
		LogUtil.LogE("devlog0608", "file.length()=" + file.length() + ";length=" + length);
		if (file.length() == length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both the EventBus subscription and the receiver are released here, and clearing the field
	 * stops a second unregister.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// 注销网络状态广播接收器
		if (netStatusReceiver != null) {
			unregisterReceiver(netStatusReceiver);
			netStatusReceiver = null;
		}
		super.onDestroy();
	}
}
