/*
 * Shows a two-tile training menu whose images look pressed while a finger is on them. Lifting the
 * finger on the first tile logs an event, and lifting it on the second opens
 * ActionTrainingActivity unless the application reports it is loading. initView, run from
 * onActivityCreated, finds the views in the layout inflated by onCreateView, hides the back arrow
 * and gives non-Chinese locales English selector drawables. onTouch returns false in every case,
 * so the listener never consumes the event and each tile's own touch handling still runs.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.ActionTrainingActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.MyRelativeLayout;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class TrainingFragment20160425 extends BaseFragment implements  View.OnTouchListener {

    private View view;
    private MyRelativeLayout rev_o;
    private MyRelativeLayout rev_t;


    private ImageButton ib_backarrow;
    private ImageView img_o;
    private ImageView img_t;
    private TextView tv_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_training_0425, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        rev_o = (MyRelativeLayout) view.findViewById(R.id.rev_o);
        rev_t = (MyRelativeLayout) view.findViewById(R.id.rev_t);

        ib_backarrow = (ImageButton) view.findViewById(R.id.ib_backarrow);
        // INVISIBLE keeps the arrow's space in the layout while hiding it.
        ib_backarrow.setVisibility(View.INVISIBLE);
        img_o = (ImageView) view.findViewById(R.id.img_o);
        img_t = (ImageView) view.findViewById(R.id.img_t);
        tv_head= (TextView) view.findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.TrainingFragment_text1));
        // Only non-Chinese locales replace the backgrounds; Chinese keeps whatever the layout
        // declares.
        if(!MyApplication.getInstance().isChinese){
            img_o.setBackground(getResources().getDrawable(R.drawable.xunlian_selector_o_en));
            img_t.setBackground(getResources().getDrawable(R.drawable.xunlian_selector_t_en));
        }
        rev_o.setOnTouchListener(this);
        rev_t.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Ids other than the two tiles fall through to the final return false without changing
        // anything.
        switch (v.getId()) {
            case R.id.rev_o:
                // Setting selected on DOWN and clearing it on UP or CANCEL gives the tile its pressed
                // look.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        img_o.setSelected(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        img_o.setSelected(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        img_o.setSelected(false);
                        // Releasing on the first tile only clears the pressed look and logs an
                        // event; it starts no screen.
                        MobclickAgent.onEvent(getContext(),"TrainingVideo");
                        break;
                }
                break;
            case R.id.rev_t:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        img_t.setSelected(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        img_t.setSelected(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        img_t.setSelected(false);
                        // While loading, the tile is already deselected and the method returns
                        // before starting the activity or logging, so the tap is dropped.
                        if (MyApplication.getInstance().onLoading) {
                            return false;
                        }
                        startActivity(new Intent(getActivity(), ActionTrainingActivity.class));
                        MobclickAgent.onEvent(getContext(),"MovementTraining");
                        break;
                }
                break;
        }
        return false;
    }
}
