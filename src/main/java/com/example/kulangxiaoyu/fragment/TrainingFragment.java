/*
 * Hosts the training screen, where a RadioGroup's two buttons switch a MyViewPager between pages 0
 * and 1 of a TrainingPageAdapter. onCreateView inflates the layout and keeps it in view, and
 * initView looks up the group and pager in onActivityCreated and attaches the listener and adapter
 * there. onResume and onPause open and close the same analytics page name, so the screen's visible
 * time is recorded between the two calls.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.kulangxiaoyu.adapter.TrainingPageAdapter;
import com.example.kulangxiaoyu.views.MyViewPager;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class TrainingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    View view;
    private RadioGroup rg_xunlianqiehuan;
    private MyViewPager training_viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because initView reads it later, outside onCreateView.
        view = inflater.inflate(R.layout.frag_actrual, null, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //实景训练界面Flag
        MobclickAgent.onPageStart("ActualFragmentScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        //实景训练界面Flag
        MobclickAgent.onPageEnd("ActualFragmentScreen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        rg_xunlianqiehuan = (RadioGroup) view.findViewById(R.id.rg_xunlianqiehuan);
        rg_xunlianqiehuan.setOnCheckedChangeListener(this);
        training_viewpager = (MyViewPager) view.findViewById(R.id.training_viewpager);
        TrainingPageAdapter adapter = new TrainingPageAdapter(getActivity());
        training_viewpager.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave the current page unchanged.
        switch (checkedId) {
            case R.id.rb_trail:
                training_viewpager.setCurrentItem(0, true);
                break;
            case R.id.rb_realtime:
                training_viewpager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }
}
