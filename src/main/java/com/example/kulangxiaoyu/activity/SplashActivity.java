/*
 * Shows four intro images in a ViewPager using TabletTransformer. When the application reports a
 * non-Chinese language, it also starts MainActivity and finishes this screen.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.adapter.MySplashAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.views.TabletTransformer;
import com.mobkid.coolmove.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends Activity{
	private  Context mContext;
	private  MySplashAdapter mAdapter;
	private int[] sourceIds;
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		mContext=this;
		initView();
		initData();
	}

	private void initData() {
		judgeDate();
		// finish() inside jump does not return from this method, so the pager below is still
		// built.
		if(!(MyApplication.getInstance().isChinese)){
			jump();
		}
		sourceIds = new int[] { R.drawable.intro_page_1, R.drawable.intro_page_2, R.drawable.intro_page_3, R.drawable.intro_page_4 };
		mAdapter = new MySplashAdapter(mContext, sourceIds);
		viewPager.setPageTransformer(true, new TabletTransformer());
		viewPager.setPageMargin(20);
		// A limit of 3 on each side keeps all four pages alive at once.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(mAdapter);
	}
	
	/**
	 * Adds 2*24*60*60*1000 = 172,800,000 ms (two days) to the current time. It formats the result
	 * as "yyyy-MM-dd HH:mm:ss" and returns what TimeUtils.getWeekByDate gives for that string.
	 */
	private int judgeDate() {
		long mDate=System.currentTimeMillis();
		mDate=mDate+2*24*60*60*1000;
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str=myFmt.format(new Date(mDate));
		int  mDays=TimeUtils.getWeekByDate(str);
		return mDays;
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.splash_container);
	}
	private void jump() {
		Intent intent=new Intent(mContext,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
