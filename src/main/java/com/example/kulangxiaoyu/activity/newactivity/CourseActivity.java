/*
 * Shows the training course list and keeps the local course table in step with the server. For
 * Chinese-language users only, it reads the CourseTempBean rows and requests course info, both on
 * create and on each resume. While resumed, the activity is registered on EventBus, and
 * onEventMainThread handles GETCOURSEINFONEW events on the main thread. A reply with courses is
 * written back per course (swing count, best score, unlock flag), then the table is re-read and
 * the list rebuilt; any other outcome just shows what the local database already holds. The
 * RecyclerView is filled from SwingCheckBean rows, and its container is hidden when there are
 * none.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.adapter.CourseSportAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.beans.NetCourseBean;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseActivity extends Activity{
    private RippleView rvBack;
    private FontTextView tvTitle;

    /**
     * Cached CourseTempBean rows with only the courseIndex and isLocked columns, re-read on
     * create, on resume and after a server reply has been applied.
     */
    private List<CourseTempBean> totalCourseList;

    private RecyclerView courseList;
    private LinearLayout llCourseList;

    private List<SwingCheckBean> swingCheckList;
    private CourseSportAdapter cAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);

        rvBack = ((RippleView) findViewById(R.id.rv_back));
        tvTitle = ((FontTextView) findViewById(R.id.tv_title));
        tvTitle.setText(R.string.xunlian_pingfen);
        rvBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        llCourseList = (LinearLayout)findViewById(R.id.ll_course_list);
        courseList = (RecyclerView)findViewById(R.id.list_course);

        // Non-Chinese locales skip both the local read and the request, so nothing here starts a
        // course update.
        if(MyApplication.getInstance().isChinese()){
            //读取本地课程数据，并从服务器获取最新结果
            String[] showColumn = {"courseIndex","isLocked"};
            totalCourseList = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class,true,showColumn);
            MyHttpUtils.getCourseInfoNew();
        }
    }

    private void showCourseList() {
        // The layout manager is set again on every call, replacing any earlier one.
        courseList.setLayoutManager(new LinearLayoutManager(CourseActivity.this, LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        String[] showCourseIndex = {"courseIndex"};
        swingCheckList = (List<SwingCheckBean>) DataBaseUtils.selectAll(SwingCheckBean.class,false,showCourseIndex);
        if(swingCheckList==null||swingCheckList.size()==0) { // 本地数据库没有课程数据，ll_course_list控件隐藏
            llCourseList.setVisibility(View.GONE);
            return;
        }else{
            llCourseList.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each call, so every refresh rebuilds the whole list rather
        // than notifying the old adapter.
        cAdapter = new CourseSportAdapter(CourseActivity.this,swingCheckList);
        courseList.setAdapter(cAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means this instance handles events only
        // while it is in the foreground; a reply posted while paused is not handled here.
        EventBus.getDefault().register(this);
        if(MyApplication.getInstance().isChinese()){
            //读取本地课程数据，并从服务器获取最新结果
            String[] showColumn = {"courseIndex","isLocked"};
            totalCourseList = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class,true,showColumn);
            MyHttpUtils.getCourseInfoNew();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only GETCOURSEINFONEW events are handled; what == 1 means msg holds JSON to parse, and any
     * other value falls back to the local list.
     */
    public void onEventMainThread(EventBusMark event){
        if(event.type == EventBusMark.GETCOURSEINFONEW) {
            if (event.what == 1) { // 从服务器获取结果之后，根据现有结果来更新本地数据库
                NetCourseBean netCourseBean = (NetCourseBean) StringUtils.parseJSonSafe(event.msg, new NetCourseBean());
                // A missing or empty course list shows the list from the local database and returns
                // early.
                if(netCourseBean == null||netCourseBean.errDesc == null || netCourseBean.errDesc.size() == 0) {
                    showCourseList();
                    return;
                }

                List<NetCourseBean.Course> courseList = netCourseBean.errDesc;
                // Each server course maps to a local row by ClassNo minus one, so ClassNo "3"
                // updates courseIndex "2". For that row, a TotalBattingTimes above zero overwrites
                // completeNum. A Score above zero overwrites score, and anything else resets score
                // to "0". isLocked is set to "0" whatever the counts are.
                for (NetCourseBean.Course cb : courseList) {
                    if (StringUtils.parseStringToIntegerSafe(cb.TotalBattingTimes) > 0) {
                        //根据课程的名字（index）来更新课程的挥棒次数
                        int courseIndex = StringUtils.parseStringToIntegerSafe(cb.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", (courseIndex + ""), "completeNum", cb.TotalBattingTimes); // 更新挥棒次数
                    }

                    //根据服务器数据完成对最好得分的更新
                    if(StringUtils.parseStringToIntegerSafe(cb.Score)>0){
                        int courseIndex = StringUtils.parseStringToIntegerSafe(cb.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", (courseIndex + ""), "score", cb.Score); // 更新课程最好记录
                    }else{
                        int courseIndex = StringUtils.parseStringToIntegerSafe(cb.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", (courseIndex + ""), "score", "0"); // 更新课程最好记录
                    }

                    //根据ClassNo解锁对应的课程
                    int courseIndex = StringUtils.parseStringToIntegerSafe(cb.ClassNo) - 1;
                    DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", (courseIndex + ""), "isLocked", "0");
                }

                //重新读取本地数据，与服务器数据保持一致
                String[] showColumn = {"courseIndex","isLocked"};
                totalCourseList = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class,true,showColumn);

                // The display is rebuilt only when the re-read returned a list.
                if(totalCourseList != null)
                    showCourseList();
            } else {
                showCourseList();
            }
        }
    }

}
