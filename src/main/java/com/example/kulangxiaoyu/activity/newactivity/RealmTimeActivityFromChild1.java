/*
 * Runs a live motion screen for a Bluetooth LE device. It sends a begin frame, receives the
 * device's notification frames in onReceive, and passes each one to a main-thread Handler that
 * parses frames headed 0x5f 0x60. A summary frame updates the speed, power and angle counters and
 * the stroke picture and label, and can start spoken feedback chained through MediaPlayer
 * completions. Curve-point frames fill a TrailBean. When the device reports the curve finished,
 * missing point indices are requested again, and once the curve is complete it is charted, saved
 * to a file and posted to a server. The flags issucced, istypeRight and isMissData persist across
 * messages and decide which frames are accepted at each stage.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.MyUnity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.LineChartViewPagerAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.LineDataBean;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.AnimUtils;
import com.example.kulangxiaoyu.utils.BleScanAgainUtils;
import com.example.kulangxiaoyu.utils.CombinedChartHelp;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.SoundUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RealmTimeActivityFromChild1 extends Activity implements View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver,MediaPlayer.OnCompletionListener {
	public  static String TAG="Realtime_child1Activity";
	ImageButton imb_backarrow, realTime_device, realTime_sound;
	private CombinedChart chart_report;
	private ViewPager linechartpager;
	private LineChartViewPagerAdapter mAdapter;
	public ImageView imagecenter;
	private Handler mHandler;
	private MediaPlayer mediaPlayer;
	/**
	 * Number of curve points the device announced in the last summary frame, from byte 17. The
	 * end-of-curve check looks for indices 0 to this value minus one.
	 */
	private int totalDataCount;
	/**
	 * Index passed to the chart adapter and into the saved file name and upload. doTotalData sets
	 * it to -1, and it is lowered to the point count only when it exceeds that count.
	 */
	private int bitPoint;
	private String type;
	protected int dataPhase;
	private Gson gson;
	/**
	 * When true, onCompletion stops posting PLAY_COMPLETE, which ends the chain of spoken clips.
	 */
	private boolean isover=false;
	/**
	 * Position in SoundUtil.soundList of the next clip to play. It is reset to 0 when a new
	 * summary starts speech and when the list is exhausted.
	 */
	protected int soundIndex=0;
	private String sound="";
	/**
	 * Holds the curve being collected. Its three lists are cleared when the device confirms the
	 * end command with status 0.
	 */
	TrailBean trailBean= new TrailBean();
	CountView ctv_speed,ctv_power,ctv_deg;
	TextView tv_type;
	/**
	 * Indices still missing after the device's end-of-curve frame. It is rebuilt on each check and
	 * sent in one request frame.
	 */
	ArrayList<Byte> missdatasArrayList=new ArrayList<>();
	/**
	 * Set by doTotalData once a summary frame has been read. First-pass curve points and the
	 * end-of-curve check are ignored until it is set.
	 */
	private boolean istypeRight=false;
	/**
	 * True while missing points are being re-requested. Incoming points are then inserted at their
	 * own index instead of appended.
	 */
	protected boolean isMissData=false;
	/**
	 * Set only when the device answers the 0x23 command with status 0. Summary frames are
	 * processed only while it is set; otherwise a no-network toast is shown.
	 */
	private boolean issucced=false;
	private int currentIndex=0;
    /**
     * Stroke type code from the last summary frame, sent as the Type field of the upload.
     */
    private int typeIn;
	private static final int PLAY_COMPLETE = 8;
	UnTrainTable unTrainTable;
	/**
	 * True after the 3D view is opened. Incoming frames are then dropped in onReceive until
	 * onResume clears it again.
	 */
	private boolean is3D=false;
	private Button dunity;
    long startTime;
    long endTime;
	String shang;
	String zheng;
	/**
	 * Sets up the Gson instance and views, registers click listeners and builds mHandler before
	 * Bluetooth is opened. The Handler must exist before any broadcast can reach onReceive,
	 * because onReceive posts to it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime_child1);
		gson=new Gson();
		unTrainTable = new UnTrainTable();
		PushAgent.getInstance(this).onAppStart();
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);
		initView();
		initLisenter();
		initHandle();

		BleScanAgainUtils.openble(this);
		BleScanAgainUtils.initCallBack(this);
		// Reports RESULT_OK to the caller at creation, so the result does not depend on how the
		// screen is closed.
		setResult(RESULT_OK);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Scans only while the application-wide first-scan flag is set. It scans for 15000 ms, and
		// the flag is cleared 16000 ms later, after runnable4 has stopped the scan, so later focus
		// changes do not start another scan. A focus change inside that window starts the scan
		// again, because scanLeDevice removes the pending stop and reposts it.
		if(MyApplication.getInstance().isfirstscan==true) {
			scanLeDevice(MyApplication.getInstance().isfirstscan,15000);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().isfirstscan=false;
				}
			},16000);
		}

	}

	/**
	 * Delayed stop for a scan: it stops the LE scan, and if no device was collected it sends
	 * message 110 to mHandler.
	 */
	Runnable runnable4 =new Runnable() {
		@Override
		public void run() {

			BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
			bluetoothAdapter.stopLeScan(BleScanAgainUtils.mLeScanCallback);
			if(BleScanAgainUtils.devicesList.isEmpty()){

				mHandler.sendEmptyMessage(110);
			}

		}
	};
	/**
	 * Does nothing when BleScanAgainUtils reports no BLE support. When enabling, the pending stop
	 * is reposted before the device list is cleared and the scan started, so each call gets a full
	 * mil-millisecond window. For example, calling with 15000 stops the scan 15 s later.
	 */
	private void scanLeDevice(final boolean enable,long mil) {
		if (BleScanAgainUtils.getBleSupport()) {
			if (enable) {
				mHandler.removeCallbacks(runnable4);
				mHandler.postDelayed(runnable4, mil);
				BleScanAgainUtils.devicesList.clear();
				BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
				bluetoothAdapter.startLeScan(BleScanAgainUtils.mLeScanCallback);
			} else {
				BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
				bluetoothAdapter.stopLeScan(BleScanAgainUtils.mLeScanCallback);
			}
			invalidateOptionsMenu();
		}
	}
	private void initHandle() {
		// Built with the no-argument Handler constructor on the thread that runs onCreate, so
		// every frame posted from onReceive is parsed and shown on the UI thread.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Each clip completion posts PLAY_COMPLETE. The next entry of soundList is played
				// until the index reaches the list size, and then isover is set so that
				// onCompletion stops posting.
				if (msg.what == PLAY_COMPLETE) {
					if(MyApplication.getInstance().isChinese) {
						if (soundIndex < SoundUtil.soundList.size()) {
								SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, SoundUtil.soundList.get(soundIndex));

							soundIndex += 1;
						} else {
							soundIndex = 0;
							isover = true;
								SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 12);

						}
					}else{
						if (soundIndex < SoundUtil.soundList.size()) {

							SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, SoundUtil.soundList.get(0));
							soundIndex += 1;
						} else {
							soundIndex = 0;
							isover = true;
						}

					}
				}
				// PLAY_COMPLETE messages carry no obj, so after the sound step they skip all frame
				// parsing.
				byte[] bytearray=(byte[]) msg.obj;
				if(bytearray!=null){
					Utils.showData
					(bytearray);
					// Frames with command 0xb0 or 0xb1 are passed to the sum check and are not
					// otherwise acted on here.
					if (bytearray[0] ==0x5f && bytearray[1] == 0x60 && bytearray[2] == (byte) 0xb0) {
						Utils.sumCheckORD(bytearray);
					}

					if (bytearray[0] ==0x5f && bytearray[1] == 0x60 && bytearray[2] == (byte) 0xb1) {
						Utils.sumCheckORD(bytearray);
					}

					// End-command reply. Both flags are cleared before the status byte is read, so
					// any status other than 0x00 leaves the screen rejecting summary frames.
					// Status 0 empties the curve lists and enables the next summary.
					if (bytearray[0] ==0x5f
							&& bytearray[1] == 0x60 && bytearray[2] == 0x23) {
						issucced=false;
						istypeRight=false;
						LogUtils.i("球拍返回结束指令，0 成功");
						if (bytearray[3] == 0x00) {
							LogUtils.i("球拍返回结束指令，0 成功");
							trailBean.xValues.clear();
							trailBean.yValues1.clear();
							trailBean.yValues2.clear();
							issucced=true;
							isMissData=false;
						}
					}

					// Summary frame for one stroke. It is accepted only after a successful
					// end-command reply, which is what sets issucced.
					if (bytearray[0] ==0x5f && bytearray[1] == 0x60 && bytearray[2] == (byte) 0xb2) {
						//运动数据
						if(issucced){
							doTotalData(bytearray);
						}else{
							ToastUntil.makeSingleToast(getApplicationContext(), getString(R.string.nonet), Toast.LENGTH_SHORT);
						}
					}

					// Curve point frame. It must be exactly 20 bytes and pass the sum check. Byte
					// 17 is the point index, bytes 9-10 give the first series value, and bytes
					// 11-12 give the second, divided by 10 with integer division. Entry takes the
					// value first and the x index second.
					if (bytearray.length == 20 && bytearray[0] ==0x5f
							&& bytearray[1] == 0x60 && bytearray[2] ==(byte) 0xb3 &&Utils.sumCheckORD(bytearray)) {
						LogUtils.w("球拍返回运动曲线，从第0条开始，一拍内有多少组数据就返回多少组");
						if(istypeRight&&!isMissData) {
							trailBean.xValues.add(Integer.toString(bytearray[17]));
							trailBean.yValues1.add(new Entry(Utils.bytetoint(bytearray[9], bytearray[10]),bytearray[17]));
							trailBean.yValues2.add(new Entry(Utils.bytetoint(bytearray[11], bytearray[12])/10,bytearray[17]));
						}
						// During a re-request each point is inserted at its own index, but only if
						// the list already has at least that many entries. Example: xValues holds
						// "0","1","3" and index 2 arrives. The size 3 is at least 2, so it is
						// inserted at position 2, giving "0","1","2","3". Index 4 then lands at
						// the end.
						if(isMissData){
							if(trailBean.xValues.size()>=bytearray[17]){
								trailBean.xValues.add(bytearray[17],
										Integer.toString(bytearray[17]));
							}
							if(trailBean.yValues1.size()>=bytearray[17]){
								trailBean.yValues1.add(bytearray[17],
										new Entry(Utils.bytetoint(bytearray[9],
												bytearray[10]), bytearray[17]));
							}
							if(trailBean.yValues2.size()>=bytearray[17]){
								trailBean.yValues2.add(bytearray[17],
										new Entry(Utils.bytetoint(bytearray[11],
												bytearray[12])/10, bytearray[17]));
							}

						}

					}
					//曲线数据传输结束，请求缺失的数据或画图
					if(bytearray[0] ==0x5f && bytearray[1] ==0x60 && bytearray[2] ==0x24)
					{
						// Runs only after a summary frame has set istypeRight and when the end
						// frame's status byte is 0.
						if(istypeRight&&bytearray[3]==0x00)
						{
							// Every index from 0 to totalDataCount-1 with no entry in xValues is
							// added to the request list. xValues holds each index as a decimal
							// string, which is why the lookup uses Integer.toString.
							missdatasArrayList.clear();
							for (int i = 0; i < totalDataCount; i++)
							{
								if(!trailBean.xValues.contains(Integer.toString(i))) {
									// Each missing index is stored as the second byte that
									// OprateCRC.intTobyte returns for it.
									missdatasArrayList.add(OprateCRC.intTobyte(i)[1]);
								}

							}
							// While any index is missing, the request is sent and the flags stay
							// set. The device's next end-of-curve frame repeats this check, so
							// drawing happens only when every index from 0 to totalDataCount-1 is
							// present.
							if(missdatasArrayList.size()>0) {
								isMissData=true;
								sendRequestMissData(missdatasArrayList);
							}else {
								LogUtils.i("上传完数据");
								linechartpager.setCurrentItem(0, true);
								if (trailBean.xValues.size() >=0&&trailBean.yValues1.size()>=0&&trailBean.yValues2.size()>=0) {
									LogUtils.w("==========画图===========");
									LogUtil.LogE(TAG,trailBean.xValues.size()+"=="
											+trailBean.yValues1.size()+"=="
											+trailBean.yValues2.size());
									// Keeps bitPoint within the collected point count. For
									// example, 40 with 30 points becomes 30.
									if(bitPoint>trailBean.xValues.size()){
										bitPoint=trailBean.xValues.size();
									}
									mAdapter.setValues(trailBean.xValues,
											trailBean.yValues1,trailBean.yValues2,bitPoint);
									saveData(trailBean);
								} else {
									LogUtils.w("==========未画图===========");
								}
								// Clearing all three flags means further curve points and end
								// frames are ignored until a new end-command reply and summary
								// arrive.
								issucced=false;
								istypeRight=false;
								isMissData=false;
							}
						}}
				}}};
	}
	/**
	 * Formats each byte as two upper-case hex digits, each preceded by a space, logs the text and
	 * returns it. For example, {0x5f, 0x0a} gives " 5F 0A".
	 */
	public static String showData(byte[] byteArray) {
		StringBuffer sb = new StringBuffer();
		for (byte b :byteArray) {
			sb.append(" "+String.format("%02X", b)) ;
		}
		LogUtil.LogE("booleanArray",sb.toString());
		return sb.toString();}

	/**
	 * Reads one summary frame. Byte 17 gives the expected point count, bytes 4-5, 6-7 and 8-9 give
	 * speed, power and angle, byte 14 is split into flag bits, and byte 3 selects the stroke type.
	 * Setting istypeRight and totalDataCount here is what lets the following curve points be
	 * collected.
	 */
	private void doTotalData(byte[] bytearray) {
		new BatTableTwo();
		if (bytearray[18]!=0x00){
			istypeRight=true;
			totalDataCount = Utils.bytetoInt(new byte[]{bytearray[17]});
			bitPoint=-1;
			LogUtil.LogE(TAG, "bitPoint=="+bitPoint);
			dataPhase=1;
		}else if(bytearray[18]==0x00){
			istypeRight=true;
			totalDataCount = Utils.bytetoInt(new byte[]{bytearray[17]});
			bitPoint=-1;
			LogUtil.LogE(TAG, "bitPoint=="+bitPoint);
			dataPhase=1;
		}
		int speed = Utils.extrackCount(bytearray[4], bytearray[5]);
		int power = Utils.extrackCount(bytearray[6], bytearray[7]);
		int degree = Utils.extrackCount(bytearray[8], bytearray[9]);
		byte[]  booleanArray=Utils.getBooleanArray(bytearray[14]);
		LogUtil.LogE("booleanArray","booleanArray----------------"+booleanArray[5]+"=="+booleanArray[6]);
		// The power counter shows the decoded value divided by 10 with integer division, so 157
		// shows as 15.
		ctv_power.showNumberWithAnimation(power/10);
		ctv_speed.showNumberWithAnimation(speed);
		ctv_deg.showNumberWithAnimation(degree);
		// Speech starts only when sound is on. Resetting isover and soundIndex lets onCompletion
		// walk the clip list from the start. The first clip, 13 or 0 depending on the language, is
		// played directly, and the rest follow through PLAY_COMPLETE messages.
		if(MyApplication.sound){
			isover=false;
			sound=Integer.toString((int) ((speed*270f/300f)*300f/270f));
			soundIndex=0;
			if (MyApplication.getInstance().isChinese) {
				SoundUtil.playSound(sound);
				SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 13);
			}else {
				SoundUtil.playEnSound(sound);
				SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 0);
			}
		}
		// Turns the signed byte into its unsigned value by formatting it as hex and parsing it
		// back. For example, (byte) 0x85, which Java reads as -123, becomes "85" and then 133.
		// Codes 0x04 to 0x09 pick a stroke image and label, and any other code uses the default.
		int code=Integer.parseInt(String.format("%02X",bytearray[3]),16);
		typeIn = code;
		switch (code) {
			case 0x04:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.koushanew, RealmTimeActivityFromChild1.this);
				setTypeTextTwo(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kill));
				break;
			case 0x05:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.pingdangnew, RealmTimeActivityFromChild1.this);
				setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_block));
				break;
			case 0x06:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.tiaoqiunew, RealmTimeActivityFromChild1.this);
				setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_lift));
				break;
			case 0x07:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.gaoyuannew, RealmTimeActivityFromChild1.this);
				setTypeTextTwo(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_clear));
				break;
			case 0x08:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.pingchounew, RealmTimeActivityFromChild1.this);
				setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_flat_drive));
				break;
			case 0x09:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.cuoqiunew, RealmTimeActivityFromChild1.this);
				setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_chop));
				break;
			default:
				AnimUtils.imgFadeOut(imagecenter, R.drawable.shishikonghui, RealmTimeActivityFromChild1.this);
				setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kong));
				break;
		}

	}

	/**
	 * Builds the label "type-X-Y" from two flag bits. Bit 5 chooses between the two reale_time
	 * string resources, and bit 4 chooses up_hand when it is 0 and down_hand otherwise. Also
	 * records the type name used in the saved file name.
	 */
	private void setTypeText(byte[]  booleanArray,String information){
		type = information;
		if(booleanArray[5]==0){
			if(booleanArray[4]==0){
				tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.up_hand));
			}else{
				tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.down_hand));
			}
		}else{
			if(booleanArray[4]==0){
				tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.up_hand));
			}else{
				tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.down_hand));
			}
		}

	}

	/**
	 * Same as setTypeText except bit 4 is ignored and the label always ends with up_hand. It is
	 * used for stroke codes 0x04 and 0x07.
	 */
	private void setTypeTextTwo(byte[]  booleanArray,String information){
		type = information;
		if(booleanArray[5]==0){
			tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.up_hand));
		}else{
			tv_type.setText(information+"-"+GetStrings.getStringid(getApplicationContext(), R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(), R.string.up_hand));
		}

	}

	/**
	 * Uses seconds since the epoch as the timestamp for both the file and the upload. The file
	 * holds the two value series as JSON arrays joined by "_". The name is URL-encoded from time,
	 * device name, type and bitPoint, and the file is written only while a device object exists.
	 * The upload is attempted either way.
	 */
	private void saveData(TrailBean trailBean) {
		final String nowtime = Long.toString(System.currentTimeMillis() / 1000);
		String data = gson.toJson(GetOringalData(trailBean.yValues1))+"_"+gson.toJson(GetOringalData(trailBean.yValues2));
		if (data != null) {
			try {
                if(MyApplication.getInstance().cubicBLEDevice!=null) {

					String fileName = URLEncoder.encode(nowtime + "_"
							+ MyApplication.getInstance().cubicBLEDevice.deviceName + "_" + type
							+ "_" + bitPoint, "utf8");
					Utils.saveFile(data, MyConstants.trailPath + fileName);
				}}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		uploadData(nowtime, trailBean);
	}

	/**
	 * Keeps only each entry's y value, as text, in list order. The x index is dropped because the
	 * list position already carries it.
	 */
	private ArrayList<String> GetOringalData(ArrayList<Entry> entries) {
		ArrayList<String> oringalData = new ArrayList<String>();
		for (int i = 0; i < entries.size(); i++) {
			oringalData.add(String.valueOf(entries.get(i).getVal()));
		}
		return oringalData;
	}

	/**
	 * Posts a one-element JSON array of LineDataBean as the LinePointInfo form field. It reuses
	 * the shared cookie store so the request carries the app's session cookies. Success and
	 * failure are only logged.
	 */
	private void uploadData(final String time, TrailBean trailBean) {
		HttpUtils utils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		LineDataBean lineDataBean = new LineDataBean();
		lineDataBean.BattingPointIndex = Integer.toString(bitPoint);
		lineDataBean.CreateTime = time;
		lineDataBean.PointTotal = lineDataBean.new PointTotal();
		lineDataBean.PointTotal.speed = GetOringalData(trailBean.yValues1);
		lineDataBean.PointTotal.force = GetOringalData(trailBean.yValues2);
		lineDataBean.DeviceName = MyApplication.getInstance().cubicBLEDevice.deviceName;
		lineDataBean.Type=Integer.toString(typeIn);
		ArrayList<LineDataBean> arrayList = new ArrayList<LineDataBean>();
		arrayList.add(lineDataBean);
		String LinePointInfoJson = gson.toJson(arrayList);
		params.addBodyParameter("LinePointInfo", LinePointInfoJson);
		utils.configCookieStore(Utils.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/PracticeController/addPracticeLinePoint", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i(arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.i(arg0.result);
					}
				});
	}

	//缺失数据发送
	private void sendRequestMissData(ArrayList<Byte> missdatas) {

		// A request can name at most 14 indices, because they occupy bytes 5 to 18 ahead of the
		// checksum byte. With more than 14 missing nothing is sent, and the flags stay as they
		// are.
		if(missdatas.size()>14){
			LogUtils.i("漏包超过14");

		}else{
			byte xor;
			byte[]sendArray1;
			// The 19-byte copy exists only to compute the sum check over bytes 0-18. The same
			// bytes are then copied into the 20-byte frame, whose last byte holds the result.
			byte[]sendArray= new byte[19];

			sendArray[0] = (byte) 0x5f;
			sendArray[1] = (byte) 0x60;
			sendArray[2] = (byte) 0xb3;
			// Frame layout: header, command 0xb3, byte 3 set to 1, byte 4 holding the count of
			// indices, then the indices themselves. Unused bytes stay 0.
			sendArray[3] = 1;
			sendArray[4] = OprateCRC.intTobyte(missdatas.size())[1];
			for (int i = 0; i < missdatas.size(); i++) {
				sendArray[i + 5] = missdatas.get(i);
			}
			sendArray1 = new byte[20];
			sendArray1[0] = (byte) 0x5f;
			sendArray1[1] = (byte) 0x60;
			sendArray1[2] = (byte) 0xb3;
			sendArray1[3] = 1;
			sendArray1[4] = OprateCRC.intTobyte(missdatas.size())[1];


			for (int i = 0; i < missdatas.size(); i++) {

				sendArray1[i + 5] = missdatas.get(i);
			}
			xor = Utils.sumCheck(sendArray);
			sendArray1[19] = xor;
			Utils.showData(sendArray1);
			sendData(sendArray1);
		}
	}
	/**
	 * Notification data is forwarded only from a characteristic whose UUID contains CUUID_NOTIFE1,
	 * only when longer than 3 bytes, and only while the 3D view is not open. The frame goes
	 * through a Message so parsing runs on mHandler's thread.
	 */
	public void onReceive(Context context, Intent intent, String deviceAddress,
			String status) {
		String action = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			String uuid=intent.getStringExtra("com.rfstar.kevin.service.characteristic");
			if (uuid.contains(MyConstants.CUUID_NOTIFE1)){
				byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				if (value.length>3&&!is3D){
					Message msg=Message.obtain();
					msg.obj=value;
					mHandler.sendMessage(msg);
				}
			}
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
				disConnectDeviceDisplay();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			connectDeviceDisplay();
			Toast.makeText(RealmTimeActivityFromChild1.this, GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();

			if (MyApplication.getInstance().cubicBLEDevice!=null) {
				MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE,
						MyConstants.CUUID_NOTIFE, true);
			}
			MyApplication.getInstance().getMainThreadHandler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendBeginData();
						}
					}, 1000);

			}
	}
     /**
      * Writes the frame to the shared device's write characteristic. If there is no device object,
      * it shows a toast and sends nothing.
      */
     public void sendData(byte[] bytes) {
		if (MyApplication.getInstance().cubicBLEDevice!=null) {
			MyApplication.getInstance().cubicBLEDevice
					.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE,
							bytes);
		}else{
			Toast.makeText(RealmTimeActivityFromChild1.this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The player is always released; the sound list is cleared only outside isIndetion mode.
	 */
	public void onDestroy() {
		mediaPlayer.release();
		if (!MyApplication.getInstance().isIndetion) {
			SoundUtil.soundList.clear();
		}
		MyApplication.getInstance().isNeedRefresh=true;
		super.onDestroy();
	}

	/**
	 * Adds nothing beyond the default pause handling. Nothing here unregisters the broadcast
	 * delegate.
	 */
	protected void onPause() {
		super.onPause();


	}

	/**
	 * Each resume registers this screen again as the device's broadcast receiver and resends the
	 * begin frame. It also redraws the connection icon from MainActivity.isConneted and clears
	 * is3D, so frames are parsed again after returning from the 3D view.
	 */
	protected void onResume() {
		super.onResume();
		if(MyApplication.getInstance().cubicBLEDevice!=null)
		{
			MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
			sendBeginData();
		}
		if (!MainActivity.isConneted) {
			disConnectDeviceDisplay();
		}else {
			connectDeviceDisplay();
		}
		is3D=false;}

	private void connectDeviceDisplay() {
		// Updates the shared MainActivity.isConneted flag as well as the icon, so the connection
		// state read in onResume follows the broadcasts handled here.
		MainActivity.isConneted = true;
		realTime_device.setBackgroundResource(R.drawable.device_controller_selector);
		realTime_device.clearAnimation();

		}

	private void disConnectDeviceDisplay() {
		MainActivity.isConneted = false;
		realTime_device.setBackgroundResource(R.drawable.device_controller);
		realTime_device.startAnimation(AnimationUtils.loadAnimation(RealmTimeActivityFromChild1.this,R.anim.xiaoyualpha));}

	/**
	 * Begin frame: header, command 0xb0 and zeros. The sum check is computed over the first 19
	 * bytes and stored as byte 19.
	 */
	private void sendBeginData() {
		byte xor;
		byte[]checkArray=new byte[]{(byte) 0x5f,(byte) 0x60,(byte)0xb0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};
		xor = Utils.sumCheck(checkArray);
		byte[]dataArray=new byte[]{(byte) 0x5f,(byte) 0x60,(byte)0xb0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,xor};
		sendData(dataArray);}

	/**
	 * End frame with the same layout as the begin frame but command 0xb1. It is sent whenever the
	 * screen is left through the back arrow or the back key.
	 */
	private void sendEndData() {
		byte xor;
		byte[]checkArray=new byte[]{(byte) 0x5f,(byte) 0x60,(byte)0xb1,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};
		xor = Utils.sumCheck(checkArray);
		byte[]dataArray=new byte[]{(byte) 0x5f,(byte) 0x60,(byte)0xb1,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,xor};
		sendData(dataArray);
	}

	private void initLisenter() {
		imb_backarrow.setOnClickListener(this);
		realTime_device.setOnClickListener(this);
		realTime_sound.setOnClickListener(this);
	}

	private void initView() {
		// Looks up every view before the listeners and the adapter are attached. Fields such as
		// mAdapter and the counters are used later by mHandler, so they must be set first.
		dunity = (Button) findViewById(R.id.dunity);
		imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
		realTime_device = (ImageButton) findViewById(R.id.realTime_device);
		realTime_sound = (ImageButton) findViewById(R.id.realTime_sound);
		chart_report = (CombinedChart) findViewById(R.id.chart_report);
		linechartpager=(ViewPager) findViewById(R.id.linechartpager);
		mAdapter = new LineChartViewPagerAdapter(getApplicationContext());
		linechartpager.setAdapter(mAdapter);
		linechartpager.setCurrentItem(0);
		imagecenter=(ImageView) findViewById(R.id.imagecenter);
		tv_type=(TextView) findViewById(R.id.tv_type);
		ctv_speed=(CountView) findViewById(R.id.ctv_speed);
		ctv_power=(CountView) findViewById(R.id.ctv_power);
		ctv_deg=(CountView) findViewById(R.id.ctv_deg);
		if (MyApplication.getInstance().isIndetion) {
			realTime_sound.setVisibility(View.INVISIBLE);
		}
		CombinedChartHelp.showCombinedChart(chart_report,this);
		//声音开关图标
		if(!MyApplication.sound) {
			realTime_sound.setBackgroundResource(R.drawable.sound_close);
		}else{
			realTime_sound.setBackgroundResource(R.drawable.sound_open);
		}
		// A completion listener is attached only when the language is Chinese, or when English is
		// used outside isIndetion mode. Otherwise no completions chain further clips.
		mediaPlayer=new MediaPlayer();
		if (MyApplication.getInstance().isChinese) {
			SoundUtil.initMediaplayer();
			mediaPlayer.setOnCompletionListener(this);
		}else {
			if (!MyApplication.getInstance().isIndetion) {
				SoundUtil.initEnMediaplayer();
				mediaPlayer.setOnCompletionListener(this);
			}}
		ctv_speed.setTypeface(MyApplication.getInstance().face);
		ctv_power.setTypeface(MyApplication.getInstance().face);
		ctv_deg.setTypeface(MyApplication.getInstance().face);
		// Opening the 3D view sets is3D, so live frames are ignored until onResume runs again.
		dunity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent1 = new Intent(getApplicationContext(), MyUnity.class);
				intent1.putExtra("isRealtime", true);
				intent1.putExtra("show", false);
				intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent1);
				is3D=true;
						}
		});}

	public void onClick(View v) {
		switch (v.getId()) {
			// Sends the end frame before finishing. loginOut then applies the fade transition and
			// posts the EventBus mark.
			case R.id.imb_backarrow:
				  sendEndData();
				  finish();
				 loginOut();
				break;
			case R.id.realTime_device:
				ActivitySwitcher.goDeviceCotrollerAct(RealmTimeActivityFromChild1.this);
				break;
			case R.id.realTime_sound:
				// Turning sound off also stops and resets the player so the clip being played
				// ends. Turning it on only sets the flag, and speech resumes with the next summary
				// frame.
				if(MyApplication.sound) {
					stopPlay();
					MyApplication.sound = false;
				    realTime_sound.setBackgroundResource(R.drawable.sound_close);
				}else{
					//播声音
					MyApplication.sound = true;
					realTime_sound.setBackgroundResource(R.drawable.sound_open);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key here: the end frame is sent and the screen finishes without calling
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendEndData();
			finish();
			return false;} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Stops, prepares again and rewinds, then reset returns the player to its idle state so
	 * SoundUtil can load a new source into it. Prepare failures are only printed.
	 */
	private void stopPlay() {
		mediaPlayer.stop();
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.seekTo(0);
		mediaPlayer.reset();}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loginOut();
	}

	/**
	 * Applies the fade transition and posts an EventBusMark with the arguments "", 1 and 0x31 to
	 * the default EventBus.
	 */
	private void loginOut() {
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		EventBus.getDefault().post(new EventBusMark("",1,0x31));

	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(!isover){
			mHandler.sendEmptyMessage(PLAY_COMPLETE);}
	}
	/***
	 * 轨迹的数据体
	 * */
	private class TrailBean {
		private ArrayList<String> xValues = new ArrayList<String>();
		private ArrayList<Entry> yValues1 = new ArrayList<Entry>();
		private ArrayList<Entry> yValues2 = new ArrayList<Entry>();
	}
}
