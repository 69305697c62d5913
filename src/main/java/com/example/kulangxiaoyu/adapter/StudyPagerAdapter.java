/*
 * Builds the pages of the study pager: one page per CourseTempBean in the list, followed by one
 * extra page inflated from item_see_more. instantiateItem picks a layout from the course's
 * isLocked value. Locked and waiting courses get a page that only shows a toast when tapped.
 * Playable courses get a progress page whose row tap and ripple button open ClassDetailActivity
 * with the course fields as intent extras. Each page view is added to the container and also
 * returned as its page key, which isViewFromObject and destroyItem rely on.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.activity.newactivity.ClassDetailActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.mobkid.coolmove.R;

import java.util.List;

/**
 * description :学习界面课程内容适配器
 */
public class StudyPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<CourseTempBean> courseList;

    public StudyPagerAdapter(Context mContext,List<CourseTempBean> courseList) {
        this.mContext = mContext;
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        // One more than the course count, to make room for the trailing see-more page; with 3
        // courses this returns 4, and position 3 is the see-more page.
        return courseList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match a view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The index one past the last course is the see-more page; it gets no click listener and
        // skips the title step at the end.
        if (position == courseList.size()) {
            view = View.inflate(mContext, R.layout.item_see_more, null);
        } else {
            CourseTempBean course = courseList.get(position);
            // A null list entry is swapped for a CourseTempBean built from fixed literal values,
            // so the title and progress code below never dereference null.
            if(course == null){
                course = new CourseTempBean("0", "1", "1", "2131623943",
                        "", "200", "0", "", "", "-1", "-1", "");
            }

            // isLocked "1" shows the locked layout and "2" the same layout with the waiting text.
            // Any other value, null included since the literal is the receiver, falls through to
            // the playable layout.
            if ("1".equalsIgnoreCase(course.isLocked())) { //是否解锁
                view = View.inflate(mContext, R.layout.item_study_sport_locked, null);
                ((FontTextView) view.findViewById(R.id.tv_tip)).setText(R.string.course_locked);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUntil.makeSingleToast(mContext, R.string.course_locked_tip,
                                Toast.LENGTH_SHORT);
                    }
                });
            } else if ("2".equalsIgnoreCase(course.isLocked())) { //等待开课
                view = View.inflate(mContext, R.layout.item_study_sport_locked, null);
                ((FontTextView) view.findViewById(R.id.tv_tip)).setText(R.string.course_wait);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUntil.makeSingleToast(mContext, R.string.course_wait, Toast.LENGTH_SHORT);
                    }
                });
            } else { //课程正常可玩
                view = View.inflate(mContext, R.layout.item_study_sport, null);
                RelativeLayout rlItemStudySport = (RelativeLayout) view.findViewById
                        (R.id.rl_item_study_sport);
                FontTextView tvPercentCourseCompleted = (FontTextView) view.findViewById(R.id
                        .tv_percent_course_completed);

                FontTextView counttype = (FontTextView) view.findViewById(R.id.tv_unit);
                FontTextView tvPercentSwingCompleted = (FontTextView) view.findViewById(R.id
                        .tv_percent_swing_completed);
                RippleView rvStartCourse = (RippleView) view.findViewById(R.id.rv_start_course);
                // Progress reads completed over target, so 3 and 10 give "3/10"; the same text is
                // written again to the swing counter further down.
                tvPercentCourseCompleted.setText(course.getCompleteNum() + "/" + course
                        .getTargetNum());
                // A stepType of "-1" labels the count in swing units and any other value in step
                // units; the same "-1" test later decides the stepType extra.
                if ("-1".equalsIgnoreCase(course.getStepType())) {
                    counttype.setText(R.string.unit_swing_time_sport);
                } else {
                    counttype.setText(R.string.unit_step_time_sport);
                }

                // Copied to a final local because course may have been reassigned to the
                // fixed-value bean, and the anonymous listeners below need a capturable reference.
                final CourseTempBean finalCourse = course;
                rlItemStudySport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        {
                            // When MyApplication reports a non-Chinese setting, a tap only shows
                            // the waiting toast; nothing is stored or launched.
                            if (!MyApplication.getInstance().isChinese()) {
                                ToastUntil.makeSingleToast(mContext, R.string.course_wait,
                                        Toast.LENGTH_SHORT);
                                return;
                            }
                            // Remembers the tapped page index in preferences under "levelIndex"
                            // before launching the detail screen.
                            PreferencesUtils.putInt(mContext, "levelIndex", position);
                            Intent intent = new Intent(mContext, ClassDetailActivity.class);
                            intent.putExtra("standAlone", true);
                            intent.putExtra("courseIndex", finalCourse.getCourseIndex());
                            intent.putExtra("courseName", finalCourse.getCourseName());
                            intent.putExtra("desc", finalCourse.getDescription());
                            intent.putExtra("typeID", finalCourse.getTypeId());
                            intent.putExtra("finishedAmount", finalCourse.getCompleteNum());
                            intent.putExtra("targetAmount", finalCourse.getTargetNum());
                            intent.putExtra("videoUrl", finalCourse.getVideoUrl());
                            // ClassDetailActivity receives an empty stepType for swing courses
                            // ("-1") and the raw stepType otherwise.
                            if ("-1".equalsIgnoreCase(finalCourse.getStepType())) {
                                intent.putExtra("stepType", "");
                            } else {
                                intent.putExtra("stepType", finalCourse.getStepType());
                            }
                            mContext.startActivity(intent);
                            // After the launch, the course's courseIndex is passed to
                            // DataBaseUtils.updateData as the key for setting isFirst to "1".
                            String id = finalCourse.getCourseIndex();
                            DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", id + "",
                                    "isFirst", "1");
                        }
                    }
                });

                rvStartCourse.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener
                                () {
                            @Override
                            public void onComplete(RippleView rippleView) {
                                // Unlike the row tap, this path stores "levelIndex" before the
                                // language check, so it is written even when that check returns
                                // early.
                                PreferencesUtils.putInt(mContext, "levelIndex", position);
                                if (!MyApplication.getInstance().isChinese()) {
                                    ToastUntil.makeSingleToast(mContext, R.string.course_wait,
                                            Toast.LENGTH_SHORT);
                                    return;
                                }

                                Intent intent = new Intent(mContext, ClassDetailActivity.class);
                                intent.putExtra("standAlone", true);
                                intent.putExtra("courseIndex", finalCourse.getCourseIndex());
                                intent.putExtra("courseName", finalCourse.getCourseName());
                                intent.putExtra("desc", finalCourse.getDescription());
                                intent.putExtra("typeID", finalCourse.getTypeId());
                                intent.putExtra("finishedAmount", finalCourse.getCompleteNum());
                                intent.putExtra("targetAmount", finalCourse.getTargetNum());
                                intent.putExtra("videoUrl", finalCourse.getVideoUrl());
                                // Only swing courses (stepType "-1") are launched from the ripple
                                // button. For any other stepType the intent is filled but not
                                // started, and the locked tip toast is shown instead; the isFirst
                                // update below still runs in both cases.
                                if ("-1".equalsIgnoreCase(finalCourse.getStepType())) {
                                    intent.putExtra("stepType", "");
                                    mContext.startActivity(intent);
                                } else {
                                    intent.putExtra("stepType", finalCourse.getStepType());
                                    ToastUntil.makeSingleToast(mContext, R.string
                                            .course_locked_tip, Toast.LENGTH_SHORT);
                                }
                                String id = finalCourse.getCourseIndex();
                                DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", id
                                        + "", "isFirst", "1");
                            }
                        });
                tvPercentSwingCompleted.setText(course.getCompleteNum() + "/" + course
                        .getTargetNum());
            }
            // Every course layout must contain tv_title_item_study_sport, because the title is set
            // for locked, waiting and playable pages without a null check.
            // StringUtils.getWhichCourse(position) supplies the prefix before the course name.
            FontTextView tvTitleStudySport = (FontTextView) view.findViewById(R.id
                    .tv_title_item_study_sport);
            tvTitleStudySport.setText(StringUtils.getWhichCourse(position) + course
                    .getCourseName());
        }

        container.addView(view);
        return view;
    }
}
