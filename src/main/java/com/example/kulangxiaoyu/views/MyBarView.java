/*
 * A horizontally scrolling bar chart view with three modes: weekly sport time, daily sport
 * duration and per-action speed. Each data setter stores its list and bar count, tells the
 * listener, switches mflag and sets mMax to 1.2 times the largest value, then requests a redraw.
 * onDraw works out the bar width so barNum slots fill one screen width, builds the two gradient
 * shaders and calls the drawing method for the current mode. Each drawing method pads (barNum - 1)
 * / 2 blank slots before and after the data bars. This lets the first and last bars sit in the
 * middle slot, where setMiddleBar's index gets the orange highlight.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.interfaces.onChangListener;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.mobkid.coolmove.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 自定义统计图控件
 */

public class MyBarView extends View {

    /**
     * Chooses which of the three data lists onDraw renders; each data setter switches it to its
     * own mode.
     */
    public enum Status {
        WEEK, DAY,ACTION
    }

    /**
     * Week, day and action data live in separate lists, and each setter replaces only its own, so
     * the other two keep their last contents while another mode is shown.
     */
    private List<WeekDataBean> list = new ArrayList<WeekDataBean>();
    private List<SportMainBean> dayDataList = new ArrayList<SportMainBean>();
    private List<Data> actionList = new ArrayList<Data>();
    private Paint mBarPaint, mBarBgPaint, mSelectedBarPaint, mIndicateBarPaint, mTextPaint;
    private float mHeight;
    private float barWidth;
    /**
     * Scale denominator, equal to the largest value in the active list times 1.2, so the tallest
     * bar reaches about 83% of barHeight (max 50 gives mMax 60, and 50 / 60 ≈ 0.83).
     */
    private float mMax;
    /**
     * Ten evenly spaced gradient stops of one blue whose alpha steps down from opaque; they are
     * laid top to bottom on unselected bars.
     */
    private int[] colors = new int[]{Color.parseColor("#0ab5df"), Color.parseColor("#E50ab5df"),
            Color.parseColor("#CC0ab5df"), Color.parseColor("#B20ab5df"), Color.parseColor("#990ab5df"),
            Color.parseColor("#7F0ab5df"), Color.parseColor("#660ab5df"), Color.parseColor("#4C0ab5df"),
            Color.parseColor("#330ab5df"), Color.parseColor("#190ab5df")};
    /**
     * The same alpha fade in orange, used only for the selected bar.
     */
    private int[] mColors = new int[]{Color.parseColor("#ff6900"), Color.parseColor("#E5ff6900"),
            Color.parseColor("#CCff6900"), Color.parseColor("#B2ff6900"), Color.parseColor("#99ff6900"),
            Color.parseColor("#7Fff6900"), Color.parseColor("#66ff6900"), Color.parseColor("#4Cff6900"),
            Color.parseColor("#33ff6900"), Color.parseColor("#19ff6900")};
    private Shader mBarShader, mSelectedShader;
    /**
     * Slots across one screen width, counting the blank padding slots; it divides the screen in
     * onMeasure, so it must be positive.
     */
    private int barNum = 5;// 柱子数量为5
    private float barSpace = 10; // 柱子间距
    private int screenWidth;
    /**
     * Index into the active data list, not a slot: bar i is drawn in slot i + (barNum - 1) / 2.
     */
    private int selectedIndex = 0; //被选中的柱子的下标
    private float mIndicateSize = 30; //底部文字的大小
    /**
     * Height of the label strip under the bars; barHeight is mHeight minus this.
     */
    private float mIndicateHeight;
    private float barHeight;
    /**
     * Multiplies every bar's height ratio, and the selected bar's label position follows it.
     */
    private float mPaintAnimation = 1;
    private Rect textRect;
    private Rect indicateRect;
    private Status mflag = Status.WEEK;
    /**
     * Receives the bar count and bar type from every data setter.
     */
    private onChangListener mListener;
    /**
     * Kept so the action chart can look up its label strings.
     */
    private  Context mContext;

    public void setmListener(onChangListener mListener) {
        this.mListener = mListener;
    }

    public float getBarSpace() {
        return barSpace;
    }

    /**
     * 构造函数
     */
    public MyBarView(Context context) {
        super(context);
        mContext = context;
        init(context,null);
    }

