/*
 * Shows a rule explanation screen: a ListView filled by RuleExplainAdapter with a fixed header and
 * footer layout, a title taken from resources, and a back button that closes the activity.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.adapter.RuleExplainAdapter;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class RuleExplainActivity extends Activity implements View.OnClickListener {
	private ImageButton ib_return;
	private TextView tv_head;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_explain);
		translucentSystemBar(true, false);
		ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
			tv_head.setText(getResources().getString(R.string.rule_explain));
		ib_return.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.activity_rule_explain_listview);
		// 头布局
		View headView = View.inflate(this, R.layout.item_rule_explain_head,
				null);
		// Header and footer are added before setAdapter, which older Android versions require for
		// list headers and footers.
		listview.addHeaderView(headView);
		// 尾布局
		View footView = View.inflate(this, R.layout.item_achieve_lv_foot, null);
		listview.addFooterView(footView);

		
		
		listview.setAdapter(new RuleExplainAdapter(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Ignores both parameters: on API 21 and above it colours the status bar from
	 * text_color_new_gray, and it always returns false.
	 */
	public Boolean translucentSystemBar(boolean isTranslucent,
			boolean isTranslucentNavigation) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(
					getResources().getColor(R.color.text_color_new_gray));
		}
		return false;
	}
}
