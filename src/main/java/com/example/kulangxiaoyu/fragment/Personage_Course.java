/*
 * Registers with EventBus when its view is built and unregisters in onDestroyView, so events are
 * handled only while lv_course exists. For a matching event, msg is parsed as CourseInfoBean JSON
 * and errDesc.history becomes a new list adapter.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.kulangxiaoyu.adapter.Personage_Course_Adapter;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 个人主页的课程页：按周列出 PersonmainActiviity1 请求到的运动记录
 */
public class Personage_Course extends BaseFragment {
	private ListView lv_course;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personage_course, null);
		lv_course = (ListView) view.findViewById(R.id.personage_course_listView);
		EventBus.getDefault().register(this);
		return view;
	}

	/**
	 * PersonmainActiviity1 发出 type PERSON_ALL_DATA 的结果，what 为 1 时带有用户的课程记录
	 */
	public void onEventMainThread(EventBusMark eventMark) {
		if (eventMark.type == EventBusMark.PERSON_ALL_DATA && eventMark.what == 1) {
			CourseInfoBean bean = new Gson().fromJson(eventMark.msg, CourseInfoBean.class);
			// Without errDesc or history, the list keeps its previous adapter, or stays empty the
			// first time.
			if (bean.errDesc != null && bean.errDesc.history != null) {
				lv_course.setAdapter(new Personage_Course_Adapter(getActivity(), bean.errDesc.history));
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering before the view goes away stops late events from reaching a stale list.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
