/*
 * Measures swing weight with the BLE device held in MyApplication. The measure button multiplies
 * the entered weight, balance point and length by 100 and packs them into a 20-byte command ending
 * in a checksum, then writes it to the device. The device's reply arrives in onReceive and is
 * passed to mHandler. The handler decodes a period and a weight from fixed byte offsets, shows
 * each divided by 100 and picks a category text from the weight. onResume makes this activity the
 * device's broadcast delegate so that replies reach it.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class SwingWeightActivity extends Activity implements View.OnClickListener,BLEDevice.RFStarBLEBroadcastReceiver{
	private ImageButton ib_backarrow;
	private ImageButton ib_right;
	private MyApplication app;
	private TextView tv_head;
	private Handler mHandler;
	private EditText et_weight,et_balancepoint,et_length;
	private TextView tv_swingtime,tv_swingweight,tv_type,tv_addvice;
	private Button bt_mesure;
	private View ll_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swingweight);
		app = (MyApplication) getApplication();
		// Created in onCreate on the UI thread, so packets forwarded from onReceive are decoded
		// and shown on that thread.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				byte[] value2 = (byte[])msg.obj;
				// Only 20-byte packets are decoded; a packet of any other length leaves the result
				// area unchanged.
				if(value2.length==20){
					ll_result.setVisibility(View.VISIBLE);
					// Bytes 12-13 are an unsigned big-endian period, and bytes 14-15 a signed
					// 16-bit weight. For example, weight bytes 0x21 0x66 give 8550, shown as 85.5.
					int period = extrackCount(value2[12],value2[13]);
					short weight = (short)((value2[14]<<8)|(value2[15]&0xFF));
					tv_swingtime.setText(period/100.0+"");
					tv_swingweight.setText(weight/100.0+"");
					// The checks run in order, so the ranges are in effect below 84, from 84 up to
					// 88, and 88 or more; 85.5 picks the second text.
					if(weight/100.0<84){
						tv_type.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text1));
						tv_addvice.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text1_content));
					}else if(83<weight/100.0&&weight/100.0<88){
						tv_type.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text2));
						tv_addvice.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text2_content));
					}else if(87<weight/100.0){
						tv_type.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text3));
						tv_addvice.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text3_content));
					}
				}
			}
		};
		initView();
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
		// Re-registered on every resume; with no device, nothing is registered and replies do not
		// reach this screen.
		if(app.cubicBLEDevice != null){
         	app.cubicBLEDevice.setBLEBroadcastDelegate(this);
         }
	}
	private void initView() {
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(this);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setVisibility(View.GONE);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.hui_text_head));
		ll_result=findViewById(R.id.ll_result);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_balancepoint=(EditText) findViewById(R.id.et_balancepoint);
		et_length=(EditText) findViewById(R.id.et_length);
		tv_swingtime=(TextView) findViewById(R.id.tv_swingtime);
		tv_swingweight=(TextView) findViewById(R.id.tv_swingweight);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_addvice=(TextView) findViewById(R.id.tv_addvice);
		bt_mesure=(Button)findViewById(R.id.bt_mesure);
		bt_mesure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			this.finish();
			break;
		case R.id.bt_mesure:
			sendInfo();
			break;
		}
	}
	/*
	 * Sends weight, balance point and length (scaled by 100) to the device
	 * as a 20-byte command ending in a checksum.
	 */
	private void sendInfo() {
		String mWeight=et_weight.getText().toString();
		String mBalance=et_balancepoint.getText().toString();
		String mLength=et_length.getText().toString();
		// All three fields must be non-empty; text that is not a number is caught below and shows
		// the same hint as empty input.
		if(!TextUtils.isEmpty(mWeight)&&!TextUtils.isEmpty(mBalance)&&!TextUtils.isEmpty(mLength)){
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.hui_text_content), Toast.LENGTH_LONG).show();
			try{
			// Each value is multiplied by 100 and truncated, so "85.5" becomes 8550. Only the low
			// two bytes are sent, so scaled values above 65535 lose their upper bits.
			byte[] weightBum=intToBytes2((int) (Float.parseFloat(mWeight)*100));
			byte[] balanceBum=intToBytes2((int) (Float.parseFloat(mBalance)*100));
			byte[] lengthBum=intToBytes2((int) (Float.parseFloat(mLength)*100));
			// The 19 bytes are a 3-byte header, then weight, balance and length as high/low pairs
			// each followed by a zero, then eight zeros. e2 repeats these bytes and appends the
			// checksum as byte 20.
			byte[] e=new byte[]{(byte)0x5F,(byte)0x60,(byte)0x32,weightBum[2],weightBum[3],0x00,balanceBum[2],balanceBum[3],0,lengthBum[2],lengthBum[3],0,0,0,0,0,0,0,0};
			byte sum=sumCheck(e);
			byte[] e2=new byte[]{(byte)0x5F,(byte)0x60,(byte)0x32,weightBum[2],weightBum[3],0x00,balanceBum[2],balanceBum[3],0,lengthBum[2],lengthBum[3],0,0,0,0,0,0,0,0,sum};
			sendData(e2);
			}catch(NumberFormatException ex){
				Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.hui_text_content1), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.hui_text_content1), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Adds each byte as an unsigned 0-255 value and keeps the low 8 bits; for example, a total of
	 * 0x1F3 gives 0xF3.
	 */
	private byte sumCheck(byte[] bytes){
		int sun=0;
		for (int i = 0; i < bytes.length; i++) {
			sun+=bytes[i]&0xFF;
		}
		return (byte)(sun&0xFF);
	}
	/**
	 * %02X formats a byte as its unsigned value, so b1=0x01 and b2=0xF4 give 1*256+244 = 500.
	 */
	public int extrackCount(byte b1,byte b2){
		 String v1 = String.format("%02X", b1);
		 String v2 = String.format("%02X", b2);
		 int k1 = Integer.parseInt(v1, 16);
		 int k2 = Integer.parseInt(v2, 16);
		 int k = k1*16*16 + k2;
		return k ;
	}
	/**
	 * Big-endian: 8550 gives {0x00, 0x00, 0x21, 0x66}.
	 */
	public  static byte[] intToBytes2(int n) { 
       byte[] b = new byte[4]; 
       for (int i = 0; i < b.length; i++) { 
           b[i] = (byte) (n >> (24 - i * 8)); 
       } 
       return b; 
   }
	/**
	 * Little-endian: buf[index] is the low byte and buf[index+1] the sign-carrying high byte.
	 */
	public static short getShort(byte[] buf, int index) {
		 short r = 0;
		 r = (short) (r | (buf[index+1] << 8));
		 r = (short) (r | ((buf[index+0]&0xFF)));
		 return r;
    }
	/**
	 * Writes to service "ffe5", characteristic "ffe9"; with no device it shows a toast and sends
	 * nothing.
	 */
	private void sendData(byte[] array) {
		if(app.cubicBLEDevice != null){
			app.cubicBLEDevice.writeValue("ffe5", "ffe9", array);
		}else{
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();;
		}
	}
	@Override
	public void onReceive(Context context, Intent intent, String broadcastName, String broadcastAddr) {
		final String action = intent.getAction();
		if("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)){
			String characterUUid = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
			// Only data from a characteristic whose UUID contains "ffe4" is forwarded, with the
			// bytes handed to mHandler as msg.obj.
			if(characterUUid.contains("ffe4")){
				byte[] value2 = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                Message msg = Message.obtain();
                msg.obj = value2;
                mHandler.sendMessage(msg);
			}
		}
	}
}
