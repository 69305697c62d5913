/*
 * Shows the newspage1 layout as a plain screen; after setting the content view it does no further
 * setup or data loading.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mobkid.coolmove.R;

public class NewsPage1 extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspage1);
		initView();
	}

	private void initView() {
		
	}
}
