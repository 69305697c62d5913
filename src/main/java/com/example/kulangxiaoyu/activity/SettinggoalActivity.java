/*
 * Collects four exercise goals and stores them in preferences when the set button is pressed, then
 * closes with RESULT_OK. Each field is written on its own: a filled field is parsed and saved, and
 * an empty one saves a fixed default. Pressing set with every field blank therefore stores 400,
 * 1.0, 2 and "350". The back arrow closes without a result, and the header's right button is
 * hidden, so bt_set is the only way to save.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class SettinggoalActivity extends Activity implements View.OnClickListener {
	private ImageButton ib_backarrow;
	private ImageButton ib_right;
	private TextView tv_head;
	private Button bt_set;

	private EditText et_cal;
	private EditText et_time;
	private EditText et_cishu;
	private EditText et_frequancy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinggoal);
		initView();
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(GetStrings.getStringid(getApplicationContext(),
				R.string.sport_plan1));
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		bt_set = (Button) findViewById(R.id.bt_set);
		ib_right.setVisibility(View.INVISIBLE);
		ib_backarrow.setOnClickListener(this);
		bt_set.setOnClickListener(this);

		et_frequancy = (EditText) findViewById(R.id.et_frequancy);
		et_time = (EditText) findViewById(R.id.et_time);
		et_cishu = (EditText) findViewById(R.id.et_cishu);
		et_cal = (EditText) findViewById(R.id.et_cal);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_backarrow) {
			finish();
		}
		if (v.getId() == R.id.bt_set) {
			// Emptiness is checked on the raw text, so a field holding only spaces does not count
			// as empty and is passed to the parser.
			if (!TextUtils.isEmpty(et_cal.getText().toString())) {
				PreferencesUtils.putInt(SettinggoalActivity.this,
						"calori_goal",
						Integer.parseInt(et_cal.getText().toString()));
			} else {
				PreferencesUtils.putInt(SettinggoalActivity.this,
						"calori_goal", 400);
			}
			if (!TextUtils.isEmpty(et_time.getText().toString())) {
				PreferencesUtils.putFloat(SettinggoalActivity.this,
						"sportduration_goal",
						Float.parseFloat(et_time.getText().toString()));
			} else {
				PreferencesUtils.putFloat(SettinggoalActivity.this,
						"sportduration_goal", 1.0f);
			}
			// et_frequancy feeds sporttimes_goal, and et_cishu below feeds target_time; the
			// pairing is set by these keys, not by the field names.
			if (!TextUtils.isEmpty(et_frequancy.getText().toString())) {
				PreferencesUtils.putInt(SettinggoalActivity.this,
						"sporttimes_goal",
						Integer.parseInt(et_frequancy.getText().toString()));
			} else {
				PreferencesUtils.putInt(SettinggoalActivity.this,
						"sporttimes_goal", 2);
			}
			if (!TextUtils.isEmpty(et_cishu.getText().toString())) {
				// Parsing and then joining back to a string normalises the text, so an entry of
				// 0350 is stored as "350", the same form as the default.
				PreferencesUtils.putString(SettinggoalActivity.this,
						"target_time",
						"" + Integer.parseInt(et_cishu.getText().toString()));
			} else {
				PreferencesUtils.putString(SettinggoalActivity.this,
						"target_time", "350");
			}
			setResult(RESULT_OK);
			finish();
		}

	}
}
