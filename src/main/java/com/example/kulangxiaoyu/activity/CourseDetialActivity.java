/*
 * Shows one swipeable page per week of course history, with the selected week's date in the title.
 * The launching Intent supplies the history records, the week keys and the starting page.
 * getIntentData must run before initView and initData, since both read the weekList and
 * itemPosition it fills. Whenever a page is selected, initData finds the records for that page's
 * week key and writes the date of the last match into the title. The arrow images move the pager
 * one page at a time without animation.
 */
package com.example.kulangxiaoyu.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.adapter.CourseDetailPageAdapter;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.fragment.CouseDetailFragment;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Des: 课程详情
 */
public class CourseDetialActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back_img;
    private TextView tv_course_time;
    private ViewPager viewpager_course;
    private Typeface typeface;

    private List<CourseInfoBean.info.History> mList;
    private ArrayList<Fragment> fragmentList;

    private ImageView iv_left_img,iv_right_img;
    private ViewPager.OnPageChangeListener listener;
    private List<String> weekList=new ArrayList<>();

    /**
     * Starting page index from the "position" extra, 0 when absent; it sets both the pager's first
     * page and the first title update.
     */
    private int itemPosition=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_course_detail);
        getIntentData();
        initView();
        initData(itemPosition);
        initEvents();
    }

    /**
     * 初始化数据
     * 遍历记录，取出与当前页所对应的周（"周数,年份"）匹配的数据，
     * 用其中最后一条的日期设置标题上的时间
     */

    private void initData(int position) {
        List<CourseInfoBean.info.History> data = new ArrayList<>();
        if(mList!=null&&weekList!=null){
            for (int i=0;i<mList.size();i++){
                // A record matches when its YearWeek and Year joined by a comma equal the week key
                // exactly; for example, YearWeek 5 with Year Y matches only the string "5,Y".
                if(weekList.get(position).contentEquals(mList.get(i).YearWeek+","+mList.get(i).Year)){
                    data.add(mList.get(i));
                }
            }
            // Of the matched records, the one that comes last in the history list's order supplies
            // the SportDate for the title.
            CourseWeekDataHelp.convertWeekByDate(data.get(data.size()-1).SportDate, tv_course_time);
        }
    }

    private void initView() {
        this.typeface = Typeface.createFromAsset(getAssets(), "AkzidenzGrotesk-MediumCond.otf");
        this.fragmentList = new ArrayList<>();
        this.iv_back_img = (ImageView) findViewById(R.id.iv_back_img);
        this.viewpager_course = (ViewPager) findViewById(R.id.viewpager_course);
        this.tv_course_time = (TextView) findViewById(R.id.tv_course_time);
        this.iv_left_img=(ImageView)findViewById(R.id.iv_left_img);
        this.iv_right_img=(ImageView)findViewById(R.id.iv_right_img);
        this.tv_course_time.setTypeface(typeface);
        // Fragment i receives index i, so page i always corresponds to weekList.get(i).
        for (int i=0;i<weekList.size();i++){
            this.fragmentList.add(CouseDetailFragment.getInstance(i));
        }
        this.viewpager_course.setAdapter(new CourseDetailPageAdapter(getSupportFragmentManager(), fragmentList));
        // The listener is added only after the initial page is set, so no selection callback fires
        // for it; onCreate therefore calls initData(itemPosition) itself.
        viewpager_course.setCurrentItem(itemPosition);
        // 滑动时更新标题上当前周的时间
        viewpager_course.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                initData(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getIntentData() {
        this.mList=new ArrayList<>();
        Intent intent=getIntent();
        this.mList= (List<CourseInfoBean.info.History>) intent.getSerializableExtra("history");
        this.weekList=intent.getStringArrayListExtra("weekList");
        itemPosition=intent.getIntExtra("position",0);
    }

    private void initEvents() {
        iv_back_img.setOnClickListener(this);
        iv_left_img.setOnClickListener(this);
        iv_right_img.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Left and right pass the current index minus or plus one; ViewPager clamps out-of-range
        // indexes, and any actual page change fires onPageSelected, which refreshes the title.
        int currentItem = viewpager_course.getCurrentItem();
        switch (v.getId()) {

            case R.id.iv_back_img:
                finish();
                break;
            case R.id.iv_left_img:
                viewpager_course.setCurrentItem(currentItem-1,false);
                break;
            case R.id.iv_right_img:
                viewpager_course.setCurrentItem(currentItem + 1,false);
                break;
        }

    }

}
