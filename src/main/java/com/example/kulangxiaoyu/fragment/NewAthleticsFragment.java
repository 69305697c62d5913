/*
 * Hosts a two-tab ranking screen, a NoChangeViewPager with the PK page at index 0 and the older
 * ranking list at index 1. Tapping either header switches the page, restyles both headers so the
 * chosen one is larger, colored and underlined, and logs an analytics event. The adapter builds
 * each child fragment at most once and keeps it in a field of this fragment. The pager starts on
 * page 0, and the headers keep their layout styling until the first tap.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.views.NoChangeViewPager;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @Describe:类描述:排行Fragment
 */
public class NewAthleticsFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private NoChangeViewPager content_viewpager;// 内容viewpager
	public MyPagerAdapter adapter;
	private RelativeLayout pk_rank;//PK排行
	private RelativeLayout old_rank;//旧排行
	private View view_oldrank;//旧排行指示线
	private View view_pkrank;//pk排行指示线
	private TextView oldrank;//旧排行
	private TextView pkrank;//pk排行
	public MainActivity activity;
	private RankingFragment rankingFragment;
	private KillPkFragment killPkFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_athletics_new,
				null);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		activity = (MainActivity) getActivity();
		initView();
		initViewPager();
	}

	private void initViewPager() {
		content_viewpager = (NoChangeViewPager) view.findViewById(R.id.content_viewpager);
		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		adapter = new MyPagerAdapter(getChildFragmentManager());
		content_viewpager.setAdapter(adapter);
		content_viewpager.setCurrentItem(0);
	}

	private void initView() {
		pk_rank = (RelativeLayout) view.findViewById(R.id.pk_rank);
		old_rank = (RelativeLayout) view.findViewById(R.id.old_rank);
		view_oldrank = view.findViewById(R.id.view_oldrank);
		view_pkrank = view.findViewById(R.id.view_pkrank);
		oldrank = (TextView) view.findViewById(R.id.oldrank);
		pkrank = (TextView) view.findViewById(R.id.pkrank);

		pk_rank.setOnClickListener(this);
		old_rank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pk_rank:	//pk排行
			changeColor(1);
			content_viewpager.setCurrentItem(0);
			MobclickAgent.onEvent(getContext(), "SmashPK");
			break;
		case R.id.old_rank:	//旧排行
			changeColor(2);
			content_viewpager.setCurrentItem(1);
			MobclickAgent.onEvent(getContext(), "Ranking");
			break;
		}
	}

	/**
	 * 1 highlights the PK header and 2 the old ranking header; each case sets both headers so
	 * exactly one is highlighted, and any other value changes nothing. Sizes are in sp, 19 for the
	 * chosen tab and 17 for the other.
	 */
	private void changeColor(int itemId) {
		switch (itemId){
			case 1://pk排行样式改变
				pkrank.setTextColor(getResources().getColor(R.color.changci_num));
				pkrank.setTextSize(19);
				view_pkrank.setVisibility(View.VISIBLE);
				//others
				oldrank.setTextColor(getResources().getColor(R.color.white_bashi_alp));
				oldrank.setTextSize(17);
				view_oldrank.setVisibility(View.INVISIBLE);
				break;
			case 2://旧排行样式改变
				pkrank.setTextColor(getResources().getColor(R.color.white_bashi_alp));
				pkrank.setTextSize(17);
				view_pkrank.setVisibility(View.INVISIBLE);
				//others
				oldrank.setTextColor(getResources().getColor(R.color.changci_num));
				oldrank.setTextSize(19);
				view_oldrank.setVisibility(View.VISIBLE);
				break;
		}
			}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		@Override
		public int getCount() {
			// Fixed at two pages, so getItem only receives positions 0 and 1.
			return 2;
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Repeat calls return the cached instance instead of creating a new fragment.
				if (killPkFragment == null) {
					killPkFragment = new KillPkFragment();
				}
				fragment = killPkFragment;
				break;
			case 1:
				if (rankingFragment == null) {
					rankingFragment = new RankingFragment();
				}
				fragment = rankingFragment;
				break;
			}

			return fragment;
		}
	}
	@Override
	public void onResume() {
		// Logs a ranking page-view event each time the fragment resumes.
		MobclickAgent.onEvent(getContext(), "RankingPage");
		super.onResume();
	}

}
