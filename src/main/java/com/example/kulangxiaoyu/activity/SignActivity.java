/*
 * Lets the user do a daily sign-in. initView marks the button as signed when the date stored under
 * "haveQianDao" is today. A click sends the request through CoollangHttpIml, and the Handler it is
 * given answers a network failure (-1) or one of two server outcomes with a toast. Only outcome 1
 * stores today's date, switches the button background and sets result code 100 for the caller.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignActivity extends Activity implements View.OnClickListener {
	private Button				btn_sign;
	private ImageButton			ib_return;
	private TextView			tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);

		initView();

	}

	private void initView() {
		ib_return = (ImageButton) this.findViewById(R.id.ib_backarrow);
		tv_title = (TextView) this.findViewById(R.id.tv_head);

		ib_return.setOnClickListener(this);

		tv_title.setText(getResources().getString(R.string.sign));

		btn_sign = (Button) this.findViewById(R.id.activity_sign_btn_sign);
		//判断是否签到了
		String haveQianDao = PreferencesUtils.getString(getApplicationContext(), "haveQianDao", "2014-09-15");
		if (TimeUtils.isToday(haveQianDao)) {
			btn_sign.setBackgroundResource(R.drawable.bgbutton_signed);
		}

		btn_sign.setOnClickListener(this);
	}

	private void sign() {
		CoollangHttpIml http = new CoollangHttpIml();

		// The Handler is created on the thread running onClick, which is the main thread, so
		// handleMessage can update views and show toasts directly.
		http.Sign(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case -1: 
					Toast.makeText(SignActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.nonet1),
							Toast.LENGTH_SHORT).show();
					break;

				case 0:
					Toast.makeText(SignActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.qiandao2),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SignActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.qiandao1),
							Toast.LENGTH_SHORT).show();
					saveQianDao();
					btn_sign.setBackgroundResource(R.drawable.bgbutton_signed);
					// Result code 100 reaches the launching activity only once this one finishes.
					setResult(100);
					break;

				}
			}

			private void saveQianDao() {// 保存签到状态到本地
				long currentTime = System.currentTimeMillis();
				Date date = new Date(currentTime);
				// The yyyy-MM-dd form matches the format of the default read in initView, and the
				// stored value is what TimeUtils.isToday is given on the next visit.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String simpleDate = formatter.format(date);
				PreferencesUtils.putString(getApplicationContext(), "haveQianDao", simpleDate);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_btn_sign:
			sign();
			break;
		case R.id.ib_backarrow:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics session covers the time this
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
