/*
 * Plays locally stored captured clips one at a time and, when each clip ends, animates its speed,
 * strength and angle into number labels and ring gauges. initData loads the clip list from the
 * database ordered by videoUrl, and position indexes into that list. playVideo resets the gauges,
 * reads the clip's metrics and starts playback with the controls hidden. The previous and next
 * buttons move position within the list bounds. A rotation loads the portrait or landscape layout,
 * binds the views again and restarts the current clip.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.views.CircularSeekBar;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面
 * 
 * 
 */
public class VideoPalyerActivity extends Activity implements View.OnClickListener {
	private VideoView videoView;
	private List<CaptureVideoBean> dataList = new ArrayList<CaptureVideoBean>();
	/**
	 * Index of the current clip in dataList. It starts from the position intent extra, and the
	 * previous and next buttons clamp it to the list range.
	 */
	private int position;
	private SeekBar playBar;
	private ImageView ivPlay, ivLast, ivNext;
	// 视频时长
	private int videoDuration;
	private CircularSeekBar cvStrength, cvSpeed, cvRadian;
	private FontTextView tvStrength, tvSpeed, tvRadian;
	/**
	 * The intent extras seed these, but playVideo overwrites them with the current clip's values.
	 */
	private int speed, strength, radian;
	private RippleView rvClose;
	private RelativeLayout rlTop, rlBottom;
	private LinearLayout llData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		initView();
		Intent intent = getIntent();
		speed = intent.getIntExtra("speed", 0);
		strength = intent.getIntExtra("strength", 0);
		radian = intent.getIntExtra("radian", 0);
		position = intent.getIntExtra("position", 0);
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//获取视频地址
		String[] orderBy = { "videoUrl"};
		// The list is queried again on every call, including after rotation, and the clip at
		// position is restarted.
		dataList = (List<CaptureVideoBean>) DataBaseUtils
				.selectAll(CaptureVideoBean.class, true,orderBy);	
		playVideo();
		
