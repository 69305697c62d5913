/*
 * Asks which hand the user plays with, stores 1 for left or 0 for right under MyUesdHand, and
 * opens SetSexActivity without finishing. ActivityCollector tracks the activity from onCreate
 * until onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

public class SetLeftOrRightHand extends Activity implements
		View.OnClickListener {
	private ImageView left;
	private ImageView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_leftright_hand);
		initView();
		ActivityCollector.AddActivity(this);
	}

	private void initView() {
		left = (ImageView) this.findViewById(R.id.left);
		right = (ImageView) this.findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left:
			// SetNameAndIcon later reads this key with a default of 1, the value stored for left.
			PreferencesUtils.putInt(getApplicationContext(), "MyUesdHand", 1);
			TurnToSetSex();
			break;
		case R.id.right:
			PreferencesUtils.putInt(getApplicationContext(), "MyUesdHand", 0);
			TurnToSetSex();
			break;
		}
	}

	private void TurnToSetSex() {
		Intent intent = new Intent(this,SetSexActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

}
