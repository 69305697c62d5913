/*
 * Plays a network video stream in a Vitamio VideoView that fills its parent, with a loading
 * overlay shown until buffering passes 20 percent. The stream address comes from the VEDIOURL
 * intent extra; if it is missing, the screen shows a toast and closes. The activity also closes
 * when playback ends.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.mobkid.coolmove.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 播放网络视频demo
 * 
 *
 */
public class VideoDemoActivity extends Activity {
	/**
	 * Whenever getIntent returns an intent, this default is replaced by the VEDIOURL extra, which
	 * becomes null if the extra is absent.
	 */
	private String path = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
	private VideoView mVideoView;
	private LoadingStateView loadingView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// If the Vitamio library check fails, onCreate returns before any layout or view is set
		// up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		initFailLoadView();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// 贴齐父布局四边
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		Intent intent = getIntent();
		if (intent != null) {
			path = intent.getStringExtra("VEDIOURL");
		}
		// 设置视频的位置
		mVideoView.setLayoutParams(layoutParams);

		mVideoView.setMediaController(new MediaController(this));
		// With a null path, finish is called but onCreate keeps running, so the focus request and
		// listener setup still happen.
		if (null != path) {
			mVideoView.setVideoPath(path);
			LogUtil.LogE("farley0608", "path=" + path);
		} else {
			Toast.makeText(getApplicationContext(), "地址失效，请联系客服！", Toast.LENGTH_SHORT).show();
			finish();
		}
		mVideoView.requestFocus();

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
			}
		});

		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mp.setPlaybackSpeed(1.0f);
				// start and showContent run on every buffering update above 20, not just the
				// first. For example, updates at 25 and at 40 both call them.
				if (percent > 20) {
					mVideoView.start();
					mp.setPlaybackSpeed(1.0f);
					loadingView.showContent();
				}

			}
		});
		// The loading overlay shows as soon as the listeners are attached; the buffering callback
		// above hides it.
		loadingView.showLoading();

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}

	private void initFailLoadView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView
				.setOnRetryClickListener(new OnRetryClickListener() {
					@Override
					public void reTry() {
						loadingView.showLoading();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers the case where onCreate returned early after the library check,
		// leaving loadingView unset.
		if (loadingView != null) {
			loadingView.stopAnimation();
		}

	}

}
