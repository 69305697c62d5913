/*
 * Each broadcast creates a new AwardFragment and checks its rb_pull button, without attaching the
 * fragment to any activity.
 */
package com.example.kulangxiaoyu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.kulangxiaoyu.fragment.AwardFragment;

public class AwordBroadCastReceiver extends BroadcastReceiver{
	private AwardFragment mAwardFragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		mAwardFragment = new AwardFragment();
		mAwardFragment.rb_pull.setChecked(true);
	}

}
