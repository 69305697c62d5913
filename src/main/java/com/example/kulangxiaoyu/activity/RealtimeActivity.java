/*
 * Shows live stroke data from a connected BLE sensor and can speak the speed aloud. The activity
 * registers itself as the BLE broadcast delegate in onResume. onReceive passes notification
 * payloads longer than three bytes to mHandler, which checks each frame and calls loadActualData
 * to update the ball image, the counters and three arc gauges. Speech runs as a chain:
 * loadActualData fills soundList and starts the speed prompt clip, then each onCompletion posts
 * PLAY_COMPLETE so the handler plays the next queued clip, ending with index 12. One MediaPlayer,
 * built for Chinese or English clips in onCreate, serves every clip and is released in onDestroy.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.AcProgressBar;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, BLE broadcast delegate and media completion listener, so all
 * three callbacks share the counters and speech state below.
 */
public class RealtimeActivity extends Activity implements View.OnClickListener,
		BLEDevice.RFStarBLEBroadcastReceiver, MediaPlayer.OnCompletionListener {

	/**
	 * Application singleton that holds the shared cubicBLEDevice; every use here checks that
	 * device for null first.
	 */
	private MyApplication app;
	
	private ImageButton ib_backarrow;
	private ImageButton ib_right;
	private TextView tv_head;

	// 右上角指向条变量
	private TextView jiqiu, shangqiu, zhengqiu, youxiaotimes, wuxiaotimes,
			jiqiu_times, shangqiu_times, zhengqiu_times, weijiqiu_times,
			xiaqiu_times, fanqiu_times, kou_times, gao_times, chou_times,
			dang_times, tiao_times, cuo_times;

	// 中心圆点球图片
	private ImageView shishiiv;
	// 当前图片上面的文字描述
	private TextView shishitv;

	private AcProgressBar speed_arcProgressBar;
	private AcProgressBar strength_arcProgressBar;
	private AcProgressBar hudu_arcProgressBar;
	// 计数 球数数字
	int kou, gao, chou, dang, tiao, cuo, youxiao, wuxiao, bittime, bittime_none;
	int ptime, ptime_none, dtime, dtime_none;

	/**
	 * Chinese clip ids, indexed by number: zero to nine sit at 0–9, then ten, hundred, km and
	 * shisu at 10–13, so the insertion order in initMediaplayer must not change.
	 */
	private ArrayList<Integer> idList;

	/**
	 * English clip ids, where position k holds the raw resource named k+1, looked up by name for
	 * 330 entries; filled only when isChinese is false.
	 */
	private ArrayList<Integer> EnidList;

	/**
	 * Set to false while a spoken speed sequence is running; onCompletion chains the next clip
	 * only while it is false.
	 */
	private boolean isover = true;// 上面的语音是否结束
	private boolean isMediaopen = true;// 媒体是否为开启状态
	/**
	 * Data messages come from Message.obtain with what left at 0, so only the completion message
	 * matches this value.
	 */
	private static final int PLAY_COMPLETE = 8;
	/**
	 * Clip indices for the current speed, built by playSound or playEnSound and played in order by
	 * the handler, with i as the read position.
	 */
	List<Integer> soundList = new ArrayList<Integer>();
	
	/**
	 * 集数 需要的实时音频 如果直接play的话 音频会播报不完整
	 */
	protected int i = 0;
	/**
	 * Decimal text of the speed to speak; the list builders slice it by character position.
	 */
	private String sound = "";
	public MediaPlayer mp;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime);
		// Handles two kinds of message: PLAY_COMPLETE with no obj, and BLE frames with a byte[]
		// obj.
		this.mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				byte[] value = (byte[]) msg.obj;

				if (msg.what == PLAY_COMPLETE) {
					// Plays the next queued clip and advances i. Once the list is used up it
					// resets i, marks the sequence done and plays index 12 last; that clip's
					// completion posts nothing, because isover is now true.
					if (i < soundList.size()) {
						playLocalAudio_usingDescriptor(mp,
								soundList.get(i++).intValue());
					} else {
						i = 0;
						isover = true;
						// 最后播放"公里"
						playLocalAudio_usingDescriptor(mp, 12);
					}
				}
				// PLAY_COMPLETE messages carry no obj, so they stop here, and frames are skipped
				// until the ball view has been found.
				if (value == null || shishiiv == null) {
					return;
				}
				// Only frames that start with 95, 96, 10 and pass Utils.sumCheckORD are treated as
				// real-time stroke data.
				if (value[0] == 95 && value[1] == 96 && value[2] == 10
						&& Utils.sumCheckORD(value)) {
					loadActualData(value);// 获取实时数据， 显示界面
				}

			};
		};
		app = MyApplication.getInstance();
		initView();
		// The language flag picks which clip list gets filled; playLocalAudio_usingDescriptor
		// reads the same flag, so both must agree.
		if(MyApplication.getInstance().isChinese){
			initMediaplayer();
		}else{
			initEnMediaplayer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		// Re-registers on every resume so that BLE broadcasts reach this activity again.
		if (app.cubicBLEDevice != null) {
			// 恢复功能的时候，注册BLE广播接收器
			app.cubicBLEDevice.setBLEBroadcastDelegate(this);
			// 显示设备名
			if (!TextUtils.isEmpty(app.cubicBLEDevice.deviceName.trim())) {
				tv_head.setText(app.cubicBLEDevice.deviceName.trim());
			}
			// Writes an empty payload to the device each time the activity resumes with a device
			// present.
			sendData(new byte[] {});
		}
	}

	/**
	 * Writes data to the device's write characteristic, or shows a toast when no device is
	 * connected; nothing is queued to send later.
	 */
	public void sendData(byte[] data) {
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,
					MyConstants.CUUID_WRITE, data);
		} else {
			Toast.makeText(this, GetStrings
					.getStringid(getApplicationContext(),R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getResources().getString(R.string.sporthead_tv_head));

		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setBackgroundResource(R.drawable.media_open);
		jiqiu = (TextView) findViewById(R.id.jiqiu);
		shangqiu = (TextView) findViewById(R.id.shangqiu);
		zhengqiu = (TextView) findViewById(R.id.zhengqiu);
		youxiaotimes = (TextView) findViewById(R.id.youxiaotimes);
		wuxiaotimes = (TextView) findViewById(R.id.wuxiaotimes);

		jiqiu_times = (TextView) findViewById(R.id.jiqiu_times);// 击球次数
		shangqiu_times = (TextView) findViewById(R.id.shangqiu_times);
		zhengqiu_times = (TextView) findViewById(R.id.zhengqiu_times);
		weijiqiu_times = (TextView) findViewById(R.id.weijiqiu_times);
		xiaqiu_times = (TextView) findViewById(R.id.xiaqiu_times);
		fanqiu_times = (TextView) findViewById(R.id.fanqiu_times);
		kou_times = (TextView) findViewById(R.id.kou_times);
		gao_times = (TextView) findViewById(R.id.gao_times);
		chou_times = (TextView) findViewById(R.id.chou_times);
		dang_times = (TextView) findViewById(R.id.dang_times);
		tiao_times = (TextView) findViewById(R.id.tiao_times);
		cuo_times = (TextView) findViewById(R.id.cuo_times);

		ib_backarrow.setOnClickListener(this);
		ib_right.setOnClickListener(this);
		getRealTimeView();
	}

	public void getRealTimeView() {
		shishiiv = (ImageView) findViewById(R.id.shishiiv);// 球图片指向处
		shishitv = (TextView) findViewById(R.id.shishitv);// 球类型

		speed_arcProgressBar = (AcProgressBar) findViewById(R.id.speed_arcProgressBar);// 速度
		strength_arcProgressBar = (AcProgressBar) findViewById(R.id.strenth_arcProgressBar);// 力度
		hudu_arcProgressBar = (AcProgressBar) findViewById(R.id.hudu_arcProgressBar);// 角度

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 当点击返回按钮
		case R.id.ib_backarrow:
			finish();
			break;
			// 当点击媒体实时播放按钮
		case R.id.ib_right:
			// 切换语音播报开关 图片改变
			if (isMediaopen) {
				isMediaopen = false;
				ib_right.setBackgroundResource(R.drawable.media_close);
			} else {
				isMediaopen = true;
				ib_right.setBackgroundResource(R.drawable.media_open);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent, String deviceAddress,
			String deviceName) {

		String action = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			tv_head.setText(GetStrings.getStringid(getApplicationContext(),R.string.mainactivity_text2));// 连接断开
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(),R.string.mainactivity_text2),
					Toast.LENGTH_SHORT).show();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			// 显示设备名
			if (app.cubicBLEDevice != null) {
				if (!TextUtils.isEmpty(app.cubicBLEDevice.deviceName.trim())) {
					tv_head.setText(app.cubicBLEDevice.deviceName.trim());// 设备名称
				}
			}
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(),R.string.mainactivity_text1),
					Toast.LENGTH_SHORT).show();

			// 开启通知接收
			if (app.cubicBLEDevice != null) {
				// Notifications are switched on only after services are discovered, and an empty
				// write follows, just as in onResume.
				app.cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE,
						MyConstants.CUUID_NOTIFE, true);
			}
			sendData(new byte[] {});
		} else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			// 接收数据
			String uuid = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			// Only notifications from the CUUID_NOTIFE1 characteristic are forwarded, and payloads
			// of three bytes or fewer are dropped.
			if (uuid.contains(MyConstants.CUUID_NOTIFE1)) {
				byte[] value = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				if (value.length > 3) {
					// Hands the frame to mHandler, which does the checking and the view updates.
					Message msg = Message.obtain();
					msg.obj = value;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	// 初始化媒体播放器
	private void initMediaplayer() {
		idList = new ArrayList<Integer>();
		idList.add(R.raw.zero);
		idList.add(R.raw.one);
		idList.add(R.raw.two);
		idList.add(R.raw.three);
		idList.add(R.raw.four);
		idList.add(R.raw.five);
		idList.add(R.raw.six);
		idList.add(R.raw.seven);
		idList.add(R.raw.eight);
		idList.add(R.raw.nine);
		idList.add(R.raw.ten);
		idList.add(R.raw.hundred);
		idList.add(R.raw.km);
		idList.add(R.raw.shisu);

		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
	}
	
	//播放英语
	private void initEnMediaplayer() {
		EnidList = new ArrayList<Integer>();

		String basePkgName = getPackageName();
        
        // Raw resources are named "1" to "330", so EnidList.get(k) resolves the resource named
        // k+1.
        for (int i = 1; i < 331; i++) {
            String filename = ""+i;
            int resid= getResources().getIdentifier(filename, "raw", basePkgName);
            EnidList.add(resid);
        }
        
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
	}

	// 获取实时数据
	public void loadActualData(byte[] value) {

		String outTimeNothing = String.format("", value[3]);
		int wetherBallTypes = Integer.parseInt(outTimeNothing, 16);
		// 判断球类型，更换球体布局
		switch (wetherBallTypes) {
		case 4:
			imgFadeOut(shishiiv, R.drawable.kousha3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_kill));
			kou++;
			youxiao++;
			break;
		case 5:
			imgFadeOut(shishiiv, R.drawable.pingdang3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_block));
			dang++;
			youxiao++;
			break;
		case 6:
			imgFadeOut(shishiiv, R.drawable.tiaoqiu3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_lift));
			tiao++;
			youxiao++;
			break;
		case 7:
			imgFadeOut(shishiiv, R.drawable.gaoyuan3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_clear));
			gao++;
			youxiao++;
			break;
		case 8:
			imgFadeOut(shishiiv, R.drawable.pingchou3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_flat_drive));
			chou++;
			youxiao++;
			break;
		case 9:
			imgFadeOut(shishiiv, R.drawable.cuoqiu3);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_chop));
			cuo++;
			youxiao++;
			break;
		default:
			imgFadeOut(shishiiv, R.drawable.shishikonghui);
			shishitv.setText(GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_kong));
			wuxiao++;
			break;
		}
		// Speed is decoded from bytes 4 and 5, strength from 6 and 7, and angle from 8 and 9.
		int extrackCount = Utils.extrackCount(value[4], value[5]);// 速度
		if (isMediaopen) {
			isover = false;
			// The two scale factors cancel, so the spoken number is the speed truncated to an int,
			// e.g. 150 → 135 → 150.
			sound = Integer
					.toString((int) ((270 * (float) extrackCount / 300) * (float) 300 / 270));
			LogUtil.LogE("TIME", "sound=" + sound);
			// Restarts the read position so the chain begins at the first entry of the new
			// soundList.
			this.i = 0;
			if(MyApplication.getInstance().isChinese){
				playSound();
			}else{
				playEnSound();
			}	
			// The speed prompt clip plays first; because isover is now false, its completion
			// starts the handler chain through soundList.
			playLocalAudio_usingDescriptor(mp, 13);// 时速

			// 然后根据语音的结束来播放下一个 这样就解决了语音只能播放一条的缺陷
		}

		int extrackCount_li = Utils.extrackCount(value[6], value[7]);// 力度
		int extrackCount_hudu = Utils.extrackCount(value[8], value[9]);// 角度

		// Each gauge maps its value onto a 270° arc: speed is full at 300 (150 gives 135°),
		// strength at 3000, and angle at 360 (90 gives 67.5°).
		speed_arcProgressBar.setDegree(270 * (float) extrackCount / 300, false,
				extrackCount);
		strength_arcProgressBar.setDegree(270 * (float) extrackCount_li / 3000,
				true, extrackCount_li);
		hudu_arcProgressBar.setDegree(270 * (float) extrackCount_hudu / 360,
				true, extrackCount_hudu);
	}
	
	/**
	 * Builds soundList with the same digit rules as playSound, but the indices are then looked up
	 * in EnidList.
	 */
	private void  playEnSound() {
		
		soundList.clear();
		if (Integer.parseInt(sound) > 100 && Integer.parseInt(sound) % 100 != 0) {
			soundList.add(Integer.parseInt(sound.substring(0, 1)));
			soundList.add(11);
			if (Integer.parseInt(sound.substring(1, 2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
				soundList.add(10);
			} else {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
			}
			if (Integer.parseInt(sound.substring(2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(2)));
			}
		} else if (Integer.parseInt(sound) % 100 == 0
				&& Integer.parseInt(sound) > 99) {
			soundList.add(Integer.parseInt(sound.substring(0, 1)));
			soundList.add(11);
		} else {
		if (Integer.parseInt(sound) < 100 && Integer.parseInt(sound) > 10&& Integer.parseInt(sound) % 10 != 0) {
			soundList.add(Integer.parseInt(sound.substring(0,1)));
			soundList.add(10);
			soundList.add(Integer.parseInt(sound.substring(1))); 
		}else if(Integer.parseInt(sound) % 10 == 0 && Integer.parseInt(sound) < 100 && Integer.parseInt(sound) > 9){
			soundList.add(Integer.parseInt(sound.substring(0,1)));
			soundList.add(10);
		} else {
				soundList.add(Integer.parseInt(sound.substring(0)));
			}

		}
	}

	/**
	 * Turns sound into clip indices, with 10 meaning ten and 11 meaning hundred, e.g. "125" →
	 * [1,11,2,10,5], "105" → [1,11,0,5], "200" → [2,11], "45" → [4,10,5], "30" → [3,10], "10" →
	 * [1,10], "7" → [7].
	 */
	public void playSound() {
		soundList.clear();
		if (Integer.parseInt(sound) > 100 && Integer.parseInt(sound) % 100 != 0) {
			soundList.add(Integer.parseInt(sound.substring(0, 1)));
			soundList.add(11);
			if (Integer.parseInt(sound.substring(1, 2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
				soundList.add(10);
			} else {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
			}
			if (Integer.parseInt(sound.substring(2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(2)));
			}
		} else if (Integer.parseInt(sound) % 100 == 0
				&& Integer.parseInt(sound) > 99) {
			soundList.add(Integer.parseInt(sound.substring(0, 1)));
			soundList.add(11);
		} else {
			if (Integer.parseInt(sound) < 100 && Integer.parseInt(sound) > 10
					&& Integer.parseInt(sound) % 10 != 0) {
				soundList.add(Integer.parseInt(sound.substring(0, 1)));
				soundList.add(10);
				soundList.add(Integer.parseInt(sound.substring(1)));
			} else if (Integer.parseInt(sound) % 10 == 0
					&& Integer.parseInt(sound) < 100 && Integer.parseInt(sound) > 9) {
				soundList.add(Integer.parseInt(sound.substring(0,1)));
				soundList.add(10);
			} else {
				soundList.add(Integer.parseInt(sound.substring(0)));
			}

		}
	}
	/**
	 * 播放系统中资源的文件
	 */
	private void playLocalAudio_usingDescriptor(MediaPlayer mp, int id) {
		// reset returns the shared player to its idle state, so a new source can be set whatever
		// was playing before.
		mp.reset();
		AssetFileDescriptor afd = getResources().openRawResourceFd(
				MyApplication.getInstance().isChinese ? idList.get(id) : EnidList.get(id));
		if (afd != null) {
			try {
				// Offset and length are passed because a raw resource lives inside the APK file
				// rather than in a file of its own; the descriptor is closed in finally whether or
				// not prepare succeeds.
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				mp.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mp.start();
		}
	}

	// 图片淡出后切换为新图片
	public void imgFadeOut(final ImageView view, final int resId) {
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setImageResource(resId);

			}
		});
		view.startAnimation(animation);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advances the speech chain only while a sequence is in progress.
		if (!isover) {
			this.mHandler.sendEmptyMessage(PLAY_COMPLETE);
		}

	}

	@Override
	protected void onDestroy() {
		// The player is created in onCreate for both languages, so it is released here.
		mp.release();
		super.onDestroy();
	}
}
