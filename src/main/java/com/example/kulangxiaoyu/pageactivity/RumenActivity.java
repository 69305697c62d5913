/*
 * Hosts a five-tab (or four-tab) paged guide screen. onCreate binds the tab labels and the two
 * rows of underline images, then attaches a LazyViewPager whose adapter inflates one layout per
 * page. Tapping a tab label moves the pager to that page, and each page change restyles every
 * label and underline to mark the selected tab. The page count and the tab marking both branch on
 * whether the application's PID equals "M4", which drops a page and shifts the later tabs'
 * marking. Pages also switch an image and reveal extra text when the application is not set to
 * Chinese.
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
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LazyViewPager;
import com.mobkid.coolmove.R;

public class RumenActivity extends Activity {
	Context context = null;
	LazyViewPager pager = null;
	TabHost tabHost = null;
	TextView text1, text2, text3, text4, text5, line_g;
	ImageButton ib_backarrow;
	TextView tv1_kj, tv2_kj, tv3_kj, tv1_lj, tv2_lj, tv1_zt, tv2_zt, tv3_zt,
			tv4_zt, tv5_zt, tv1_gj, tv2_gj, tv3_gj, tv4_gj, tv1_tb, txt, txt1;
	ImageView img_kj, img_lj, img_gj;
	/**
	 * Last position passed to onPageSelected; it starts at 0 and only the page-change listener
	 * writes it.
	 */
	private int currIndex = 0;
	/**
	 * Position of the page most recently built by instantiateItem, which can be a neighbour the
	 * pager builds ahead rather than the page on screen.
	 */
	private int singel;

	// left,top下划线
	private ImageView view1, view2, view3, view4, view5;
	private ImageView view01, view02, view03, view04, view05;

	/**
	 * 返回键
	 */
	private View.OnClickListener ib_backarrowLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * initTextView must run before initPagerViewer only for binding; the tab listeners read the
	 * pager field at click time, so it just has to be set before the first click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rumen);

		// Applies the translucent system bar with the daohanglan color after the content view
		// exists.
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);
		context = this;
		initTextView();
		initPagerViewer();
	}

	/**
	 * Binds the five tab labels and both underline rows, and wires each label to the page with the
	 * same zero-based index (text1 to 0 through text5 to 4).
	 */
	private void initTextView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		line_g = (TextView) findViewById(R.id.line_g);
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		view3 = (ImageView) findViewById(R.id.view3);
		view4 = (ImageView) findViewById(R.id.view4);
		view5 = (ImageView) findViewById(R.id.view5);
		view01 = (ImageView) findViewById(R.id.view01);
		view02 = (ImageView) findViewById(R.id.view02);
		view03 = (ImageView) findViewById(R.id.view03);
		view04 = (ImageView) findViewById(R.id.view04);
		view05 = (ImageView) findViewById(R.id.view05);

		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(ib_backarrowLis);

		text1.setOnClickListener(new MyOnClickListener(0));
		text2.setOnClickListener(new MyOnClickListener(1));
		text3.setOnClickListener(new MyOnClickListener(2));
		text4.setOnClickListener(new MyOnClickListener(3));
		text5.setOnClickListener(new MyOnClickListener(4));

	}

	/**
	 * Maps one tab label to a fixed pager index; one instance is created per label.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			// Under "M4" only four pages exist, so index 4 from text5 is past the adapter's last
			// position.
			pager.setCurrentItem(index);
		}
	};

	/**
	 * Connects the adapter and page-change listener to the LazyViewPager found in the activity
	 * layout.
	 */
	private void initPagerViewer() {
		pager = (LazyViewPager) findViewById(R.id.viewpage);

		pager.setAdapter(new MyPagerAdapter());
		// The listener is registered after this call, so this call cannot reach
		// MyOnPageChangeListener; the first page's tab styling comes from the layout until a page
		// change.
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Builds each page on demand from its own layout and keeps references to its child views in
	 * activity fields; each returned View is its own key object.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same View that instantiateItem returned, which works because the key is
			// the page View itself.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				singel = 0;
			
				view = View.inflate(getApplicationContext(), R.layout.kaiji,		
						null);
				tv1_kj = (TextView) view.findViewById(R.id.tv1_kj);
				tv2_kj = (TextView) view.findViewById(R.id.tv2_kj);
				tv3_kj = (TextView) view.findViewById(R.id.tv3_kj);

				img_kj = (ImageView) view.findViewById(R.id.img_kj);
				container.addView(view);
				return view;
			} else if (position == 1) {
				singel = 1;
				
				view = View.inflate(getApplicationContext(), R.layout.lianjie,
						null);
				tv1_lj = (TextView) view.findViewById(R.id.tv1_lj);
				tv2_lj = (TextView) view.findViewById(R.id.tv2_lj);
				txt = (TextView) view.findViewById(R.id.txt);
				img_lj = (ImageView) view.findViewById(R.id.img_lj);
				// For a non-Chinese setting, reveals the txt line and swaps the image for its
				// lianjie_us drawable; otherwise the layout defaults stay.
				if (!MyApplication.getInstance().isChinese) {
					txt.setVisibility(view.VISIBLE);
					img_lj.setBackgroundResource(R.drawable.lianjie_us);

				}

				container.addView(view);
				return view;
			} else if (position == 2) {
				singel = 2;
			
				view = View.inflate(getApplicationContext(),
						R.layout.zhuangtai, null);
				tv1_zt = (TextView) view.findViewById(R.id.tv1_zt);
				tv2_zt = (TextView) view.findViewById(R.id.tv2_zt);
				tv3_zt = (TextView) view.findViewById(R.id.tv3_zt);
				tv4_zt = (TextView) view.findViewById(R.id.tv4_zt);
				tv5_zt = (TextView) view.findViewById(R.id.tv5_zt);
				container.addView(view);
				return view;
			} else if (position == 3) {
				singel = 3;
				

				view = View
						.inflate(getApplicationContext(), R.layout.tongbu, null);
				tv1_tb = (TextView) view.findViewById(R.id.tv1_tb);
				container.addView(view);
				return view;
			} else if (position == 4) {
				singel = 4;
				
				view = View.inflate(getApplicationContext(), R.layout.guanji,
						null);
				tv1_gj = (TextView) view.findViewById(R.id.tv1_gj);
				tv2_gj = (TextView) view.findViewById(R.id.tv2_gj);
				tv3_gj = (TextView) view.findViewById(R.id.tv3_gj);
				tv4_gj = (TextView) view.findViewById(R.id.tv4_gj);
				txt1 = (TextView) view.findViewById(R.id.txt1);
				img_gj = (ImageView) view.findViewById(R.id.img_gj);
				// Same language switch as page 1: shows txt1 and uses the guanji_us drawable.
				if (!MyApplication.getInstance().isChinese) {
					txt1.setVisibility(view.VISIBLE);
					img_gj.setBackgroundResource(R.drawable.guanji_us);
				}
				container.addView(view);
				return view;
			}

			// Any position outside 0 to 4 falls through to here without adding a view.
			return null;
		}

		@Override
		public int getCount() {
			// M4 devices show one page fewer
			int sum = 0;
			if (MyApplication.getInstance().PID.contentEquals("M4")) {
				sum = 4;
			} else {
				sum = 5;
			}
			return sum;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Restyles the tab bar on each page selection; scrolling callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements
			LazyViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// Both sizes come from string resources and go through Integer.parseInt, so a resource
			// value that is not a plain integer throws NumberFormatException here on every page
			// change.
			String ti_size1=GetStrings.getStringid(RumenActivity.this.getApplicationContext(),R.string.activity_rumen_size1);
			String ti_size=GetStrings.getStringid(RumenActivity.this.getApplicationContext(),R.string.activity_rumen_size);
			int size1=Integer.parseInt(ti_size1);
			int size=Integer.parseInt(ti_size);  
			switch (currIndex) {
			case 0:
				text1.setTextSize(size1);
				text2.setTextSize(size);
				text3.setTextSize(size);
				text4.setTextSize(size);
				text5.setTextSize(size);
				text1.setTextColor(Color.parseColor("#87B836"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#5C777A"));
				text4.setTextColor(Color.parseColor("#5C777A"));
				text5.setTextColor(Color.parseColor("#5C777A"));

				view01.setVisibility(View.VISIBLE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				view04.setVisibility(View.GONE);
				view05.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);				
				// view3 is hidden whenever PID is "M4" in this case and the next, matching the
				// page dropped by getCount.
				if (MyApplication.getInstance().PID.contentEquals("M4")) {
					view3.setVisibility(View.GONE);
				} else {
					view3.setVisibility(View.VISIBLE);
				}
				view4.setVisibility(View.VISIBLE);
				view5.setVisibility(View.VISIBLE);

				break;

			case 1:
				text1.setTextSize(size);
				text2.setTextSize(size1);
				text3.setTextSize(size);
				text4.setTextSize(size);
				text5.setTextSize(size);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#87B836"));
				text3.setTextColor(Color.parseColor("#5C777A"));
				text4.setTextColor(Color.parseColor("#5C777A"));
				text5.setTextColor(Color.parseColor("#5C777A"));

				view01.setVisibility(View.GONE);
				view02.setVisibility(View.VISIBLE);
				view03.setVisibility(View.GONE);
				view04.setVisibility(View.GONE);
				view05.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				if (MyApplication.getInstance().PID.contentEquals("M4")) {
					view3.setVisibility(View.GONE);
				} else {
					view3.setVisibility(View.VISIBLE);
				}
				view4.setVisibility(View.VISIBLE);
				view5.setVisibility(View.VISIBLE);
				break;

			case 2:
				text1.setTextSize(size);
				text2.setTextSize(size);
				text3.setTextSize(size1);				
				text5.setTextSize(size);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#87B836"));
				text5.setTextColor(Color.parseColor("#5C777A"));

				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				// With "M4", page 2 also marks the fourth label: text4 gets size1 and #87B836,
				// view04 is shown and view4 hidden, while view03 stays hidden.
				if (MyApplication.getInstance().PID.contentEquals("M4")) {
					view03.setVisibility(View.GONE);
					text4.setTextSize(size1);					
					view04.setVisibility(View.VISIBLE);
					view4.setVisibility(View.GONE);
					text4.setTextColor(Color.parseColor("#87B836"));
				} else {
					text4.setTextColor(Color.parseColor("#5C777A"));
					view03.setVisibility(View.VISIBLE);
					view04.setVisibility(View.GONE);
					view4.setVisibility(View.VISIBLE);
					text4.setTextSize(size);
				}
				view05.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				// view3 is hidden in this case whatever the PID, unlike the other cases.
				view3.setVisibility(View.GONE);
				view5.setVisibility(View.VISIBLE);
				
				break;
			case 3:
				text1.setTextSize(size);
				text2.setTextSize(size);
				text3.setTextSize(size);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#5C777A"));

				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view4.setVisibility(View.VISIBLE);
				// With "M4", page 3 is the last page and marks the fifth label (text5, view05);
				// otherwise it marks the fourth label (text4, view04) and keeps view3 and view5
				// shown.
				if (MyApplication.getInstance().PID.contentEquals("M4")) {
					view3.setVisibility(View.GONE);
					view5.setVisibility(View.GONE);
					view05.setVisibility(View.VISIBLE);					
					text5.setTextSize(size1);
					text5.setTextColor(Color.parseColor("#87B836"));
					text4.setTextSize(size);
					text4.setTextColor(Color.parseColor("#5C777A"));
					view04.setVisibility(View.GONE);
				} else {
					view05.setVisibility(View.GONE);
					view5.setVisibility(View.VISIBLE);
					view3.setVisibility(View.VISIBLE);
					text5.setTextSize(size);
					text5.setTextColor(Color.parseColor("#5C777A"));
					text4.setTextSize(size1);
					text4.setTextColor(Color.parseColor("#87B836"));
					view04.setVisibility(View.VISIBLE);
					view4.setVisibility(View.GONE);
				}
				break;
			// Reached only when five pages exist, that is when PID is not "M4".
			case 4:
				
				text1.setTextSize(size);
				text2.setTextSize(size);
				text3.setTextSize(size);
				text4.setTextSize(size);
				text5.setTextSize(size1);
				text1.setTextColor(Color.parseColor("#5C777A"));
				text2.setTextColor(Color.parseColor("#5C777A"));
				text3.setTextColor(Color.parseColor("#5C777A"));
				text4.setTextColor(Color.parseColor("#5C777A"));
				text5.setTextColor(Color.parseColor("#87B836"));

				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				view04.setVisibility(View.GONE);
				view05.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				if (MyApplication.getInstance().PID.contentEquals("M4")) {
					view3.setVisibility(View.GONE);
				} else {
					view3.setVisibility(View.VISIBLE);
				}
				view4.setVisibility(View.VISIBLE);
				view5.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
