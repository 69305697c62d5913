/*
 * Training landing page with two tiles: the first only records a MobclickAgent event, and the
 * second opens ActionTrainingActivity unless the application reports it is still loading. initView
 * runs from onActivityCreated after onCreateView has inflated the layout, sets the heading and
 * hides the back arrow. onResume and onPause pair page-start and page-end tracking.
 * onCheckedChanged maps two radio buttons to pages 0 and 1 of training_viewpager.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.ActionTrainingActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.MyViewPager;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class TrainingFragmentNew extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    View view;
    private ImageButton ib_backarrow;
    private TextView tv_head;

    private MyViewPager training_viewpager;
    /**
     * One listener serves both tiles and branches on the clicked view's ID.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl1:
                    MobclickAgent.onEvent(getContext(), "TrainingVideo");
                    break;
                case R.id.rl2:
                    // While the application's onLoading flag is set, a tap on the second tile is
                    // dropped, with no activity started and no event sent.
                    if(MyApplication.getInstance().onLoading){
                        return;
                    }
                    Intent mintent=new Intent(getActivity(), ActionTrainingActivity.class);
                    startActivity(mintent);
                    MobclickAgent.onEvent(getContext(), "MovementTraining");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_training_farley, null, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so the start and end pair up.
        MobclickAgent.onPageStart("ActualFragmentScreen");
        MobclickAgent.onEvent(getContext(),"TrainingPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActualFragmentScreen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void initView() {
        tv_head=(TextView) view.findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.TrainingFragment_text1));
        RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rl1.setOnClickListener(mClickListener);
        rl2.setOnClickListener(mClickListener);
        ib_backarrow=(ImageButton)view.findViewById(R.id.ib_backarrow);
        // The back arrow in the shared header is hidden because this page is shown without a way
        // back.
        ib_backarrow.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // rb_trail selects page 0 and rb_realtime selects page 1, both with a smooth scroll. Other
        // IDs are ignored.
        switch (checkedId) {
            case R.id.rb_trail:
                training_viewpager.setCurrentItem(0, true);
                break;
            case R.id.rb_realtime:
                training_viewpager.setCurrentItem(1, true);
                break;
        }
    }

}
