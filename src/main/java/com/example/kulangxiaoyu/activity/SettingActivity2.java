/*
 * Drives a settings screen whose four lists, one per section of the shared adapter, open other
 * screens or web pages, log analytics events, start a device unbind, or raise a confirm popup. A
 * confirm click sends a 20-byte framed command over the BLE device stored on the application
 * object. The device's replies come back through onReceive, which closes the popup and deletes
 * today's file. The field mId carries the pending command from the list click to the confirm
 * click. Logout clears cookies, finishes screens, drops the push alias and restarts the process,
 * while other handlers share the app or jump to a WeChat account through a fetched QR ticket.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.newactivity.AccountController;
import com.example.kulangxiaoyu.adapter.SettingAdapter2;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UserConfigBean;
import com.example.kulangxiaoyu.beans.WxjumpBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.pageactivity.AnzhuangActivity;
import com.example.kulangxiaoyu.pageactivity.RumenActivity;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ListViewInScrollView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.mobkid.coolmove.R;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Acts as its own click, radio-change and BLE broadcast listener, so one onClick serves the back
 * arrow, exit button, overlay view and the popup's confirm button, told apart by view id.
 */
public class SettingActivity2 extends Activity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener,BLEDevice.RFStarBLEBroadcastReceiver{

	private ImageView iv_return;
	private ListViewInScrollView listview1;
	private ListViewInScrollView listview2;
	private ListViewInScrollView listview3;
	private ListViewInScrollView listview4;
	private MyApplication application;
	private Button btn_exit;
	private TextView tv_title;
	private View activity_setting2_view;
	private EditText et_devicename;
	private View myProgressBar1;
	/**
	 * Holds the command chosen by the last list click, CLEAR or REVERSE. It starts at 0, so a
	 * confirm click before any list choice sends nothing.
	 */
	protected int mId;
	private PopupWindow wpopupWindow;
	/**
	 * REVERSE and CLEAR are each used three ways: as the mId value, as byte 3 of the outgoing
	 * frame, and as the code matched in byte 3 of the device's reply.
	 */
	private static final int REVERSE = 5;
	private static final int CLEAR = 4;
	private Button btnButton;
	/**
	 * Set in onCreate by regToWx and later used by initMac, so onCreate must run before any WeChat
	 * jump.
	 */
	private IWXAPI api;
	private Gson gson;
	private String UserID;
	private String MAC;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting2);

		TranslucentSystemBarUtils.translucentSystemBar(true,false,this, R.color.daohanglan);

		application = (MyApplication) getApplication();
		// Registration runs before initView, so api already exists when any handler set up there
		// runs.
		regToWx();
		initView();


	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.ib_backarrow);
		iv_return.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_head);
		tv_title.setText(GetStrings.getStringid(this, R.string.setting));
		listview1 = (ListViewInScrollView) findViewById(R.id.activity_setting2_listview1);
		listview2 = (ListViewInScrollView) findViewById(R.id.activity_setting2_listview2);
		listview3 = (ListViewInScrollView) findViewById(R.id.activity_setting2_listview3);
		listview4 = (ListViewInScrollView) findViewById(R.id.activity_setting2_listview4);
		// The number passed to each adapter picks which section's rows it lists, and the position
		// checks in the click handlers below depend on that row order.
		listview1.setAdapter(new SettingAdapter2(this, 1));
		listview2.setAdapter(new SettingAdapter2(this, 2));
		listview3.setAdapter(new SettingAdapter2(this, 3));
		listview4.setAdapter(new SettingAdapter2(this, 4));
		btn_exit = (Button) findViewById(R.id.activity_setting2_btn_exit);
		btn_exit.setOnClickListener(this);

		// Position 0 opens personal data, 1 the weekly target screen with an analytics event, and
		// 2 account management.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
					case 0:
						intent=new Intent(SettingActivity2.this,PersonaldataActivity.class);
						startActivity(intent);
						// The result code 102 is only delivered to the caller once this screen
						// finishes, and it goes back whether or not the profile screen changes
						// anything.
						setResult(102,intent);
						break;
					case 1:
						intent=new Intent(SettingActivity2.this,WeekTargetActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "WeeklySportPlan");
						break;
					case 2:
						intent = new Intent(SettingActivity2.this, AccountController.class);
						startActivity(intent);
						break;
				}
			}
		});

		// Help section: quick start, installation, and an FAQ web page whose title and "sign"
		// extras are read by the web screen.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
					case 0:
						intent = new Intent(SettingActivity2.this,RumenActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "QuickStart");
						break;
					case 1:
						intent = new Intent(SettingActivity2.this,AnzhuangActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "Installation");
						break;
					case 2:
						intent = new Intent(SettingActivity2.this, DataWebActivity.class);
						intent.putExtra("url","http://mp.weixin.qq.com/s?__biz=MjM5NDY1NDQzOQ==&mid=240712048&idx=1&sn=9c72045438478a16e00e33441402dc2e&scene=18#wechat_redirect");
						intent.putExtra("title", getString(R.string.question));
						intent.putExtra("sign", "question");
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "FAQ");
						break;

				}
			}
		});

		// Both rows open the same confirm popup with different text, and the command is sent only
		// when the user confirms.
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						showwindow("", GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_clear), false);
						// mId is set after the popup is shown, which works because the confirm
						// click can only come later from the user.
						mId = CLEAR;
						MobclickAgent.onEvent(getApplicationContext(), "CacheClear");
						break;

					case 1:
						showwindow("", GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_REVERSE), false);
						// The reset row also reads a characteristic so onReceive can check the
						// device first. This read is skipped when the notify UUID constant equals
						// "0003" or no device is connected.
						if (!MyConstants.CUUID_NOTIFE1.contentEquals("0003") && application.cubicBLEDevice != null) {
							application.cubicBLEDevice.readValue("ff90", "ff93");
						}
						mId = REVERSE;
						MobclickAgent.onEvent(getApplicationContext(), "Reset");
						break;
				}
			}
		});
		// About section. Rows 2 and 3 depend on the language flag: Chinese users get an invite
		// page at row 2 and feedback at row 3. Others get feedback at row 2 and nothing at row 3,
		// though row 3 still logs its event.
		listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
					case 0:
						intent = new Intent(SettingActivity2.this, DataWebActivity.class);
						// Only the Chinese flag changes the page; the other two branches pass the
						// same URL.
						if (MyApplication.getInstance().isChinese){
							intent.putExtra("url", "http://www.vendor.example");
						}else if (MyApplication.getInstance().isIndetion){
							intent.putExtra("url", "http://www.vendor-global.example");
						}else {
							intent.putExtra("url", "http://www.vendor-global.example");
						}
						intent.putExtra("sign", "coollang");
						intent.putExtra("title",GetStrings.getStringid(getApplicationContext(), R.string.activity_help_liaojie));
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "AboutCoollang");
						break;
					case 1:
						intent = new Intent(SettingActivity2.this, DataWebActivity.class);
						intent.putExtra("url", "http://www.vendor.example/appcontent/responsibility");
						intent.putExtra("sign", "coollang");
						intent.putExtra("title",GetStrings.getStringid(getApplicationContext(), R.string.setting12));
						startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "policy");
						break;
					case 2:
						if (application.isChinese) {
							jumpToDataWebActivity();
						}else{
							intent = new Intent(SettingActivity2.this, FeedBackActivity.class);
							startActivity(intent);
						}
						MobclickAgent.onEvent(getApplicationContext(), "InstallationShare");

						break;

					case 3:
						if (application.isChinese) {
							intent = new Intent(SettingActivity2.this, FeedBackActivity.class);
							startActivity(intent);
						}
						MobclickAgent.onEvent(getApplicationContext(), "Feedback");

						break;
					// Row 4 unbinds through the shared device helper and shows no confirmation.
					case 4:
						DeviceUtils.unBindDevice();
						break;
				}
			}
		});

		// The overlay starts hidden, and tapping it or choosing a share target hides it again.
		activity_setting2_view = findViewById(R.id.activity_setting2_view);
		activity_setting2_view.setVisibility(View.GONE);
		activity_setting2_view.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registers for device broadcasts only when a device object exists at resume time. Without
		// one, onReceive never fires and confirmed commands get no reply handling.
		if (application.cubicBLEDevice != null){
			application.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_backarrow:
				finish();
				break;

			case R.id.activity_setting2_view:
				activity_setting2_view.setVisibility(View.GONE);
				break;
			case R.id.activity_setting2_btn_exit:
				// Logout steps run in order because restartApp kills the process at the end, so
				// everything that must happen has to come before it.
				PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(getApplicationContext());
				preferencesCookieStore.clear();
				// Besides this screen it finishes the activity the application returns, cast to
				// MainActivity, and any stored activity1, whose reference is then cleared.
				finish();
				((MainActivity) application.getActivity()).finish();
				if (application.activity1 != null) {
					application.activity1.finish();
					application.activity1 = null;
				}
				MobclickAgent.onEvent(getApplicationContext(), "Logout");

				// The alias removal and push disable are asynchronous with empty callbacks, so
				// nothing waits for them before the process is killed.
				PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
				mPushAgent.removeAlias(MyApplication.getInstance().currentID, "KU", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean b, String s) {
					}
				});
				PushAgent.getInstance(getApplicationContext()).disable(new IUmengCallback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onFailure(String s, String s1) {
					}
				});

				restartApp();
				break;
		}
		// the dialog's confirm button also lands here and sends the pending command
		if (v.getId() == R.id.bt_sure) {
		// Example: after the cache row sets mId to CLEAR (4), a confirm click sends
		// sendRestartData((byte) 4).
		switch (mId) {
			// This switch runs only for bt_sure clicks. mId keeps its value after the send.
			case CLEAR:
				sendRestartData((byte) CLEAR);
				break;
			case REVERSE:
				sendRestartData((byte) REVERSE);
				break;
		}
		}
	}

	/**
	 * Builds a fresh dialog view on each call and stores its progress bar and name field in
	 * fields. All calls shown pass an empty title and false, so the name field is hidden and the
	 * content text is shown.
	 */
	private void showwindow(final String title,final String content,final boolean ischanage) {

		View view = View.inflate(this, R.layout.popupwindow_dialog, null);
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

		myProgressBar1 = view.findViewById(R.id.myProgressBar1);

		et_devicename = (EditText) view.findViewById(R.id.et_devicename);

		// 标题
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// 详细内容
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

		// With ischanage true the edit field and title stay and the content line is hidden, so the
		// caller's title serves as the prompt.
		if (ischanage){
			tv_title.setText(title);
			tv_content.setVisibility(View.GONE);
		}else{
			et_devicename.setVisibility(View.GONE);
			// An empty title leaves the layout's default title text in place.
			if (!title.isEmpty()) {
				tv_title.setText(title);
			}
			tv_content.setText(content);
		}
		// 确定、取消按钮
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		Button bt_nexttime = (Button) view.findViewById(R.id.bt_nexttime);

		// The window is built once and reused for later calls, with its content set to the new view.
		// Focusable set to true lets it take the back key.
		if (wpopupWindow == null) {
			wpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		} else {
			wpopupWindow.setContentView(view);
		}
		
		wpopupWindow.setTouchable(true);
		// Returning false lets every touch reach the popup's views as usual.
		wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 位置及宽高
		wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Full-screen size with START gravity at offset 0,0 makes the popup cover the whole
		// window.
		wpopupWindow.showAtLocation(tv_title, Gravity.START, 0, 0);


		// The confirm button reuses the activity's onClick, which sends the command picked by mId
		// but does not close the popup; the reply handling in onReceive does that.
		bt_sure.setOnClickListener(this);

		bt_nexttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel fades the view out first, and goBack dismisses the window once the
				// animation ends.
				goBack(view);

			}
		});

	}

	private void jumpToDataWebActivity() {
		Intent intent = new Intent(this, DataWebActivity.class);
		intent.putExtra("url", "http://appserv.vendor.example/InviteController/showInvitePage");
		intent.putExtra("title", "邀请好友");
		intent.putExtra("sign", "邀请好友");
		startActivity(intent);
	}

	/**
	 * Dismisses the shared popup only in onAnimationEnd, so the fade-out runs fully before the
	 * window goes away.
	 */
	public void goBack(final View view) {
		Animation loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		loadAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				wpopupWindow.dismiss();
			}
		});
		view.startAnimation(loadAnimation);
	}

	/**
	 * Builds a 20-byte frame: three header bytes, the command at index 3, zeros through index 18,
	 * and a checksum at index 19.
	 */
	private void sendRestartData(byte command) {
		byte[] dataBytes = new byte[19];
		dataBytes[0] = (byte) 0X5F;
		dataBytes[1] = (byte) 0X60;
		dataBytes[2] = (byte) 0XA5;
		dataBytes[3] = command;
		// The 19-byte array holds the same first four bytes, so the checksum covers exactly the
		// frame's first 19 bytes. For CLEAR: header, 4, fifteen zeros, then sumCheck of those 19.
		byte[] des = new byte[20];
		des[0] = (byte) 0X5F;
		des[1] = (byte) 0X60;
		des[2] = (byte) 0XA5;
		des[3] = command;
		des[19] = Utils.sumCheck(dataBytes);
		sendData(des);
	}
	/**
	 * Writes to the fixed write service and characteristic from MyConstants. With no device object
	 * it only shows a toast, and the popup stays open.
	 */
	public void sendData(byte[] dataBytes) {
		if(application.cubicBLEDevice != null) {
			application.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, dataBytes);
		}else {
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The welcome screen is started in a new task before the process is killed, and the analytics
	 * kill hook runs first so the library can save its session.
	 */
	public void restartApp() {
		Intent intent = new Intent(this, WelcomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		MobclickAgent.onKillProcess(this);
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// WeChat titles are the user's nick, two spaces, then the share title, so a nick of "abc"
		// gives "abc  " plus the title. QQ targets pass an empty title and only the QQ text.
		String userNick = MyApplication.getInstance().currentUserNick;
		switch (checkedId) {
			case R.id.rb_weixin:// 微信分享
				showShareDialog(Wechat.NAME, userNick+"  "+GetStrings.getStringid(this, R.string.share_app_wx_title),GetStrings.getStringid(this, R.string.share_app_wx_content));


				break;
			case R.id.rb_pengyouquanshare:// 朋友圈分享
				showShareDialog(WechatMoments.NAME,userNick+"  "+ GetStrings.getStringid(this, R.string.share_app_wx_title),GetStrings.getStringid(this, R.string.share_app_wx_content));
				break;
			case R.id.rb_qq:// QQ好友分享
				showShareDialog(QQ.NAME, "", GetStrings.getStringid(this, R.string.share_app_qq));
				break;
			case R.id.rb_qzone:// QQ空间分享
				showShareDialog(QZone.NAME,"", GetStrings.getStringid(this, R.string.share_app_qq));
				break;

		}
		activity_setting2_view.setVisibility(View.GONE);
	}

	/**
	 * Uses a one-key share dialog aimed at the given platform, with SSO turned off, dialog-style
	 * editing, and a fixed logo image.
	 */
	private void showShareDialog(String mshare,String name,String content) {

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(name);
		oks.setText(content);
		oks.setImageUrl("http://appserv.vendor.example/images/xiaoyu_logo.png");
		oks.setSilent(false);
		// 编辑页面显示为Dialog模式,不显示标题栏。
		oks.setDialogMode();

		oks.setPlatform(mshare);
		oks.show(this);
		// Points are added as soon as show returns, without waiting for any share result.
		ShareUtils.addPoints();
	}

	/**
	 * Posts to the QR endpoint and, on success, reads errDesc.qrticket from the reply. It then
	 * sends WeChat a profile-jump request carrying that ticket as extMsg, using the api set up in
	 * regToWx. A local Gson is used here, not the field.
	 */
	public void initMac() {
		Gson gson = new Gson();
		String url = "http://appserv.vendor.example/WxSportController/getQr";
		HttpHandle.httpPost(url, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String response) {
				WxjumpBean wxjumpBean = gson.fromJson(response,WxjumpBean.class);
				String  extMsg = wxjumpBean.errDesc.qrticket;
				JumpToBizProfile.Req req = new JumpToBizProfile.Req();
				req.toUserName = "YOUR_WX_ORIGINAL_ID"; // 公众号原始ID
				req.profileType = 1;
				req.extMsg = extMsg; // 二维码 ticket
				api.sendReq(req);
			}
		});
		
		
	}
	/**
	 * createWXAPI is called with the app id and signature checking on, and registerApp then
	 * registers that id with WeChat.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, true);
		api.registerApp(APP_ID);
	}
	@Override
	public void onReceive(Context context, Intent intent, String action, String uuid) {
		final String action1 = intent.getAction();

		// First path: a reply read from the ff93 characteristic, which the reset row requested.
		if (uuid != null) {
			byte[] characteristic = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			if (uuid.contains("ff93")) {
				// A first byte of 0x01 reopens the reset popup. Any other value writes 0x01 to
				// that characteristic, shows a toast and reads it again 3000 ms later, so this
				// repeats until the read returns 0x01.
				switch (characteristic[0]) {
					case 0x01:
						showwindow("", GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_REVERSE), false);
						break;
					default:
						if (application.cubicBLEDevice != null){
							application.cubicBLEDevice.writeValue("ff90","ff93",new byte[]{0x1});
							Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text2), Toast.LENGTH_LONG).show();
						}
						Handler mHandler = new Handler();
						// The Handler binds to the calling thread's looper, and the device is
						// checked again when the delayed read runs because it may be gone by then.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								//延时执行的代码
								if(application.cubicBLEDevice != null){
									application.cubicBLEDevice.readValue("ff90","ff93");
								}
							}
						}, 3000);
				}
			}
		}
		// Second path: data on the notify characteristic, which carries replies to the framed
		// commands.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action1)&&intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(MyConstants.CUUID_NOTIFE1)) {
			byte[] characteristic = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");

			// A reply counts only if it starts with the same three header bytes that
			// sendRestartData writes and passes sumCheckORD. Byte 3 then names the command being
			// acknowledged.
			if (characteristic[0]==(byte)0X5F&&characteristic[1]==(byte)0X60&&characteristic[2]==(byte)0XA5&&Utils.sumCheckORD(characteristic)){

				// Both commands close the popup and delete today's file. Only REVERSE sets the
				// application's isReset flag.
				switch(characteristic[3]) {
					case CLEAR:
						wpopupWindow.dismiss();
						FileUtils.deleteTodayFile(application);
						Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_clearing), Toast.LENGTH_SHORT).show();
						break;
					case REVERSE:
						wpopupWindow.dismiss();
						FileUtils.deleteTodayFile(application);
						Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_REVERSEING), Toast.LENGTH_SHORT).show();
						MyApplication.getInstance().isReset = true;

						break;
				}

			}
		}
	}

	/**
	 * Fetches the user config into the gson field. An empty bound MAC shows a toast, and a
	 * non-empty one goes on to initMac for the WeChat jump.
	 */
	private void isBind(){
		gson = new Gson();
		String url = "http://appserv.vendor.example/UserConfigController/getUserConfig";
		HttpHandle.httpPost(url, new OnHttpResultListener(){

			@Override
			public void onFailure() {
				super.onFailure();
			}
			@Override
			public void laodDataSuccess(String response) {
				UserConfigBean configBean = gson.fromJson(response,UserConfigBean.class);

				if(configBean.errDesc.BindMac.Mac.isEmpty()){
					Toast.makeText(getApplicationContext(), GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text3), Toast.LENGTH_SHORT).show();
				}else {
					initMac();
				}
			}
		});

	}
}
