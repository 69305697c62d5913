/*
 * A one-button screen: tapping btn_wx opens DataWebActivity with a fixed lottery page passed as
 * its "url" extra, and the lifecycle methods report the session to Umeng analytics.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class WxTest extends Activity implements View.OnClickListener {
	private Button btn_wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxtest);
		btn_wx = (Button) findViewById(R.id.btn_wx);
		btn_wx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wx:
			initdraw();
			break;

		default:
			break;
		}

	}

	public void initdraw() {
		Intent intent = new Intent(getApplicationContext(),
				DataWebActivity.class);
		intent.putExtra("url",
				"http://192.168.199.130/PrizeController/showLottery");

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng counts a session only when each onResume call is matched by the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
