/*
 * Shows live statistics for each swing reported by a BLE device and can speak the swing speed
 * aloud. onReceive gets broadcasts from the BLEDevice delegate registered in onResume and passes
 * notify packets longer than three bytes to mHandler. The handler checks the header and checksum,
 * then loadActualData updates the counters, charts, dials and hand ratios. loadActualData also
 * fills soundList with clip indexes and starts a prefix clip. Each onCompletion then posts
 * PLAY_COMPLETE, and the handler plays the next queued clip, with field i as the cursor and isover
 * ending the chain.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleProgress;
import com.example.kulangxiaoyu.views.CircleProgressPercent;
import com.example.kulangxiaoyu.views.RealChartView;
import com.example.kulangxiaoyu.views.TextViewAnim;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, BLE broadcast delegate and MediaPlayer completion listener, so
 * every callback runs against the same fields.
 */
public class RealTimeActivity_20160425 extends Activity implements
		View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver,
		MediaPlayer.OnCompletionListener {

	/**
	 * Message code posted by onCompletion. Data packets are sent with Message.obtain's default
	 * what of 0, so they never match it.
	 */
	private static final int PLAY_COMPLETE = 8;

	private MyApplication app;

	private RealChartView chart_tq;
	private RealChartView chart_pd;
	private RealChartView chart_ks;
	private RealChartView chart_gy;
	private RealChartView chart_pc;
	private RealChartView chart_cq;

	private TextView just;
	private TextView unjust;
	private TextView uphand;
	private TextView downhand;

	private CircleProgressPercent justprogress;
	private CircleProgressPercent handpro;
	private CircleProgress strong_progress;
	private CircleProgress speed_progress;
	private CircleProgress deg_progress;
	public ImageView imagecenter;

	private TextViewAnim strong_num;
	private TextViewAnim speed_num;
	private TextViewAnim deg_num;

	private Button unity_3d_action;
	private Button unity_3d_real;
	private TextView swing_totle_times;// 击球次数
	private ImageButton backArrow;
	private ImageButton isSound;

	/**
	 * Cursor into soundList for the next clip to play. It is reset to 0 when a new swing starts
	 * speaking and when a sequence ends.
	 */
	protected int i = 0;
	/**
	 * Queue of clip indexes, not resource ids. In Chinese mode they index idList; in English mode,
	 * EnidList.
	 */
	List<Integer> soundList = new ArrayList<Integer>();// 音乐

	private Handler mHandler;

	private TextView type_qiu;
	public MediaPlayer mp;
	/**
	 * True when no clip sequence is in progress. onCompletion only posts PLAY_COMPLETE while this
	 * is false, which stops the chain after the last clip.
	 */
	private boolean isover = true;
	/**
	 * Decimal text of the current swing speed; playSound and playEnSound parse it into soundList.
	 */
	private String sound = "";
	/**
	 * Fixed order matters. Indexes 0 to 10 are the digit clips, 11 is hundred, 12 is the km unit
	 * and 13 is the speed prefix, and playSound and the handler use these numbers directly.
	 */
	private ArrayList<Integer> idList;
	/**
	 * Index 0 is the speed prefix clip, and index n from 1 to 330 is the raw resource named n.
	 * Speed values are used as indexes straight into it.
	 */
	private ArrayList<Integer> EnidList;

	/**
	 * Sound toggle state. When false, loadActualData queues no audio.
	 */
	private boolean isMediaopen = true;

	/**
	 * Set when a 3D screen is launched, so the handler ignores packets until onResume clears it.
	 */
	private boolean is3D = false;
	// -----------------------
	private int tqNum = 0;
	/**
	 * Per-type swing counts. Each is drawn against totletimes, which also counts swings of unknown
	 * type.
	 */
	private int ksNum = 0;
	private int pdNum = 0;
	private int gyNum = 0;
	private int pcNum = 0;
	private int cqNum = 0;
	private int totletimes = 0;

	/**
	 * shang counts packets with byte 15 equal to 0 out of shangTotle packets; it drives the
	 * up-hand ratio.
	 */
	private int shang = 0;
	private int shangTotle = 0;

	/**
	 * zheng counts packets with byte 16 equal to 0 out of zhengTotle packets; it drives the
	 * forehand ratio.
	 */
	private int zheng = 0;
	private int zhengTotle = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime_20160425);

		// 透明状态栏（使状态栏颜色和actionbar颜色一致）
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);

		// The handler is created before the views and player. onReceive can only deliver to it
		// after onResume registers the delegate.
		mPostHandler();

		app = MyApplication.getInstance();
		initView();

		// Only one of idList or EnidList is built, chosen by language. Later code picks the list
		// by the same flag, so that flag must not change while the screen is open.
		if (MyApplication.getInstance().isChinese) {
			initMediaplayer();
		} else {
			initEnMediaplayer();
		}

	}

	// 创建处理播放完成和蓝牙数据消息的handler
	private void mPostHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// PLAY_COMPLETE messages carry no obj, so received is null for them and the packet
				// branch below is skipped.
				byte[] received = (byte[]) msg.obj;
				switch (msg.what) {
				case PLAY_COMPLETE:
					if (MyApplication.getInstance().isChinese) {
						// 自动播放
						if (i < soundList.size()) {
							playLocalAudio_usingDescriptor(mp,
									soundList.get(i));
							i++;
						} else {
							i = 0;
							isover = true;
							playLocalAudio_usingDescriptor(mp, 12);
						}
					} else {
						// 自动播放
						if (i < soundList.size()) {
							// English queue holds one entry, so the first completion plays the
							// number clip. The second completion finds i equal to the size and
							// just ends the chain.
							playLocalAudio_usingDescriptor(mp,
									soundList.get(0));
							i++;
						} else {
							i = 0;
							isover = true;
						}
					}

					break;
				default:
					break;
				}

				if (received != null) {
					if (imagecenter != null) {
						// Accepts only packets starting 5F 60 0A that pass Utils.sumCheckORD, and
						// only while no 3D screen is open.
						if (received[0] == 0x5F && received[1] == 0x60
								&& received[2] == 0x0a
								&& Utils.sumCheckORD(received)&&!is3D) {
							loadActualData(received);
						}
					}
				}
			}
		};
	}

	private void initView() {
		type_qiu = (TextView) findViewById(R.id.type_qiu);
		just = (TextView) findViewById(R.id.just);

		unity_3d_real = (Button) findViewById(R.id.unity_3d_real);
		unity_3d_action = (Button) findViewById(R.id.unity_3d_action);
		// 数据
		swing_totle_times = (TextView) findViewById(R.id.swing_totle_times);
		// 击球统计
		chart_tq = (RealChartView) findViewById(R.id.chart_tq);// 挑高球
		chart_pd = (RealChartView) findViewById(R.id.chart_pd);// 劈打
		chart_ks = (RealChartView) findViewById(R.id.chart_ks);// 扣杀
		chart_gy = (RealChartView) findViewById(R.id.chart_gy);// 高远球
		chart_pc = (RealChartView) findViewById(R.id.chart_pc);// 平抽挡
		chart_cq = (RealChartView) findViewById(R.id.chart_cq);// 搓球
		// 正手侧手
		unjust = (TextView) findViewById(R.id.unjust);
		// 上手下手
		uphand = (TextView) findViewById(R.id.uphand);
		downhand = (TextView) findViewById(R.id.downhand);

		justprogress = (CircleProgressPercent) findViewById(R.id.justprogress);
		handpro = (CircleProgressPercent) findViewById(R.id.handpro);

		strong_progress = (CircleProgress) findViewById(R.id.strong_progress);
		speed_progress = (CircleProgress) findViewById(R.id.speed_progress);
		deg_progress = (CircleProgress) findViewById(R.id.deg_progress);

		imagecenter = (ImageView) findViewById(R.id.imagecenter);

		backArrow = (ImageButton) findViewById(R.id.realTime_20160425_backarrow);
		isSound = (ImageButton) findViewById(R.id.realTime_20160425_right);

		strong_num = (TextViewAnim) findViewById(R.id.strong_num);
		speed_num = (TextViewAnim) findViewById(R.id.speed_num);
		deg_num = (TextViewAnim) findViewById(R.id.deg_num);

		// 设置字体庫
		strong_num.setTypeface(MyApplication.getInstance().face);
		speed_num.setTypeface(MyApplication.getInstance().face);
		deg_num.setTypeface(MyApplication.getInstance().face);

		backArrow.setOnClickListener(this);
		isSound.setOnClickListener(this);
		unity_3d_action.setOnClickListener(this);
		unity_3d_real.setOnClickListener(this);

		// Both ratio dials start at half until the first swing arrives.
		justprogress.setCurCount(50, 100);
		handpro.setCurCount(50, 100);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.realTime_20160425_backarrow:
			finish();
			break;
		case R.id.realTime_20160425_right:
			// Turning sound off stops and resets the player; isMediaopen false then keeps
			// loadActualData from queueing clips.
			if (isMediaopen) {
				// 关闭
				mp.stop();
				try {
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mp.seekTo(0);
				mp.reset();
				isMediaopen = false;
				isSound.setSelected(true);
			} else {
				// 打开
				isMediaopen = true;
				isSound.setSelected(false);
			}

			break;
		// Both 3D buttons open MyUnity and differ only in the isRealtime extra. is3D stays true
		// until this activity resumes.
		case R.id.unity_3d_action:
			intent = new Intent(getApplicationContext(), MyUnity.class);
			intent.putExtra("isRealtime", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			is3D = true;
			break;
		case R.id.unity_3d_real:
			intent = new Intent(getApplicationContext(), MyUnity.class);
			intent.putExtra("isRealtime", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			is3D = true;
			break;
		}
	}

	/**
	 * Plays a 300 ms fade_out on v and swaps in resid only when the animation ends.
	 */
	public void imgFadeOut(final ImageView v, final int resid) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation finishedAnimotion) {
				v.setImageResource(resid);
			}
		});

		v.startAnimation(anim);
	}

	public void onReceive(Context context, Intent intent, String suuid,
			String cuuid) {

		final String action = intent.getAction();
		// Only data from a characteristic whose UUID contains CUUID_NOTIFE1 is forwarded.
		// loadActualData later reads up to byte 16, which this length check does not cover.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			String uuid = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			if (uuid.contains(MyConstants.CUUID_NOTIFE1)) {
				byte[] received = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				if (received.length > 3) {
					Message msg = Message.obtain();
					msg.obj = received;
					// Hands the bytes to the main-thread handler with what left at 0, so only the
					// packet branch runs.
					mHandler.sendMessage(msg);
				}
			}
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			Toast.makeText(
					this,
					GetStrings.getStringid(getApplicationContext(),
							R.string.mainactivity_text2), Toast.LENGTH_SHORT)
					.show();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			Toast.makeText(
					this,
					GetStrings.getStringid(getApplicationContext(),
							R.string.mainactivity_text1), Toast.LENGTH_SHORT)
					.show();
			// 设置notify 获取主activity中的device
			if (MyApplication.getInstance().cubicBLEDevice != null) {
				// On service discovery, enables notification on the SUUID_NOTIFE/CUUID_NOTIFE
				// pair, then writes an empty payload, as onResume does.
				MyApplication.getInstance().cubicBLEDevice.setNotification(
						MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE,
						true);
			}
			sendData(new byte[] {});
		}
	}

	// --------------------------播放声音开始--------------------
	/*
	 * 初始化音乐资源
	 */
	private void initMediaplayer() {
		idList = new ArrayList<Integer>();
		// 0-10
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
		// 百
		idList.add(R.raw.hundred);
		// km单位
		idList.add(R.raw.km);
		// 时速
		idList.add(R.raw.shisu);

		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
	}

	private void initEnMediaplayer() {
		EnidList = new ArrayList<Integer>();
		String pkgName = getPackageName();
		EnidList.add(R.raw.speed);
		// Looks up raw resources named "1" to "330" by name, so EnidList index equals the spoken
		// number. getIdentifier returns 0 for a missing name.
		for (int i = 1; i < 331; i++) {
			String name = i + "";
			int resID = getResources().getIdentifier(name, "raw", pkgName);
			EnidList.add(resID);
		}

		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
	}

	// Play the audio file requested by user
	private void playLocalAudio_usingDescriptor(MediaPlayer localMediaPlayer,
			int i) {
		try {
			// A player that cannot be reset is left alone and nothing plays.
			localMediaPlayer.reset();
		} catch (Exception localException1) {
			return;
		}

		AssetFileDescriptor localAssetFileDescriptor = null;

		// The parameter i shadows the cursor field and is an index into the language's list, not a
		// resource id.
		if (MyApplication.getInstance().isChinese) {
			localAssetFileDescriptor = getResources().openRawResourceFd(
					idList.get(i));
		} else {
			localAssetFileDescriptor = getResources().openRawResourceFd(
					EnidList.get(i));
		}

		if (localAssetFileDescriptor != null) {
			try {
				localMediaPlayer.setDataSource(
						localAssetFileDescriptor.getFileDescriptor(),
						localAssetFileDescriptor.getStartOffset(),
						localAssetFileDescriptor.getLength());

				// Prepared synchronously from the descriptor's offset and length within the raw
				// resource. The descriptor is closed in finally whether or not preparing
				// succeeded.
				localMediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					localAssetFileDescriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			localMediaPlayer.start();
		}
	}

	/*
	 * 获取真是数据
	 */

	public void loadActualData(byte[] received) {
		app.isNeedRefresh = true;
		totletimes ++;
		// Formatting the byte as two hex digits and parsing it back gives its unsigned value. For
		// example, byte -1 becomes "FF", then 255, which falls to default.
		String type = String.format("%02X", received[3]);
		int swingModel = Integer.parseInt(type, 16);
		switch (swingModel) {
		// 挑高球
		case 0x06:
			tqNum++;
			imgFadeOut(imagecenter, R.drawable.big_tq);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_lift));
			break;
		// 扣杀
		case 0x04:
			ksNum++;
			imgFadeOut(imagecenter, R.drawable.big_ks);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_kill));
			break;
		// 劈打
		case 0x05:
			pdNum++;
			imgFadeOut(imagecenter, R.drawable.big_pd);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_block));
			break;
		// 高远球
		case 0x07:
			gyNum++;
			imgFadeOut(imagecenter, R.drawable.big_gy);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_clear));
			break;
		// 平抽挡
		case 0x08:
			pcNum++;
			imgFadeOut(imagecenter, R.drawable.big_pc);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_flat_drive));
			break;
		// 搓球
		case 0x09:
			cqNum++;
			imgFadeOut(imagecenter, R.drawable.big_cq);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_chop));
			break;
		// Unknown codes still count toward totletimes and show the empty-swing image and text.
		default:
			imgFadeOut(imagecenter, R.drawable.shishikonghui);
			type_qiu.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_kong));
			break;
		}

		chart_ks.setTimesNum(ksNum, totletimes);
		chart_pd.setTimesNum(pdNum, totletimes);
		chart_tq.setTimesNum(tqNum, totletimes);
		chart_gy.setTimesNum(gyNum, totletimes);
		chart_pc.setTimesNum(pcNum, totletimes);
		chart_cq.setTimesNum(cqNum, totletimes);

		// Speed, strength and angle each come from a byte pair via Utils.extrackCount. Strength is
		// shown divided by 10 on a scale of 30; speed uses 300 and angle 360.
		int speed = Utils.extrackCount(received[4], received[5]);
		int strong = Utils.extrackCount(received[6], received[7]);
		int deg = Utils.extrackCount(received[8], received[9]);

		speed_progress.setCurrentCount(speed, 300);
		strong_progress.setCurrentCount(strong / 10, 30);
		deg_progress.setCurrentCount(deg, 360);

		strong_num.showNumberWithAnimation(strong / 10);
		speed_num.showNumberWithAnimation(speed);
		deg_num.showNumberWithAnimation(deg);

		if (isMediaopen) {
			isover = false;
			// The multiply and divide by 270 and 300 cancel, so this yields the speed as
			// whole-number text, e.g. 125 becomes "125".
			sound = Integer.toString((int) (((speed * 270.0f / 300.0f)*300.0f)/270.0f));
			i = 0;
			if (MyApplication.getInstance().isChinese) {
				playSound();
				// The prefix clip (Chinese index 13, English index 0) plays first; its completion
				// starts the queued number clips through the handler.
				playLocalAudio_usingDescriptor(mp, 13);
			} else {
				playEnSound();
				playLocalAudio_usingDescriptor(mp, 0);
			}
		}

		/*
		 * 正手侧手
		 */
		if (received[16] == 0) {
			zheng++;
		}
		// Ratios use integer truncation. With zheng 2 of 3, the forehand text gets 66 and the
		// other side gets 33, so the two can sum to 99.
		zhengTotle++;
		justprogress.setCurCount(zheng, zhengTotle);

		String str = getString(R.string.reale_time_zhengshou)+""
				+ (int) (((float) zheng / (float) zhengTotle) * 100f) + "";
		just.setText(str);

		String strun = getString(R.string.reale_time_nozhengshou1)+""
				+ (int) ((1f - ((float) zheng / (float) zhengTotle)) * 100f)
				+ "";
		unjust.setText(strun);

		// Byte 15 is counted the same way as byte 16, but for the up-hand/down-hand split.
		if (received[15] == 0) {
			shang++;
		}
		shangTotle++;
		handpro.setCurCount(shang, shangTotle);

		String str1 = getString(R.string.up_hand) +""
				+ (int) (((float) shang / (float) shangTotle) * 100f) + "";
		uphand.setText(str1);

		String str2 = getString(R.string.down_hand) +""
				+ (int) ((1f - ((float) shang / (float) shangTotle)) * 100f)
				+ "";
		downhand.setText(str2);

		String unitStr = getString(R.string.frag_sportmain_unit);
		String swingStr = getString(R.string.real_time_totles_text2);

		// The total is shown between the swing label and the unit string.
		String number = swingStr + " " + totletimes + " " + unitStr;
		swing_totle_times.setText(number);

	}

	public void playSound() {
		soundList.clear();
		// Spells the number as Chinese clip indexes. For example, 325 gives 3, 11, 2, 10, 5; 305
		// gives 3, 11, 0, 5; 320 gives 3, 11, 2, 10. This branch reads the text as exactly three
		// digits.
		if (Integer.parseInt(sound) > 100 && Integer.parseInt(sound) % 100 != 0) {
			// 100+十位+个位
			// 三百
			soundList.add(Integer.parseInt(sound.substring(0, 1)));
			// 百
			soundList.add(11);
			// 十
			if (Integer.parseInt(sound.substring(1, 2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
				soundList.add(10);
			} else {
				soundList.add(Integer.parseInt(sound.substring(1, 2)));
			}
			if (Integer.parseInt(sound.substring(2)) != 0) {
				soundList.add(Integer.parseInt(sound.substring(2)));
			}

		} else {
			// Exact hundreds speak only digit and hundred, e.g. 300 gives 3, 11.
			if (Integer.parseInt(sound) % 100 == 0 && Integer.parseInt(sound) > 99) {
				// 300
				soundList.add(Integer.parseInt(sound.substring(0, 1)));
				// 百
				soundList.add(11);
			} else {
				// For 11 to 99 not ending in zero, the tens digit, ten and units are queued, e.g.
				// 45 gives 4, 10, 5.
				if (Integer.parseInt(sound) < 100
						&& Integer.parseInt(sound) > 10
						&& Integer.parseInt(sound) % 10 != 0) {
					soundList.add(Integer.parseInt(sound.substring(0, 1)));
					// 十
					soundList.add(10);
					soundList.add(Integer.parseInt(sound.substring(1)));
				} else {
					// Round tens, including 10, give digit then ten, e.g. 10 gives 1, 10. Anything
					// left (0 to 9) is queued as a single digit clip.
					if (Integer.parseInt(sound) % 10 == 0
							&& Integer.parseInt(sound) < 100
							&& Integer.parseInt(sound) > 9) {
						soundList.add(Integer.parseInt(sound.substring(0, 1)));
						// 十
						soundList.add(10);
					} else {
						// 0-10
						soundList.add(Integer
								.parseInt(sound.substring(0)));
					}
				}
			}
		}
	}

	// 英文播放
	private void playEnSound() {
		// English mode queues the whole speed as one EnidList index. Speed 0 maps to index 0, the
		// prefix clip.
		soundList.clear();
		soundList.add(Integer.parseInt(sound));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Coming back from a 3D screen re-enables packet handling, re-registers this activity as
		// the BLE delegate and writes an empty payload to the device.
		is3D = false;
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.setBLEBroadcastDelegate(this);
			sendData(new byte[] {});
		}
	}

	/**
	 * Writes to the SUUID_WRITE/CUUID_WRITE characteristic; without a connected device it only
	 * shows a toast.
	 */
	public void sendData(byte[] data) {
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,
					MyConstants.CUUID_WRITE, data);
		} else {
			Toast.makeText(
					this,
					GetStrings.getStringid(getApplicationContext(),
							R.string.CheckMotionActivity_text1),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 结束播放
	public void onCompletion(MediaPlayer player) {
		// Completion runs off the handler, so the next clip is chosen on the main thread, where
		// the cursor i is also changed.
		if (!isover) {
			mHandler.sendEmptyMessage(PLAY_COMPLETE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the MobclickAgent session begun in onResume; BLE delegate and player state are left
		// unchanged here.
		MobclickAgent.onPause(this);
	}

}
