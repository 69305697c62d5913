/*
 * Draws one bar per week, in list order, inside a horizontally scrolled strip. setData changes the
 * bar count and so the measured width, which is the bars plus one extra screen width; setMiddleBar
 * picks which bar uses the highlight paint. Bar heights are scaled against the largest week, and a
 * label under each bar shows the week's start date.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.beans.WeekDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录的周柱状图, 放在MyHorizentalScrollView里横向滚动。每屏5根柱子, 左右各留半屏,
 * 所以第i根柱子在滚动到 i*w/5+w/10 时正好位于屏幕中间。柱高为每周运动时间, 选中的一根高亮。
 */
public class CheckBarView extends View {

    private List<WeekDataBean> datalist = new ArrayList<WeekDataBean>();
    private int middle = 0;
    private int mScreenWidth;
    private Paint barPaint;
    private Paint selectPaint;
    private Paint textPaint;

    public CheckBarView(Context context) {
        super(context);
        init();
    }

    public CheckBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.parseColor("#B3B3B3"));
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(Color.parseColor("#EB8533"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<WeekDataBean> data) {
        datalist = data;
        requestLayout();
        invalidate();
    }

    public void setMiddleBar(int index) {
        middle = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width uses integer arithmetic: 7 weeks on a 1080-pixel screen give 7*1080/5 + 1080 =
        // 2592. The height from super.onMeasure is kept.
        setMeasuredDimension(datalist.size() * mScreenWidth / 5 + mScreenWidth, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datalist.isEmpty()) {
            return;
        }
        int max = 0;
        for (WeekDataBean bean : datalist) {
            max = Math.max(max, bean.weekSportTime);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Bars stand on a baseline one text line above the bottom, which leaves room for the
        // labels.
        float bottom = getHeight() - textHeight;
        float slot = mScreenWidth / 5f;
        float barWidth = slot / 3;
        for (int i = 0; i < datalist.size(); i++) {
            WeekDataBean bean = datalist.get(i);
            // Half a screen of padding comes first, so bar i is centered at w/2 + i*w/5 + w/10.
            float cx = mScreenWidth / 2f + i * slot + slot / 2;
            // The tallest week reaches 90% of the baseline height; when every week is 0, all bars
            // have zero height.
            float top = max == 0 ? bottom : bottom - bottom * 0.9f * bean.weekSportTime / max;
            canvas.drawRect(cx - barWidth / 2, top, cx + barWidth / 2, bottom, i == middle ? selectPaint : barPaint);
            canvas.drawText(weekStart(bean.duration), cx, getHeight() - fm.descent, textPaint);
        }
    }

    /**
     * "2015年3月2-2015年3月8" 显示为 "3/2"
     */
    private String weekStart(String duration) {
        if (duration == null) {
            return "";
        }
        // Takes the text before the first '-', drops everything up to '年' and turns '月' into '/'.
        // Without '年', indexOf gives -1 and the whole start text is kept.
        String start = duration.split("-")[0];
        return start.substring(start.indexOf("年") + 1).replace("月", "/");
    }
}
