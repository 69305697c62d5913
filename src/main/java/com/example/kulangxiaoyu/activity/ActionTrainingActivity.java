/*
 * Presents five badminton strokes (clear, kill, lift, chop, block) as a tab row that the user can
 * pick from, either by tapping a label or by cycling with the left and right arrows. Each pick
 * highlights one tab, updates the caption, runs a fade on the preview image and swaps in that
 * stroke's picture. The shared fields index and type hold the current selection; onClick updates
 * them and calls getIndex, which in turn calls visable to redraw the row. The start button then
 * hands type to StartEntry as the "type" extra.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/***
 * 动作训练列表
 * 
 * */
public class ActionTrainingActivity extends Activity implements
		View.OnClickListener {

	private TextView title;
	private ImageButton ib_backarrow, ib_right;
	private TextView t1, t2, t3, t4, t5;
	private View v1, v2, v3, v4, v5;
	private ImageButton img_left, img_right;
	private ImageView img_check;
	private TextView check;
	private Button btnButton;
	/**
	 * One-based number of the selected stroke, kept in 1..5 so that the arrow buttons can wrap; it
	 * starts at 2 to match the kill string that onCreate puts into type.
	 */
	private int index = 2;
	/**
	 * Localized stroke name sent to StartEntry; if the user presses start before picking anything,
	 * the kill name from onCreate is sent.
	 */
	private String type;
	private TextView tv_head;
	private RelativeLayout ll_personalhead;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the timed session closes when the screen leaves
		// the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actiontraining);
		// Only the data default is set here; visable is not called at startup, so the initial tab
		// highlight comes from the layout itself.
		type = GetStrings.getStringid(getApplicationContext(),
				R.string.frag_sportmain_kill);
		initview();
	}

	public void initview() {
		
		tv_head = (TextView) findViewById(R.id.tv_head);
		ll_personalhead = (RelativeLayout) findViewById(R.id.ll_personalhead);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		v4 = findViewById(R.id.v4);
		v5 = findViewById(R.id.v5);
		img_left = (ImageButton) findViewById(R.id.img_left);
		img_right = (ImageButton) findViewById(R.id.img_right);
		check = (TextView) findViewById(R.id.check);
		img_check = (ImageView) findViewById(R.id.img_check);
		btnButton = (Button) findViewById(R.id.start);
		title = (TextView) findViewById(R.id.title);
		// An alpha of 1 on the 0..255 scale leaves the title background almost fully transparent;
		// the layout must give this view a background, because getBackground() is dereferenced
		// directly.
		title.getBackground().setAlpha(1);// 0~255透明度值
		tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.activity_actiontraining_tv_head));
		tv_head.setTextColor(getResources().getColor(R.color.white));
		ll_personalhead.setBackgroundColor(getResources().getColor(R.color.radiobtn_green));
		// The right header button is hidden and never gets a listener, so onClick has no case for
		// it.
		ib_right.setVisibility(View.GONE);
		ib_backarrow.setOnClickListener(this);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);
		t4.setOnClickListener(this);
		t5.setOnClickListener(this);
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
		btnButton.setOnClickListener(this);
	}

	/**
	 * Loads fade_out and forces its duration to 300 ms; resId is applied as the view's background
	 * only in onAnimationEnd, so the old picture fades first and the new one appears after the
	 * fade.
	 */
	public void imgFadeOut(final ImageView imageView, final int resId) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation) {
				// getDrawable(int) is deprecated, which is why the method carries
				// @SuppressWarnings.
				imageView.setBackground(getResources().getDrawable(resId));
			}
		});
		imageView.startAnimation(animation);
	}

	@Override
	public void onClick(View group) {
		// 1清球 2 扣球killball 3 挑球lifting 4 砍球chop 5平球block
		if (group.getId() == R.id.t1) {
			index = 1;
			type = GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_clear);
		}
		if (group.getId() == R.id.t2) {
			index = 2;
			type = GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_kill);
		}
		if (group.getId() == R.id.t3) {
			index = 3;
			type = GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_lift);
		}
		if (group.getId() == R.id.t4) {
			index = 4;
			type = GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_chop);
		}
		if (group.getId() == R.id.t5) {
			index = 5;
			type = GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_block);
		}
		switch (group.getId()) {
		case R.id.t1:
			getIndex(1);
			break;
		case R.id.t2:
			getIndex(2);
			break;
		case R.id.t3:
			getIndex(3);
			break;
		case R.id.t4:
			getIndex(4);
			break;
		case R.id.t5:
			getIndex(5);
			break;
		// Left wraps downward: index 3 becomes 2, and index 1 becomes 5.
		case R.id.img_left:
			if (index != 1) {
				index--;
			} else {
				index = 5;
			}
			getIndex(index);
			break;
		// Right wraps upward: index 4 becomes 5, and index 5 becomes 1.
		case R.id.img_right:
			if (index != 5) {
				index++;
			} else {
				index = 1;
			}
			getIndex(index);
			break;
		case R.id.ib_backarrow:
			finish();
			break;
		// Sends whichever stroke name was chosen last, under the key "type".
		case R.id.start:
			Intent intent = new Intent(ActionTrainingActivity.this,
					StartEntry.class);
			intent.putExtra("type", this.type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a position into the tab highlight, caption, preview image and type; it never changes
	 * index, so callers must set index themselves, and any position outside 1..5 changes nothing.
	 */
	public void getIndex(int position) {
		switch (position) {
		case 1:
			visable(1);
			check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_clear));
			imgFadeOut(img_check, R.drawable.action_gaoyuan);
			type=GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_clear);;
			break;
		case 2:
			visable(2);
			check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_kill));
			imgFadeOut(img_check, R.drawable.action_kousha);
			type=GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_kill);;
			break;
		case 3:
			visable(3);
			check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_lift));
			imgFadeOut(img_check, R.drawable.action_tiaoqiu);
			type=GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_lift);;
			break;
		case 4:
			visable(4);
			check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_chop));
			imgFadeOut(img_check, R.drawable.action_cuoqiu);
			type=GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_chop);;
			break;
		case 5:
			visable(5);
			check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_block));
			imgFadeOut(img_check, R.drawable.action_pingqiu);
			type=GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_block);;
			break;
		}
	}

	/**
	 * First resets every underline and every label to the unselected colour, then shows one
	 * underline and turns its label white, so exactly one tab looks selected for positions 1..5.
	 */
	public void visable(int position) {
		v1.setVisibility(View.INVISIBLE);
		v2.setVisibility(View.INVISIBLE);
		v3.setVisibility(View.INVISIBLE);
		v4.setVisibility(View.INVISIBLE);
		// v5 is hidden with GONE rather than INVISIBLE, so unlike the other four underlines it
		// gives up its layout space while hidden.
		v5.setVisibility(View.GONE);
		t5.setTextColor(getResources().getColor(R.color.tabs_underline_color));
		t2.setTextColor(getResources().getColor(R.color.tabs_underline_color));
		t3.setTextColor(getResources().getColor(R.color.tabs_underline_color));
		t4.setTextColor(getResources().getColor(R.color.tabs_underline_color));
		t1.setTextColor(getResources().getColor(R.color.tabs_underline_color));
		switch (position) {
		case 1:
			v1.setVisibility(View.VISIBLE);
			t1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			v2.setVisibility(View.VISIBLE);
			t2.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			v3.setVisibility(View.VISIBLE);
			t3.setTextColor(getResources().getColor(R.color.white));
			break;
		case 4:
			v4.setVisibility(View.VISIBLE);
			t4.setTextColor(getResources().getColor(R.color.white));
			break;
		case 5:
			v5.setVisibility(View.VISIBLE);
			t5.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
}