		// Attached after playVideo. When a clip ends, it animates that clip's values into the
		// labels and gauges, then shows the controls.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				tvSpeed.showNumberWithAnimation(speed, 2000);
				tvStrength.showNumberWithAnimation(strength, 2000);
				tvRadian.showNumberWithAnimation(radian, 2000);
				// Full scale is 300 for speed, 30 for strength and 360 for angle. For example, a
				// speed of 150 fills half the ring (50).
				cvSpeed.setProgress(getCurProgress(speed, 300));
				cvStrength.setProgress(getCurProgress(strength, 30));
				cvRadian.setProgress(getCurProgress(radian, 360));
				show();
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		rlTop = (RelativeLayout)findViewById(R.id.rl_top);
		rlBottom = (RelativeLayout)findViewById(R.id.rl_bottom);
		llData = (LinearLayout)findViewById(R.id.ll_data);
		rvClose = (RippleView) findViewById(R.id.rv_close);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		ivLast = (ImageView) findViewById(R.id.iv_last);
		ivNext = (ImageView) findViewById(R.id.iv_next);
		playBar = (SeekBar) findViewById(R.id.sb_num);
		tvStrength = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
		tvSpeed = (FontTextView) findViewById(R.id.videocapture_tv_speed);
		tvRadian = (FontTextView) findViewById(R.id.videocapture_tv_angle);
		cvStrength = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
		cvSpeed = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
		cvRadian = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);
		cvSpeed.setRingBlue();
		cvStrength.setRingRed();
		cvRadian.setRingYello();
		videoView = (VideoView) this.findViewById(R.id.video_player);
		rvClose.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				finish();
			}
		});
		ivPlay.setOnClickListener(this);
		ivLast.setOnClickListener(this);
		ivNext.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void playVideo(){
		hide();
		// The labels and gauges are zeroed before the new clip's values are read, so they animate
		// up from 0 when it ends.
		tvSpeed.showNumberWithAnimation(0, 2000);
		tvStrength.showNumberWithAnimation(0, 2000);
		tvRadian.showNumberWithAnimation(0, 2000);
		cvSpeed.setProgress(0);
		cvStrength.setProgress(0);
		cvRadian.setProgress(0);
		CaptureVideoBean item = dataList.get(position);
		speed = StringUtils.parseStringToIntegerSafe(item.getSpeed());
		strength = StringUtils.parseStringToIntegerSafe(item.getStrength());
		radian = StringUtils.parseStringToIntegerSafe(item.getRadian());
		Log.w("视频地址===",item.getVideUrl());
		videoView.setVideoURI(Uri.parse("file://" + item.getVideUrl()));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Duration is read in the prepared callback because it is not known before the
				// clip is prepared.
				videoDuration = videoView.getDuration();
				playBar.setMax(videoDuration);
			}
		});
		//  播放进度监听
		playBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek the video. The setProgress call in show has fromUser false,
				// so it moves the bar without seeking.
				if(fromUser && progress<=videoDuration){
					videoView.seekTo(progress);
				}
			}
		});
		videoView.start();
	}

	/**
	 * 监听屏幕旋转
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 在newConfig中获得手机的方向  
		super.onConfigurationChanged(newConfig);

		// setContentView replaces every view, so initView must bind all fields again before
		// resizing, and initData then restarts the clip at the current position.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 如果是竖向  
			setContentView(R.layout.activity_video_play);
			initView();
			resetHeight();
			initData();
		} else {
			// 其他方向按横向处理  
			setContentView(R.layout.layout_test);
			initView();
			fullScreen();
			initData();
		}
	}

	/**
	 * 还原正常状态
	 */
	private void resetHeight() {
		ViewGroup.LayoutParams params =llData.getLayoutParams();
		// Makes the data panel as tall as the video view in portrait.
		params.height=videoView.getLayoutParams().height;
		Log.w("视频尺寸",params.width+":"+params.height);
		llData.setLayoutParams(params);
		llData.requestLayout();
	}

	/**
	 * 全屏播放
	 */
	private void fullScreen() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The full display size in pixels; it is used to stretch the video view over the screen in
		// landscape.
		int width = display.getWidth(); //手机屏幕的宽度
		int height = display.getHeight(); //手机屏幕的高度
		ViewGroup.LayoutParams params =videoView.getLayoutParams();
		params.width=width;
		params.height=height;
		Log.w("视频尺寸",params.width+":"+params.height);
		videoView.setLayoutParams(params);
		videoView.requestLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//  播放
		case R.id.iv_play:
			// Resumes only if not already playing, and hides the controls again.
			if(!videoView.isPlaying()){
				videoView.start();
				hide();
			}
			break;
			// 上一个
		case R.id.iv_last:
			position = position-1;
			// Clamped at the start: pressing previous at index 0 stays at 0 and replays the first
			// clip.
			if(position<0){
				position =0;
			}
			if(position<dataList.size()){
				playVideo();
			}
			break;
			//下一个
		case R.id.iv_next:
			position = position+1;
			// Clamped at the end: with 5 clips, next from index 4 becomes 5, is clamped back to 4,
			// and the last clip replays.
			if(position>dataList.size()-1){
				position = dataList.size()-1;
			}
			if(position<dataList.size()){
				playVideo();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 隐藏控制界面
	 */
	private void hide() {
		rlBottom.setVisibility(View.GONE);
		rlTop.setVisibility(View.GONE);
	}
	
	/**
	 * 显示控制界面
	 */
	private void show() {
		// Called after a clip ends, so the bar is filled to its maximum.
		playBar.setProgress(playBar.getMax());
		rlBottom.setVisibility(View.VISIBLE);
		rlTop.setVisibility(View.VISIBLE);
	}
	
	
	private int getCurProgress(int cur, float max) {
		// Float division, then the cast drops the fraction. For example, a strength of 45 against
		// 30 gives 150, which is capped to 100.
		int ptemp = (int) (cur * 100 / max);
		if (ptemp > 100) {
			ptemp = 100;
		}
		return ptemp;
	}
}
