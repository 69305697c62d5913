/*
 * Runs the settings screen: a device list whose adapter is given the app version name, a logout
 * button, and a popup that sends framed commands to the connected Bluetooth device. The popup is
 * built by showPopupWindow, which also sets the loading view and popup fields that sendCommand and
 * onBroadcast later use, so the popup must be opened before a command is sent. onResume registers
 * this activity as the service's broadcast callback, and replies then arrive in onBroadcast.
 * There, a reply with the expected header, a valid checksum and command 4 or 5 closes the popup
 * with a toast.
 */
package com.example.kulangxiaoyu.activity;

import com.example.kulangxiaoyu.activity.newactivity.LoginActivity0608;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.ScrollDisabledListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.umeng.analytics.MobclickAgent;

import unnamed.BroadcastCallback;
import unnamed.DelayedReconnectTask;
import unnamed.DeviceItemClickListener;
import unnamed.DeviceListAdapter;
import unnamed.BackAnimationListener;
import unnamed.LogoutCallback;
import unnamed.PopupDismissClickListener;
import unnamed.PopupTouchListener;
import unnamed.ResourceUtils;
import unnamed.FileUtils;
import unnamed.StatusBarTint;

/**
 * 设置界面
 */
	public class SettingActivity extends Activity implements View.OnClickListener, BroadcastCallback  {

	private Button logoutButton;
	private ImageButton menuButton;
	private ImageButton backButton;
	private View loadingView;
	private PopupWindow popupWindow;
	private EditText inputText;
	private TextView titleText;
	private MyApplication app;
	private ScrollDisabledListView deviceList;
	private DeviceListAdapter deviceAdapter;

    /**
     * Read only by onClick when the popup's positive button is pressed; this class never assigns
     * it, so code that opens the popup must set it to 4 or 5 first, or the default 0 sends
     * nothing.
     */
    public int commandCode;

    private void initViews() {
		titleText = (TextView) findViewById(R.id.action_bar_title_text);
		backButton = (ImageButton) findViewById(R.id.action_bar_back_btn);
		backButton.setOnClickListener(this);
		menuButton = (ImageButton) findViewById(R.id.action_bar_right_btn);
		menuButton.setVisibility(View.GONE);

		deviceList = (ScrollDisabledListView) findViewById(R.id.setting_list);
		logoutButton = (Button) findViewById(R.id.setting_button_logout);
		logoutButton.setOnClickListener(this);
		// The adapter receives the string from getVersionName, which is empty if the package
		// lookup failed.
		deviceAdapter = new DeviceListAdapter(this,getVersionName());
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * The callback is given this activity; the request goes through the user service held by
	 * MyApplication.
	 */
	private void logout() {
		MyApplication.getUserService().logout(new LogoutCallback(this));
	}

	/**
	 * Reads versionName from the package manager for this package; on any exception it logs the
	 * trace and returns an empty string instead.
	 */
	public String getVersionName() {
		String versionName;
		try {
			//获取软件版本号，对应AndroidManifest.xml下android:versionName
			versionName = getPackageManager().
					getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	/**
	 * 发送设备指令（清理缓存或恢复出厂设置），最后一个字节为校验位
	 * @param commandCode
	 */
    private void sendCommand(byte commandCode) {
        // The checksum is computed over this 19-byte array, which holds the four header bytes
        // followed by 15 zero bytes.
        byte[] command = new byte[19];
        command[0] = (byte) 0x5F;
        command[1] = (byte) 0x60;
        command[2] = (byte) 0xA5;
        command[3] = commandCode;
        // The frame that is sent is 20 bytes long: the same four leading bytes, zeros up to index
        // 18, and the checksum at index 19. For commandCode 4, byte 3 is 4 and byte 19 is
        // FileUtils.checksum of the 19-byte array.
        byte[] checkByte = new byte[20];
        checkByte[0] = (byte) 0x5F;
        checkByte[1] = (byte) 0x60;
        checkByte[2] = (byte) 0xA5;
        checkByte[3] = commandCode;
        checkByte[checkByte.length - 1] = FileUtils.checksum(command);
        // loadingView is assigned only in showPopupWindow, so this call needs the popup to have
        // been opened first.
        loadingView.setVisibility(View.VISIBLE);
        sendData(checkByte);
    }

    /**
     * Static entry so helper classes can open the popup for a given activity.
     */
    public static void openPopup(SettingActivity paramSettingActivity, String paramString1, String paramString2, boolean paramBoolean) {
        paramSettingActivity.showPopupWindow(paramString1, paramString2, paramBoolean);
    }
    /**
     * With paramBoolean true the popup asks for input, using paramString1 as its title and hiding
     * the message. With false it hides the input and shows paramString2 as the message. In that
     * case paramString1 replaces the layout's title only when it is non-empty. Each call replaces
     * the loadingView, inputText and popupWindow fields.
     */
    private void showPopupWindow(String paramString1, String paramString2, boolean paramBoolean) {
        final View popupView = View.inflate(this, R.layout.dialog_window, null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popmessage);
        popupView.startAnimation(animation);
        this.loadingView = popupView.findViewById(R.id.pop_loading_view);
        this.inputText = ((EditText) popupView.findViewById(R.id.pop_input));
        TextView titleText = (TextView) popupView.findViewById(R.id.pop_title);
        TextView popMessage = (TextView) popupView.findViewById(R.id.pop_message);
        if (paramBoolean) {
          titleText.setText(paramString1);
            popMessage.setVisibility(View.GONE);
        } else {
            this.inputText.setVisibility(View.GONE);
            if (!paramString1.isEmpty()) {
                titleText.setText(paramString1);
            }
            popMessage.setText(paramString2);
        }
        Button enableButton = (Button) popupView.findViewById(R.id.pop_button_pos);
        Button cancelButton = (Button) popupView.findViewById(R.id.pop_button_neg);
        // Both sizes are MATCH_PARENT, so the popup fills the window. It is focusable, so it takes key input
        // for the EditText.
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The action bar title view serves only as the parent whose window the popup is shown in,
        // at offset 0,0.
        this.popupWindow.showAtLocation(this.titleText, Gravity.START, 0, 0);
        // The positive button goes to onClick, which sends the command in commandCode; the
        // negative one is handled by PopupDismissClickListener with the popup view.
        enableButton.setOnClickListener(this);
        cancelButton.setOnClickListener(new PopupDismissClickListener(this, popupView));
    }

	@Override
	public void onBroadcast(Context context, Intent intent, String action, String intentAction) {
		// The action is read from the intent itself, not from the action parameter.
		String act = intent.getAction();
		if (intentAction != null) {
		byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
		if (intentAction.contains("ff93")) {
			// A first byte of 0x01 opens a message popup with the OTA text and an empty title, so
			// the layout's title stays. Any other value writes a single byte 1 back to "ff93" and
			// schedules a reconnect.
			switch (value[0]) {
			case (byte) 0x01:
				this.showPopupWindow("",ResourceUtils.getString(this.getApplicationContext(), R.string.toast_OTA),false);
					break;
			default:
                // Without a service nothing is written and no toast is shown, but the delayed task
                // is still posted.
                if (app.bluetoothService != null) {
                    app.bluetoothService.writeCharacteristic("ff90", "ff93", new
                                    byte[]{1});
						Toast.makeText(this, "正在准备，请稍等片刻", Toast.LENGTH_LONG).show();
					}
					// 准备设备
					// 延迟3秒
					new Handler().postDelayed(new DelayedReconnectTask(this), 3000);
					// The delay is 3000 ms, and the task is given this activity.
					break;
			}
		}
		}
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(act)
				&& intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains("ffe4")) {
			byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");

			// Reads bytes 0 to 3, so the payload must be at least four bytes long.
			if (value[0] == (byte) 0x5F && value[1] == (byte) 0x60
					&& value[2] == (byte) 0xA5) {
				byte commandByte = value[3];
				// A reply that fails verifyChecksum is ignored without any message.
				if (FileUtils.verifyChecksum(value) == true) {
					switch (commandByte) {
						case 4:
							// Dismisses the popup that was shown before the command was sent;
							// command bytes other than 4 and 5 do nothing.
							popupWindow.dismiss();
							Toast.makeText(this, ResourceUtils.getString(getApplicationContext(),R.string.toast_cleanup_good), Toast.LENGTH_SHORT).show();
							break;
						case 5:
							popupWindow.dismiss();
							Toast.makeText(this, ResourceUtils.getString(getApplicationContext(),R.string.toast_factory_good), Toast.LENGTH_SHORT).show();
							break;
					}
				}
			}
		}
	 }

    /**
     * Writes the frame to the "ffe9" characteristic of the "ffe5" service; if no service is bound,
     * only a toast appears and nothing is sent.
     */
    public void sendData(byte[] data) {
        if (app.bluetoothService != null) {
            app.bluetoothService.writeCharacteristic("ffe5", "ffe9", data);
        } else {
            Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Static accessors let helper classes reach the application and the current popup.
	 */
	public static MyApplication getApp(SettingActivity setActivity) {
		return setActivity.app;
	}

	public static PopupWindow getPopup(SettingActivity setActivity) {
		return setActivity.popupWindow;
	}

	/**
	 * 返回至登录界面
	 */
	public void returnToLogin() {
		// 跳转至登录页面
		Intent intent = new Intent(this, LoginActivity0608.class);
		// The flag lets the login activity start in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
        // Analytics data is handed over before the process is killed; no code after killProcess
        // runs, so this call must come last.
        MobclickAgent.onKillProcess(this);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);

	}

	/**
	 * 回退方法
	 */
	public void goBack(View view) {
		// The button is animated to a smaller scale; BackAnimationListener decides what happens
		// when the animation ends.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_button_small_scale);
		animation.setAnimationListener(new BackAnimationListener(this));
		view.startAnimation(animation);
	}

	/*StatusBar沉浸*/
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The app must be fetched before initViews and onResume, which read its fields.
		app = (MyApplication) getApplication();
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		// 创建状态栏的管理实例
		StatusBarTint tintManager = new StatusBarTint(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintColor(Color.parseColor("#236172"));
		// Views are looked up only after setContentView has inflated the layout.
		initViews();

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registration happens on every resume; if no service exists at that moment, this screen
		// receives no replies until a later resume.
		if (app.bluetoothService != null) {
			app.bluetoothService.setBroadcastCallback(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_bar_back_btn:
                finish();
                break;
			case R.id.setting_button_logout:
				// Stored cookies are cleared before the logout request is sent.
				PreferencesCookieStore cookieStore = new PreferencesCookieStore(getApplicationContext());
				cookieStore.clear();
				logout();
				finish();
				// The main activity is finished as well, so the back stack is empty when the login
				// screen opens.
				MainActivity mainActivity = (MainActivity) app.getMainActivity();
				mainActivity.finish();
				// returnToLogin kills the process, so it must stay the last step of this case.
				returnToLogin();
				break;
			case 4:
				sendCommand((byte) 4);
				LogUtils.i("清理设备缓存");
				break;
			case 5:
				sendCommand((byte) 5);
				LogUtils.i("恢复出厂设置");
				break;
		}
        // This switch runs only for the popup's positive button, and sends the command that
        // commandCode holds.
        if (view.getId() == R.id.pop_button_pos) switch (commandCode) {
            case 4/* 清理设备缓存命令 */:
                sendCommand((byte) 4);
                break;
            case 5:
                sendCommand((byte) 5);
                break;
        }

	}
}
