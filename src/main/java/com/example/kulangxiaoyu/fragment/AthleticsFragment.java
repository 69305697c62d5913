/*
 * Shows three statistics pages in a ViewPager (number, calories, time), and the top title follows
 * the selected page. The change button cycles through the pages. The share button sends the
 * current page index, the adapter's flag and that page's stats object to AthleticsShare. The host
 * calls init to make the adapter reload data for the tracked page.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.AthleticsShare;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.adapter.AthleticsAdapter;
import com.example.kulangxiaoyu.interfaces.HealthfragmentListener;
import com.mobkid.coolmove.R;

public class AthleticsFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,HealthfragmentListener {
    private static final String TAG="AthleticsFragment";
    private ViewPager viewPager;
    private TextView top_menu_title;
    private RadioButton rb_change;
    private ImageView iv_share;
    private AthleticsAdapter mAthleticsAdapter;
    private Context mContext;
    /**
     * Kept equal to the selected page (0 to 2) by onPageSelected and advanced by the change
     * button.
     */
    private int position=0;//点击变化的时候的用于变化之后的位置的标识
    private int currentPager=0,currentFrag=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fragment_athletics,null);
        viewPager= (ViewPager) view.findViewById(R.id.athletics_viewpager);
        top_menu_title= (TextView) view.findViewById(R.id.top_menu_title);
        rb_change= (RadioButton) view.findViewById(R.id.bt_change);
        iv_share= (ImageView) view.findViewById(R.id.iv_share);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be MainActivity.
        mContext= (MainActivity) getActivity();
        rb_change.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        mAthleticsAdapter=new AthleticsAdapter(getActivity());
        viewPager.setAdapter(mAthleticsAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0, true);

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Titles exist only for pages 0, 1 and 2; any other index stores the position but leaves
        // the title unchanged.
        this.position=position;
        switch (position){
            case 0:top_menu_title.setText(R.string.fragment_athletics_tv_number);
                break;
            case 1:top_menu_title.setText(R.string.fragment_athletics_tv_calori);
                break;
            case 2:top_menu_title.setText(R.string.fragment_athletics_tv_time);
                break;
            default:
                break;
        }

    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_change:{
                // Cycles through the three pages: 0 goes to 1, 1 goes to 2, and 2 wraps back to 0.
                if(position==2){
                    position=0;
                }else {
                    position++;
                }
                // Moving the pager calls onPageSelected, which stores the same index again and
                // updates the title.
                viewPager.setCurrentItem(position,true);
                break;
            }
            case R.id.iv_share:{
                jumpToAthleticsShare();
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void init() {
        // Must run after onActivityCreated, because the adapter is created there; it reloads data
        // for the currently tracked page.
        mAthleticsAdapter.initData(position);
    }
    public void jumpToAthleticsShare(){
        Intent intent=new Intent(getActivity(), AthleticsShare.class);
        // The pager's current item picks which stats object is sent as myInfo; for an index
        // outside 0 to 2 the bundle stays empty.
        currentFrag=viewPager.getCurrentItem();
        intent.putExtra("currentFrag", currentFrag);
        // currentPager carries the adapter's flag, not a pager index.
        currentPager=whichisSelected();
        intent.putExtra("currentPager",currentPager);
        Bundle bundle=new Bundle();
        if(currentFrag==0) {
            bundle.putSerializable("myInfo", mAthleticsAdapter.getMyNumber());
        }else if(currentFrag==1){
            bundle.putSerializable("myInfo", mAthleticsAdapter.getMyCalori());
        }else if(currentFrag==2){
            bundle.putSerializable("myInfo", mAthleticsAdapter.getMyTime());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private int whichisSelected(){
        return mAthleticsAdapter.getFlag();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