    /**
     * 构造函数
     */
    public MyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * 构造函数
     */
    public MyBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context,attrs);
    }

    /**
     * 自定义属性初始化
     */
    private void init(Context context, AttributeSet attrs) {
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicateBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint();

        // The fallbacks are raw pixels, and barSpace's fallback 12 replaces the field default of 10.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarChart, 0, 0);
        barSpace = a.getDimension(R.styleable.BarChart_bc_barSpace, 12);
        mIndicateHeight = a.getDimension(R.styleable.BarChart_bc_indicateHeight, 30);
        mIndicateSize = a.getDimension(R.styleable.BarChart_bc_indicateSize, 30);
        // Returns the TypedArray for reuse, so all attribute reads must happen above this line.
        a.recycle();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Layout is based on the display width, not the view's own width, so barNum slots always
        // span the full screen.
        screenWidth = dm.widthPixels;
        mBarBgPaint.setColor(Color.parseColor("#19FFFFFF"));
        mTextPaint.setColor(Color.parseColor("#ff6900"));
        mIndicateBarPaint.setColor(Color.parseColor("#FFFFFF"));
        mIndicateBarPaint.setTextSize(mIndicateSize);
        mTextPaint.setTextSize(mIndicateSize);
    }

    /**
     * 提供给外部的设置 数据 以及 柱子个数的方法
     */
    public void setWeekData(List<WeekDataBean> list, int barNum, int barType) {
        // The list is kept, not copied: later caller edits show on the next redraw, but mMax is
        // only recomputed here.
        this.list = list;
        this.barNum = barNum;
        // mListener is dereferenced with no null check, so setmListener must be called before any
        // data setter.
        mListener.onBarNumChange(barNum);
        mListener.onBarTypeChange(barType);
        mflag = Status.WEEK;
        // An empty or all-zero list makes getMax return 60, so mMax becomes 72.
        mMax = getMax(this.list) * 1.2f;
        invalidate();
    }

    public void setDayData(List<SportMainBean> list, int barNum, int barType) {
        this.dayDataList = list;
        this.barNum = barNum;
        mListener.onBarNumChange(barNum);
        mListener.onBarTypeChange(barType);
        mflag = Status.DAY;
        // Same scaling as the week setter, but over SportDuration strings parsed as ints.
        mMax = getDayMax(this.dayDataList) * 1.2f;
        invalidate();
    }

    public void setActionData(List<Data> list, int barNum, int barType) {
        this.actionList = list;
        this.barNum = barNum;
        mListener.onBarNumChange(barNum);
        mListener.onBarTypeChange(barType);
        mflag = Status.ACTION;
        // Scales on Speed, parsed as int.
        mMax = getActionMax(this.actionList) * 1.2f;
        invalidate();
    }

    /**
     * @Description onMeasure设置view的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes straight from the spec size, whatever the mode.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width is fixed and does not depend on list size. For a 1080 px screen, barNum 5 and
        // barSpace 12: 1080 / 5 = 216 (integer division), 216 + 12 = 228, times 3000 gives 684000
        // px.
        int viewWidth = (int) (screenWidth / barNum + barSpace) * 3000;
        setMeasuredDimension(viewWidth, (int) mHeight);
    }

    /**
     * @Description 绘制控件
     * @Param canvas
     * @Return void
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Chosen so barNum bars and barNum - 1 gaps exactly fill the screen: (1080 - 12 * 4) / 5 =
        // 206.4 px.
        barWidth = (screenWidth - barSpace * (barNum - 1)) / barNum;
        //设置需要去除 indicate 的高度
        barHeight = mHeight - mIndicateHeight;

        // Vertical gradient from y 0 to barHeight; the equal x values make the x position
        // irrelevant. It is rebuilt each draw because barHeight depends on the measured height.
        mBarShader = new LinearGradient(screenWidth / 10, 0, screenWidth / 10, barHeight, colors, null, Shader.TileMode.CLAMP);
        mBarPaint.setShader(mBarShader);

        mSelectedShader = new LinearGradient(screenWidth / 10, 0, screenWidth / 10, barHeight, mColors, null, Shader.TileMode.CLAMP);
        mSelectedBarPaint.setShader(mSelectedShader);

        switch (mflag) {
            case WEEK:
                drawWeekBarChart(canvas);
                break;
            case DAY:
                drawDayBarChart(canvas);
                break;
            case ACTION:
                drawActionBarChart(canvas);
                break;

        }


    }

    /**
     * 依据数据绘制日 柱状图
     */
    private void drawDayBarChart(final Canvas canvas) {
        // Leading padding of (barNum - 1) / 2 blank slots (2 for barNum 5), so data bar 0 lands in
        // the centre slot when the view is scrolled to its start.
        for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
            canvas.drawRect((barWidth + barSpace) * i1, 0, barWidth + (barWidth + barSpace) * i1, barHeight, mBarBgPaint);
        }
        for (int i = 0; i < dayDataList.size(); i++) {
            // Height ratio for this bar; a non-numeric SportDuration makes parseInt throw
            // NumberFormatException. Value 30 with mMax 60 gives 0.5.
            float i1 = Integer.parseInt(dayDataList.get(i).data.SportDuration) / mMax;

            //限制最小高度比例
            if (i1 < 0.2f) {
                // A floor of 0.2 keeps zero or tiny values visible as a stub. Value 6 with mMax 60
                // gives 0.1, raised to 0.2.
                i1 = 0.2f;
            }
            String date = dayDataList.get(i).date;
            String mdate = TimeUtils.getFormatDate(date, "MM/dd");
            indicateRect = new Rect();
            //           为柱子绘制背景
            canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                    0,
                    barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                    barHeight,
                    mBarBgPaint);
            // 底部文字
            mIndicateBarPaint.getTextBounds(mdate, 0, mdate.length(), indicateRect);
            // drawText's y is the baseline: half the strip height plus half the text height puts
            // the label roughly centred vertically in the strip below the bar.
            canvas.drawText(mdate,
                    (barWidth + barSpace) * (i + (barNum - 1) / 2) + (barWidth / 2) - indicateRect.width() / 2,
                    barHeight + mIndicateHeight / 2 + indicateRect.height() / 2,
                    mIndicateBarPaint);

            if (i == selectedIndex) {
                String selectTime;
                String selectTimeType;
                selectTimeType = "h";
                // SportDuration is turned into hours rounded half-up to one decimal, e.g. 95 / 60
                // = 1.583 → 1.6 → "1.6h"; 120 gives "2.0h".
                double duration = Integer.parseInt(dayDataList.get(selectedIndex).data.SportDuration) / 60.0;
                BigDecimal bigDecimal = new BigDecimal(duration);
                selectTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + selectTimeType;
                textRect = new Rect();
                mTextPaint.getTextBounds(selectTime, 0, selectTime.length(), textRect);
                // The baseline sits barSpace plus one text height above the bar top, leaving a gap
                // over the bar.
                canvas.drawText(selectTime,
                        (barWidth + barSpace) * (i + (barNum - 1) / 2) + (barWidth / 2) - textRect.width() / 2,
                        barHeight - (i1 * mPaintAnimation) * barHeight - barSpace - textRect.height(),
                        mTextPaint);
                // The bar top is barHeight minus ratio times barHeight; ratio 0.5 with barHeight
                // 400 gives top 200.
                canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight - (i1 * mPaintAnimation) * barHeight,
                        barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight,
                        mSelectedBarPaint);
            } else {
                canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight - (i1 * mPaintAnimation) * barHeight,
                        barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight,
                        mBarPaint);
            }
        }

        /***
         * 画出数据面板后面的空余部分
         */
        for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
            // Trailing padding starts right after the last data slot, so the last bar can also be
            // scrolled to the centre.
            canvas.drawRect((barWidth + barSpace) * (i1 + dayDataList.size() + (barNum - 1) / 2),
                    0,
                    barWidth + (barWidth + barSpace) * (i1 + dayDataList.size() + (barNum - 1) / 2),
                    barHeight,
                    mBarBgPaint);
        }
    }
    /**
     * 依据数据绘制动作柱状图
     */

    private void drawActionBarChart(final Canvas canvas) {
        for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
            canvas.drawRect((barWidth + barSpace) * i1, 0, barWidth + (barWidth + barSpace) * i1, barHeight, mBarBgPaint);
        }
        for (int i = 0; i < actionList.size(); i++) {
            // Height ratio from Speed; a non-numeric value throws NumberFormatException.
            float i1 = Integer.parseInt(actionList.get(i).Speed) / mMax;
            //限制最小高度比例
            if (i1 < 0.2f) {
                i1 = 0.2f;
            }
            String action ;
            // Maps the numeric Type code to a label string; a non-numeric Type throws while
            // parsing.
            switch (Integer.parseInt(actionList.get(i).Type)) {
                case 4:
                    action = mContext.getResources().getString(R.string.frag_sportmain_kill);
                    break;
                case 5:
                    action = mContext.getResources().getString(R.string.frag_sportmain_block);
                    break;
                case 6:
                    action = mContext.getResources().getString(R.string.frag_sportmain_lift);
                    break;
                case 7:
                    action = mContext.getResources().getString(R.string.frag_sportmain_clear);
                    break;
                case 8:
                    action = mContext.getResources().getString(R.string.frag_sportmain_flat_drive);
                    break;
                case 9:
                    action = mContext.getResources().getString(R.string.frag_sportmain_chop);
                    break;
                default:
                    // Any code outside 4 to 9 falls back to this label.
                    action = mContext.getResources().getString(R.string.frag_sportmain_kong);
                    break;
            }
            indicateRect = new Rect();
            //           为柱子绘制背景
            canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                    0,
                    barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                    barHeight,
                    mBarBgPaint);
            // 底部文字
            mIndicateBarPaint.getTextBounds(action, 0, action.length(), indicateRect);
            canvas.drawText(action,
                    (barWidth + barSpace) * (i + (barNum - 1) / 2) + (barWidth / 2) - indicateRect.width() / 2,
                    barHeight + mIndicateHeight / 2 + indicateRect.height() / 2,
                    mIndicateBarPaint);

            // Unlike the week and day charts, the selected action bar gets the orange gradient but
            // no value label.
            if (i == selectedIndex) {
                canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight - (i1 * mPaintAnimation) * barHeight,
                        barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight,
                        mSelectedBarPaint);
            } else {
                canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight - (i1 * mPaintAnimation) * barHeight,
                        barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight,
                        mBarPaint);
            }
        }

        /***
         * 画出数据面板后面的空余部分
         */
        for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
            canvas.drawRect((barWidth + barSpace) * (i1 + actionList.size() + (barNum - 1) / 2),
                    0,
                    barWidth + (barWidth + barSpace) * (i1 + actionList.size() + (barNum - 1) / 2),
                    barHeight,
                    mBarBgPaint);
        }
    }
    /**
     * 依据数据绘制柱状图
     *
     */
    public void drawWeekBarChart(final Canvas canvas) {
        //画出两边的填充色
        if (list.size() > 0) {
            // The whole week chart, padding included, is skipped when the list is empty, while the
            // day and action charts still paint their padding.
            for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
                canvas.drawRect((barWidth + barSpace) * i1, 0, barWidth + (barWidth + barSpace) * i1, barHeight, mBarBgPaint);
            }
            for (int i = 0; i < list.size(); i++) {
                // weekSportTime is divided directly, with no string parsing, and gets the same 0.2
                // floor below.
                float i1 = list.get(i).weekSportTime / mMax;

                //限制最小高度比例
                if (i1 < 0.2f) {
                    i1 = 0.2f;
                }
                // The bottom label comes from the bean's duration text, run through formatString.
                String date = formatString(list.get(i).duration);
                indicateRect = new Rect();
                //           为柱子绘制背景
                canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                        0,
                        barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                        barHeight,
                        mBarBgPaint);
                // 底部文字
                mIndicateBarPaint.getTextBounds(date, 0, date.length(), indicateRect);
                canvas.drawText(date,
                        (barWidth + barSpace) * (i + (barNum - 1) / 2) + (barWidth / 2) - indicateRect.width() / 2,
                        barHeight + mIndicateHeight / 2 + indicateRect.height() / 2,
                        mIndicateBarPaint);

                if (i == selectedIndex) {
                    String hour;
                    // weekSportTime / 60 is passed to MathUtil.format with 1 as its second
                    // argument, and "h" is appended.
                    hour = MathUtil.format(list.get(selectedIndex).weekSportTime / 60.0f, 1) + "h";
                    textRect = new Rect();
                    mTextPaint.getTextBounds(hour, 0, hour.length(), textRect);
                    canvas.drawText(hour,
                            (barWidth + barSpace) * (i + (barNum - 1) / 2) + (barWidth / 2) - textRect.width() / 2,
                            barHeight - (i1 * mPaintAnimation) * barHeight - barSpace - textRect.height(),
                            mTextPaint);
                    canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                            barHeight - (i1 * mPaintAnimation) * barHeight,
                            barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                            barHeight,
                            mSelectedBarPaint);
                } else {
                    canvas.drawRect((barWidth + barSpace) * (i + (barNum - 1) / 2),
                            barHeight - (i1 * mPaintAnimation) * barHeight,
                            barWidth + (barWidth + barSpace) * (i + (barNum - 1) / 2),
                            barHeight,
                            mBarPaint);
                }
            }

            /***
             * 画出数据面板后面的空余部分
             */
            for (int i1 = 0; i1 < (barNum - 1) / 2; i1++) {
                canvas.drawRect((barWidth + barSpace) * (i1 + list.size() + (barNum - 1) / 2),
                        0,
                        barWidth + (barWidth + barSpace) * (i1 + list.size() + (barNum - 1) / 2),
                        barHeight,
                        mBarBgPaint);
            }
        }
    }

    /**
     * 格式化日期字符串
     */
    private String formatString(String dateString) {
        // Null or empty input yields an empty label.
        if (dateString == null || "".equalsIgnoreCase(dateString)) {
            return "";
        }
        /**
         * 将字符串 的 月 替换成 "/"
         */
        String formatMString = dateString.replace("月", "/");

        /**
         *将 字符串 的年份 去除
         */
        String substring = formatMString.substring(formatMString.lastIndexOf("年") + 1, formatMString.length());

        // The first 年 must come before a "-", or substring's end index precedes its start and it
        // throws. For "2016年03月07-2016年03月13", the 月 replacement gives "2016年03/07-2016年03/13",
        // this part is "03/07-", and the part after the last 年 is "03/13".
        String substringFirst = formatMString.substring(formatMString.indexOf("年") + 1, formatMString.indexOf("-") + 1);

        // Joins the two parts, giving "03/07-03/13" for the example above.
        return substringFirst + substring;
    }

    /**
     * 获取 list中的最大值，如果list为空的话就返回60
     */
    private float getMax(List<WeekDataBean> list) {
        // Falling back to 60 gives a nonzero divisor, so empty charts still scale.
        if (list == null || list.size() == 0) {
            return 60;
        }
        float max = 0;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Max starts at 0, so if every value is zero or negative the result is 60.
                if (list.get(i).weekSportTime >= max) {
                    max = list.get(i).weekSportTime;
                }
            }
        }
        // A zero maximum also falls back to 60, so an all-zero week draws every bar at the 0.2
        // floor.
        return max == 0 ? 60 : max;
    }
    /**
     * 获取 list中的最大值，如果list为空的话就返回60
     */
    private float getDayMax(List<SportMainBean> list) {
        if (list == null || list.size() == 0) {
            return 60;
        }
        float max = 0;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each entry's SportDuration is parsed, so one non-numeric entry makes the whole
                // setter throw.
                int ints = Integer.parseInt(list.get(i).data.SportDuration);
                if (ints >= max) {
                    max = ints;
                }
            }
        }
        return max == 0 ? 60 : max;
    }
    /**
     * 获取 list中的最大值，如果list为空的话就返回60
     */
    private float getActionMax(List<Data> list) {
        if (list == null || list.size() == 0) {
            return 60;
        }
        // An int maximum, widened to float on return; the zero fallback to 60 still applies.
        int max = 0;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                int ints = Integer.parseInt(list.get(i).Speed);
                if (ints >= max) {
                    max = ints;
                }
            }
        }
        return max == 0 ? 60 : max;
    }


    /**
     * @Description 对外提供的设置当前选中位置的方法
     * @Param int index
     */
    public void setMiddleBar(int index) {
        // The caller must keep index within the current list, or no bar is highlighted.
        this.selectedIndex = index;
        // postInvalidate queues the redraw on the UI thread, so this can be called from other
        // threads.
        postInvalidate();
    }

}
