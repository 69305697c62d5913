/*
 * Lets the user rename the connected BLE device, writes the new name to it as a 20-byte frame, and
 * when the device answers with a matching frame stores the name and posts it to the server. The
 * "fittingname" extra prefills the field. The header's right button checks the input and calls
 * sendNameData, which builds the frame and hands it to sendData. onResume registers this screen as
 * the device's broadcast delegate so replies reach onReceive. The bytes field links sending and
 * receiving: onReceive copies the reply into the array stored by the last send, using its length.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

public class ModifyDeviceNameActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver {
	/**
	 * Name passed in by the caller; it prefills the field and is used to reject a name that has
	 * not changed.
	 */
	private String fittingname;
	private EditText et_modifydevicename;
	/**
	 * Encoded name from the last send; onReceive overwrites its contents with the bytes the device
	 * sends back, so exactly as many bytes are read back as were sent.
	 */
	private byte[] bytes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifydevicename);
		fittingname = this.getIntent().getStringExtra("fittingname");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.getInstance().cubicBLEDevice != null) {
			MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
	}

	private void initView() {
		initHead();
		et_modifydevicename = (EditText) findViewById(R.id.et_modifydevicename);
		et_modifydevicename.setText(fittingname);
		// Places the cursor after the prefilled text.
		et_modifydevicename.setSelection(et_modifydevicename.getText().length());
		ImageButton ib_clearname = (ImageButton) findViewById(R.id.ib_clearname);
		ib_clearname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_modifydevicename.setText("");
			}
		});
	}

	private void initHead() {
		ImageButton ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyDeviceNameActivity.this.finish();
			}
		});
		TextView tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.modify_devicename);
		ImageButton ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setVisibility(View.VISIBLE);
		ib_right.setBackgroundResource(R.drawable.zixun);
		ib_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_modifydevicename.getText().toString().trim();
				// The comparison ignores case, so "Racket" against a current "racket" counts as
				// unchanged and is rejected, as is input that is empty after trimming.
				if (name.equalsIgnoreCase(fittingname) || name.isEmpty()) {
					Toast.makeText(ModifyDeviceNameActivity.this, R.string.popuwindow_mydevice_text11, Toast.LENGTH_SHORT).show();
				} else {
					// Shared static flag; onReceive clears it when the connection drops, after
					// which Save only shows the not-connected message.
					if (MainActivity.isConneted) {
						sendNameData();
					} else {
						Toast.makeText(ModifyDeviceNameActivity.this, R.string.CheckMotionActivity_text1, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void sendNameData() {
		if (!TextUtils.isEmpty(et_modifydevicename.getText().toString())) {
			// The frame is built from the untrimmed text, so spaces typed around the name are
			// sent. The 16 limit counts encoded bytes rather than characters, so a six-character
			// name of three-byte UTF-8 characters (18 bytes) is rejected.
			bytes = et_modifydevicename.getText().toString().getBytes();
			// Layout: three fixed header bytes, then 16 name bytes at indexes 3 to 18.
			byte[] temp = new byte[19];
			temp[0] = 95;
			temp[1] = 96;
			temp[2] = (byte) 162;
			if (bytes.length <= 16) {
				for (int i = 0; i < 16; i++) {
					if (i < bytes.length) {
						temp[i + 3] = bytes[i];
					} else {
						// Short names are padded with 32 (space): for "abc", indexes 3 to 5 hold
						// the name and 6 to 18 hold 32.
						temp[i + 3] = (byte) 32;
					}
				}
				byte[] temp1 = new byte[20];
				for (int i = 0; i < temp.length; i++) {
					temp1[i] = temp[i];
				}
				// The last byte is a checksum over the first 19, computed by Utils.sumCheck.
				temp1[19] = Utils.sumCheck(temp);
				sendData(temp1);
			} else {
				Toast.makeText(this, R.string.name_too_long, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.name_is_null, Toast.LENGTH_SHORT).show();
		}

	}

	public void sendData(byte[] datas) {
		if (MyApplication.getInstance().cubicBLEDevice != null) {
			MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, datas);
		} else {
			Toast.makeText(this, getString(R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent, String action, String characteristic) {
		if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(intent.getAction())) {
			MainActivity.isConneted = false;
		}
		// Device payload carried by the broadcast.
		byte[] values = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
		if (values != null) {
			// Only replies with the same three header bytes and a valid checksum are used; any
			// other payload is ignored.
			if (values[0] == 95 && values[1] == 96 && values[2] == (byte) 162) {
				if (Utils.sumCheckORD(values)) {
					// Copies only bytes.length bytes from index 3, so padding after the original
					// name is left out.
					for (int i = 0; i < bytes.length; i++) {
						bytes[i] = values[i + 3];
					}
					// Stored on the shared device object, from which bindDeviceOem reads it.
					MyApplication.getInstance().cubicBLEDevice.deviceName = new String(bytes); 
					bindDeviceOem();
				}
			}
		} else {
			// Any broadcast without a byte payload closes the screen.
			finish();
		}
	}
	/**
	 * Posts the new name and the colon-free MAC. The screen closes only when the response contains
	 * "ret":"0". On failure the error message is shown and the screen stays open.
	 */
	protected void bindDeviceOem() {
		HttpUtils utils = new HttpUtils();
		// Uses the shared Utils.cookieStore, so the request sends the cookies that store holds.
		utils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("oemType", MyApplication.getInstance().PID);
		params.addBodyParameter("phoneType", "Android");
		params.addBodyParameter("mac", handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac));
		params.addBodyParameter("deviceName", MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/HardwareController/bindUserOemType", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Plain substring test: the response must contain exactly "ret":"0" with no
				// spaces.
				if (responseInfo.result.contains("\"ret\":\"0\"")) {
					finish();
				} else {
					Toast.makeText(ModifyDeviceNameActivity.this, R.string.modifyfail, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ModifyDeviceNameActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Removes colons, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; null gives an empty string.
	 */
	public String handleMac(String mac) {
		if (mac != null) {
			return mac.replaceAll(":", "");
		} else {
			return "";
		}
	}
}
