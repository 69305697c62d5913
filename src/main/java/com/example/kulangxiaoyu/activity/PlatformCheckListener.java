/*
 * Switches the share screen between whole-page and card sharing: the default option hides the
 * card, and any other option shows it with the application's stored bitmap and turns on card
 * sharing in the activity.
 */
package com.example.kulangxiaoyu.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.mobkid.coolmove.R;

/**
 * 分享范围：默认分享整页，另一项显示并分享卡片（附截屏）
 */
public class PlatformCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final ShareHealthActivity activity;

	public PlatformCheckListener(ShareHealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.default_share_radio) {
			ShareHealthActivity.setShareToCard(activity, false);
			ShareHealthActivity.getCardView(activity).setVisibility(View.GONE);
		} else {
			ShareHealthActivity.setShareToCard(activity, true);
			ShareHealthActivity.getCardView(activity).setVisibility(View.VISIBLE);
			ShareHealthActivity.getShareImage(activity).setImageBitmap(
					ShareHealthActivity.getApp(activity).bitmap);
		}
	}
}
