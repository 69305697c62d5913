/*
 * Shows a three-page swipeable guide with three tab labels above it and a back button that closes
 * the screen. Tapping a label moves the pager to that page, and each selected page reaches
 * MyOnPageChangeListener, which restyles the labels and swaps the marker images. MyPagerAdapter
 * inflates one layout per page, replacing the third page's picture when the app is not in Chinese.
 */
package com.example.kulangxiaoyu.pageactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LazyViewPager;
import com.mobkid.coolmove.R;

public class AnzhuangActivity extends Activity {

	Context context = null;
	LazyViewPager pager = null;
	TabHost tabHost = null;
	private ImageView cursor;
	private ImageView view01, view02, view03, view04, view05;
	TextView text1, text2, text3, text4, text5;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private ImageView view1, view2, view3, view4, view5;
	private ImageView three_us;

	ImageButton ib_backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anzhuang);

		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		context = this;
		// Views must be bound before initPagerViewer, because page changes write to text1 to text3
		// and to the marker images.
		initTextView();

		initPagerViewer();
	}

	private void initTextView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		view3 = (ImageView) findViewById(R.id.view3);
		view01 = (ImageView) findViewById(R.id.view01);
		view02 = (ImageView) findViewById(R.id.view02);
		view03 = (ImageView) findViewById(R.id.view03);
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(ib_backarrowLis);
		// Indexes 0, 1 and 2 match the adapter's page positions, so text1 opens the first page.
		text1.setOnClickListener(new MyOnClickListener(0));
		text2.setOnClickListener(new MyOnClickListener(1));
		text3.setOnClickListener(new MyOnClickListener(2));
	}

	private View.OnClickListener ib_backarrowLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initPagerViewer() {
		// 找到ViewPager
		pager = (LazyViewPager) findViewById(R.id.viewpage);
		// 设置Adapter
		pager.setAdapter(new MyPagerAdapter());
		// The listener is attached only after this call, so selecting page 0 here does not run
		// onPageSelected.
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	}

	/**
	 * Only onPageSelected does work; scroll progress and scroll state changes are ignored.
	 */
	public class MyOnPageChangeListener implements
	LazyViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// Each case makes the chosen label larger (20 against 17) and green (#87B836) and the
			// others grey (#5C777A), and shows view01 to view03 only for the chosen page while
			// hiding view1 to view3 only for it. For example, position 1 shows view02 and hides
			// view2, leaving view1 and view3 visible.
			switch (currIndex) {
			case 0:
				text1.setTextSize(20);
				text2.setTextSize(17);
				text3.setTextSize(17);
				text1.setTextColor(Color.parseColor("#87B836"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#5C777A"));
				view01.setVisibility(View.VISIBLE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				break;
			case 1:
				text1.setTextSize(17);
				text2.setTextSize(20);
				text3.setTextSize(17);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#87B836"));
				text3.setTextColor(Color.parseColor("#5C777A"));
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.VISIBLE);
				view03.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				break;
			case 2:
				text1.setTextSize(17);
				text2.setTextSize(17);
				text3.setTextSize(20);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#87B836"));
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				break;

			// Positions past 2 leave the styling unchanged.
			default:
				break;
			}
		}

	}

	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Fixed at three pages, matching the three tabs and the three cases in onPageSelected.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the added view itself as the page key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
				// Each branch inflates its layout with the application context, adds it to the
				// container, and returns that same view.
				if (position == 0) {
					View page = View.inflate(getApplicationContext(),
							R.layout.bz_one, null);
					container.addView(page);
					return page;
				} else if (position == 1) {
					View page = View.inflate(getApplicationContext(),
							R.layout.bz_two, null);
					container.addView(page);
					return page;
				} else if (position == 2) {
					View page = View.inflate(getApplicationContext(),
							R.layout.bz_three, null);
					three_us = (ImageView) page.findViewById(R.id.img);
					// Outside Chinese, the img view gets the bz_three_us background; otherwise the
					// layout's own image stays.
					if (!MyApplication.getInstance().isChinese) {
						three_us.setBackgroundResource(R.drawable.bz_three_us);
					}
					container.addView(page);
					return page;
				}
			
			
			// Any other position adds nothing and returns null.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, so a page built again later is not
			// added twice.
			container.removeView((View) object);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated into the menu, so it has no items here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
