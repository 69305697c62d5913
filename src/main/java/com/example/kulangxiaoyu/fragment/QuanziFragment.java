/*
 * Hosts a tab strip over a ViewPager with three child pages (ranking, trends, awards) when the app
 * is in Chinese, or only the first page otherwise. onCreateView only inflates the layout, and all
 * wiring happens in onActivityCreated. There the fragment registers itself as MainActivity's
 * achieve-fragment listener so that refresh() can jump to the trends page and push an item on top.
 * The photo button stores a screenshot on the application object before opening the picture
 * selector, and a long press opens the post screen instead. The pager and the host activity live
 * in static fields, which onDestroy clears only while they still belong to this fragment's host.
 */
package com.example.kulangxiaoyu.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PostActivity_new;
import com.example.kulangxiaoyu.activity.SelectPictureActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.interfaces.AchievefragmentListener;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.PagerSlidingTabStrip;
import com.example.kulangxiaoyu.views.QuanZiViewPager;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * @Title 圈子模块
 */
public class QuanziFragment extends BaseFragment implements AchievefragmentListener,ViewPager.OnPageChangeListener  {


	 public	 MyPagerAdapter adapter;
	
	
	 private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	
	private View view;
	/**
	 * Static, so it outlives this instance until onDestroy nulls it.
	 */
	public static QuanZiViewPager pager;
	private static final int REQUEST_REFRESH_CODE = 101;

	private AthleticsFragment athleticsFragment;
	private RankingFragment mRankingFragment;
	private TrendsFragment trendsFragment;
	 private AwardFragmentNew mAwardFragmentNew;
	 public static MainActivity activity;
	 private ImageView ptoto;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_ attributes are not resolved against
		// container.
		view = inflater.inflate(R.layout.quanzi_fragment_new, null, false);
		return view;
	}
	
	public void onResume() {
		super.onResume();
		if(trendsFragment!=null){
		}
		MobclickAgent.onPageStart("QuanziFragmentScreen"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuanziFragmentScreen");
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be MainActivity. Registering the listener is what lets the
		// activity call refresh() on this fragment.
		activity = (MainActivity) getActivity();
		activity.setAchievefragmentListener(this);
		dm = getResources().getDisplayMetrics();
		pager = (QuanZiViewPager)view.findViewById(R.id.pager);
		// Uses the activity's fragment manager rather than a child manager, so the pages are
		// attached at activity level.
		adapter = new MyPagerAdapter(activity
				.getSupportFragmentManager());
		
		ptoto=(ImageView)view.findViewById(R.id.ptoto);
		// The photo button is only offered in the Chinese locale.
		if(!MyApplication.getInstance().isChinese){
			ptoto.setVisibility(View.GONE);
		}
		
		
		// 菜单
		tabs =(PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		
		ptoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity activity=(MainActivity)getActivity();
				// The screenshot of the activity root is saved on the application singleton before
				// the selector starts.
				MyApplication.getInstance().bitmap = Utils.screenShot(activity.rl_root);
				jump2PhotoSeletor();
				
			}
		});
		ptoto.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				jump2PostActivity();
				// Returning true consumes the long press, so no click is delivered on release.
				return true;
			}
		});
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		tabs.setViewPager(pager);
		setTabsValue();
		
		// Records the current user id under "myselfid" each time the host activity is created.
		PreferencesUtils.putString(getActivity(), "myselfid", MyApplication.currentID);
	}

	

	/**
	 * Sizes are converted from dp/sp to pixels with the screen metrics. For example, a 4dp
	 * indicator at density 2.0 becomes 8px, and the 0dp underline stays 0px.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab底部线的颜色
		tabs.setUnderlineColorResource(R.color.tabs_underline_color);
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#237171"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#FFFFFF"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	
	@Override
	public void refresh() {
		// Page 1 is the trends page. With only one page (non-Chinese), ViewPager clamps the index
		// to 0. The item is pushed only if getItem has already created the trends fragment.
		pager.setCurrentItem(1);
		if(trendsFragment!=null)
		 trendsFragment.addItemOnTop();
	}

	private void displayBriefMemory() {
		
		MainActivity activity=(MainActivity) getActivity();
		MainActivity activity2=(MainActivity) getActivity();
		final ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);

	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Selecting any page other than trends (index 1) clears the ImageLoader memory cache.
	 * Selecting page 0 or 2 clears it, while page 1 keeps it.
	 */
	@Override
	public void onPageSelected(int arg0) {
		
		displayBriefMemory();
		if(arg0!=1)
		ImageLoader.getInstance().clearMemoryCache();
		displayBriefMemory();
	}

	/**
	 * The titles are resolved with the enclosing fragment's getString when the adapter is
	 * constructed, so it must be built while the fragment is attached. getCount and getPageTitle
	 * choose between three titles and one, depending on the locale flag.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { 
				getString(R.string.quanzifragmen_text0), 
				getString(R.string.quanzifragmen_text2),
				getString(R.string.quanzifragmen_text4)

		};
		
		private final String[] titlesen = { 
				getString(R.string.quanzifragmen_text0)
		};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if(!MyApplication.getInstance().isChinese){
				return titlesen[position];
			}
			return titles[position];
		}

		@Override
		public int getCount() {
			if(!MyApplication.getInstance().isChinese){
				return titlesen.length;
			}
			return titles.length;
		}

		/**
		 * Creates each page lazily and caches it in the fragment's fields, so refresh() reaches
		 * the same trends instance the pager shows. Any position other than 0–2 yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if (mRankingFragment == null) {
					mRankingFragment = new RankingFragment();
				}
				return mRankingFragment;
			case 1:
				if (trendsFragment == null) {
					trendsFragment = new TrendsFragment();
				}
				return trendsFragment;
			case 2:
				if (mAwardFragmentNew == null) {
					mAwardFragmentNew = new AwardFragmentNew();
				}
				return mAwardFragmentNew;
			}
			return null;
		}

	}

	protected void jump2PostActivity() {
		// 去发布一个动态
		Intent intent = new Intent(getActivity(), PostActivity_new.class);
		// Opens the post screen with an empty title extra.
		intent.putExtra("title", "");
		startActivity(intent);
	
	}
	
	  protected void jump2PhotoSeletor() {
			Intent intent=new Intent(getActivity(), SelectPictureActivity.class);
			intent.putExtra("fromClass", "fromClass");
			startActivity(intent);
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes for request code 101 whatever the resultCode is, and whether or not data is
		// null.
		if (requestCode == REQUEST_REFRESH_CODE) {
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
		// Resets the stored "currentItem" to 0 through the static activity reference.
		PreferencesUtils.putInt(activity, "currentItem", 0);
		// The statics are cleared only when they refer to this fragment's host, so a newer
		// instance that already replaced them keeps its values.
		if (activity == getActivity()) {
			activity = null;
			pager = null;
		}
	}
}
