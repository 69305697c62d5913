/*
 * Draws a horizontally scrollable bar chart, highlights the bar that sits under the screen centre
 * and reports that bar's index to a Handler. The setters reset the scroll and the animation step,
 * then fill datalist with target values and datalistBefore with starting values, and mflag picks
 * the label shown under each bar. onDraw scales the bars to the list maximum and moves each bar's
 * top from its old value to its new one over 8 frames, while BARNUM steps toward barNum. Dragging
 * scrolls the view directly, and a fast release starts a Scroller fling that computeScroll drives
 * until the target bar is centred.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动条绘制
 *
 */

public class ScrollBarChart extends View {
    private Paint greenpaint;
    private Paint barpaint, textpaint;
    /**
     * Target values, one bar per entry. onDraw takes the bar count from this list, so weekDataList
     * or dayDataList must hold at least as many entries, because labels read them at the same
     * index.
     */
    private List<Integer> datalist = new ArrayList<>();
    /**
     * Values the bars animate from. onDraw reads index i here for every i in datalist, so this
     * list must be at least as long.
     */
    private List<Integer> datalistBefore = new ArrayList<>();
    List<WeekDataBean> weekDataList = new ArrayList<>();
    private int height; // 本View高度
    private int mScreenWidth;//屏幕的宽度
    //每个柱形的宽度
    private float barWidth = 0;
    //间隔距离
    private static final float SPACE = 10f;
    //每屏显示的柱形个数，默认11个
    private static float BARNUM = 11;
    //柱形的最大值 这个值 可以计算每个柱形的高度  height=(当前的值/max)*height
    private int max;
    // 柱形渐变的Shader
    private LinearGradient mBarShader;
    private Path path;
    //刷新 选中的position信息
    public static final int SELECTED_INDEX = 5;
    //上下左右滚动
    private Scroller mScroller;
    private boolean icomputeScroll;

    /**
     * 计算滑动速率
     */
    private VelocityTracker mVelocityTracker;

    private float mLastMotionX;

    /**
     * Release speed in pixels per second that must be exceeded before a snap fling starts.
     */
    private int SNAP_VELOCITY = 1000;
    private int index;

    private int textheight;

    Handler handler;

    /**
     * Target number of bars per screen. BARNUM is static, so every instance shares it; onDraw
     * moves it toward this value by 0.5 per frame. Because BARNUM starts at 11 and this value
     * comes from an int, the half steps always land on it exactly.
     */
    private float barNum = 11f;

    private int middleBar;

    /**
     * Animation step from 0 to 8. A bar top is drawn at topBefore - times * (topBefore - top) / 8,
     * so 0 shows the old heights and 8 shows the new ones.
     */
    private int times = 0;

    /**
     * Bar found under the screen centre during the last onDraw; onTouchEvent and scrollSingleBar
     * read it to stop scrolling past either end.
     */
    private int currentIndex = 0;
    private Rect indicateRect;

    private float intensity = 0.2f;

    //资源切换flag
    public static enum Status {
        WEEK, DAY, ACTION
    }

    private Status mflag = Status.WEEK;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ScrollBarChart(Context context) {
        super(context);
        init(context);

    }

    public ScrollBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ScrollBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public ScrollBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator(2f));
        path = new Path();
        //绘图柱形画笔
        barpaint = getPaint(Color.parseColor("#33ffffff"));
        //选中柱形画笔
        greenpaint = getPaint(context.getResources().getColor(R.color.changci_num));
        //绘图文字画笔
        textpaint = getPaint(context.getResources().getColor(R.color.bantouming));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        // n bars plus n-1 gaps of SPACE fill the screen exactly. For example, 1080 px and 11 bars
        // give 1090 / 11 - 10 ≈ 89.09, and 11 * 89.09 + 10 * 10 = 1080.
        barWidth = (mScreenWidth + SPACE) / BARNUM - SPACE;
        datalist = new ArrayList<Integer>();
        textheight = DisplayUtils.sp2px(context, 12);

        Typeface typeface = Typeface.createFromAsset(
                context.getAssets(), "AkzidenzGrotesk-MediumCond.otf");
        textpaint.setTypeface(typeface);
        textpaint.setTextSize(textheight);
    }


    /**
     * @param datalist 传入柱形的数据
     */
    public void setData(List<Integer> datalist) {
        // Stops a running fling so it does not keep moving the view after the scroll has been
        // reset.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        index = 0;

        times = 0;
        scrollTo(0, 0);
        datalistBefore.clear();
        // Old values become the starting heights. New positions beyond the old length start at
        // their own target, so they appear without growing. For example, old [5,8] and new [6,9,3]
        // give before = [5,8,3].
        if (this.datalist.size() > 0) {
            for (Integer i : this.datalist) {
                datalistBefore.add(i);
            }
            for (int i = datalistBefore.size(); i < datalist.size(); i++) {
                datalistBefore.add(datalist.get(i));
            }
        } else {
            for (Integer i : datalist) {
                datalistBefore.add(i);
            }
        }
        // The caller's list is kept by reference; later setters clear this same list.
        this.datalist = datalist;
    }

    public void setWeekData(List<WeekDataBean> dataList) {
        this.weekDataList = dataList;
        mflag = Status.WEEK;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        index = 0;
        times = 0;
        // Puts the centre of bar 0 on the screen centre; getBarWidth also overwrites barWidth.
        // With 1080 px and 7 bars, barWidth ≈ 145.7, so scrollX = (int)(72.86 - 540) = -467.
        scrollTo((int) (this.getBarWidth(7) / 2 - mScreenWidth / 2), 0);
        this.datalist.clear();
        this.datalistBefore.clear();
        // Both lists get the same values, so week data appears at full height with no growth.
        for (WeekDataBean aWeekDataList : dataList) {
            datalist.add(aWeekDataList.weekSportTime);
            datalistBefore.add(aWeekDataList.weekSportTime);
        }
    }

    public void setDetaildata(DetailDataBean bean) {
        mflag = Status.ACTION;
        index = 0;
        times = 0;
        // Centres bar 0 using an 11-bar width. Speed strings become the bar values through
        // parseStringToIntegerSafe.
        scrollTo((int) (this.getBarWidth(11) / 2 - mScreenWidth / 2), 0);
        this.datalist.clear();
        this.datalistBefore.clear();
        for (Data aData : bean.Data) {
            datalist.add(StringUtils.parseStringToIntegerSafe(aData.Speed));
            datalistBefore.add(StringUtils.parseStringToIntegerSafe(aData.Speed));
        }
    }

    private List<SportMainBean> dayDataList = new ArrayList<SportMainBean>();

    public void setDayData(List<SportMainBean> dayDataList) {
        this.dayDataList = dayDataList;
        mflag = Status.DAY;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        index = 0;
        times = 0;
        scrollTo((int) (this.getBarWidth(11) / 2 - mScreenWidth / 2), 0);
        this.datalist.clear();
        this.datalistBefore.clear();
        for (SportMainBean aData : dayDataList) {
            datalist.add(StringUtils.parseStringToIntegerSafe(aData.data.SportDuration));
            datalistBefore.add(StringUtils.parseStringToIntegerSafe(aData.data.SportDuration));
        }

    }

    /**
     * Turns 月 into "/", then joins the text between the first 年 and the first "-" (the "-"
     * included) with the text after the last 年. An empty or null input gives "".
     */
    private String formatString(String duration) {
        if (duration == null || "".equalsIgnoreCase(duration)) {
            return "";
        }

        String tempString = duration.replace("月", "/");
        int beginIndex = tempString.substring(0, tempString.lastIndexOf("年") + 1).length();
        int endIndex = tempString.length();
        String dayString = tempString.substring(beginIndex, endIndex);
        int startIndex = tempString.indexOf("年") + 1;
        int endlIndex = tempString.indexOf("-") + 1;
        String timeString = tempString.substring(startIndex, endlIndex);
        return timeString + dayString;

    }

    /**
     * Returns the width of one bar when barNum bars fill the screen, and stores it in barWidth as
     * a side effect. onDraw resets barWidth on every frame for that reason.
     */
    public float getBarWidth(float barNum) {
        barWidth = (mScreenWidth + SPACE) / barNum - SPACE;
        return barWidth;
    }

    private Paint getPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height scales the bars. The width is fixed rather than measured, to give room to scroll:
        // with 1080 px it is (72 + 10) * 3000 = 246000.
        height = MeasureSpec.getSize(heightMeasureSpec);
        //宽度取固定的滚动长度，高度取测量值
        this.setMeasuredDimension((int) (mScreenWidth / 15 + SPACE) * 3000, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barpaint.setStyle(Paint.Style.FILL);
        //计算柱形的高度 需要的  当前值，最大值max， View的高度
        if (datalist.size() > 0) {
            // The maximum is recomputed on every frame. When it is 0 nothing is drawn, which also
            // keeps getBarTop from dividing by zero.
            max = getMax(datalist);
            if (max != 0) {
                // Uses the current animated BARNUM, because getBarWidth calls elsewhere may have
                // left a different width in the field.
                barWidth = getBarWidth(BARNUM);
                for (int i = 0; i < datalist.size(); i++) {

                    float left = getBarLeft(i);
                    float top = getBarTop(i, max, datalist);
                    float right = left + barWidth;
                    // Leaves two text heights below every bar for its label.
                    float bottom = height - textheight * 2;
                    //之前的高度
                    int barHeightBefore = datalistBefore.get(i);
                    float topBefore = getBarTop(i, max, datalistBefore);
                    // One eighth of the distance the top must travel, applied once per value of
                    // times.
                    float increase = (topBefore - top) / 8;

                    //设置柱形文字的内容
                    String dateStr = " ";
                    switch (mflag) {
                        case WEEK:
                            dateStr = formatString(weekDataList.get(i).duration);
                            break;
                        case DAY:
                            // DAY labels show the last two characters of each entry's date string.
                            dateStr = dayDataList.get(i).date.substring(dayDataList.get(i).date.length() - 2);
                            break;
                        case ACTION:
                            dateStr = Integer.toString(i + 1);
                            break;
                        default:
                            break;
                    }
                    indicateRect = new Rect();
                    textpaint.getTextBounds(dateStr, 0, dateStr.length(), indicateRect);

                    // Only bars within 100 bar widths of the scroll position are drawn.
                    if (left - barWidth * 100 < getScrollX() && (barWidth * 100) + left > getScrollX()) {
                        // Text is centred horizontally under its bar.
                        canvas.drawText(dateStr, (barWidth / 2) + left - indicateRect.width() / 2, (textheight * 2.8f / 2) + bottom, textpaint);
                        canvas.drawRect(left, topBefore - (times * increase), right,
                                bottom, barpaint);
                    }


                    // A bar whose left edge lies within one bar width to the left of the centre
                    // line covers that line; it is drawn again in green over the grey bar.
                    if (getScrollX() + (mScreenWidth / 2) - barWidth < left && left < getScrollX() + (mScreenWidth / 2)) {
                        currentIndex = i;
                        canvas.drawRect(left, topBefore - increase * times, right,
                                bottom, greenpaint);
                        // The index is only reported once no fling is running. It is sent on every
                        // such redraw, so the handler can receive the same index more than once.
                        if (mScroller.isFinished()) {
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = SELECTED_INDEX;
                                msg.arg1 = i;
                                msg.obj = mflag;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }

                // 逐步将当前柱形个数调整到目标个数
                if (barNum > BARNUM) {
                    BARNUM += 0.5;
                    times +=1;
                    invalidate();
                } else if (barNum < BARNUM) {
                    BARNUM -= 0.5;
                    times += 1;
                    invalidate();
                } else {
                    // Once the bar count matches, the step is held at its final value so later
                    // draws use the new heights.
                    times = 8;
                }
            }
        }
    }

    /**
     * 计算当前bar的left值
     *
     * @param i
     * @return
     */
    private float getBarLeft(int i) {
        // Bar i starts i pitches from the left, where one pitch is barWidth + SPACE.
        return i * (barWidth + SPACE);
    }

    private float getBarTop(int i, int maxValue, List<Integer> list) {
        int dataBar = list.get(i);
        // Integer arithmetic truncates the scaled value. The top is clamped so even small values
        // keep a visible bar: with height 400, max 100 and value 5, 380 is clamped to 340 (0.85 *
        // 400).
        float barTop = height - (dataBar * height / maxValue);
        if (mflag.equals(Status.ACTION)) {
            if (barTop > height * 0.8f) {
                barTop = (height * 0.8f);
            }
        } else {
            if (barTop > height * 0.85f) {
                barTop = (height * 0.85f);
            }
        }
        return barTop;
    }

    public void setBarNumber(int barNumber) {
        barNum = barNumber;
        invalidate();
    }

    public void setMiddleBar(int position) {
        middleBar = position;
        invalidate();
    }

    public void scrollSingleBar(int scrollFlag) {
        // Does nothing when asked to move left from the first bar or right from the last one.
        if (currentIndex == 0 && scrollFlag == -1) {
        } else if (currentIndex == (datalist.size() - 1) && scrollFlag == 1) {
        } else {
            // Ending the previous animation jumps it to its end value, so the new step starts from
            // a settled scroll position.
            if (backTopAni != null && backTopAni.isRunning()) {
                backTopAni.end();
            }
            int startScrollX = getScrollX();
            // Moves one pitch at the target bar count; scrollFlag is expected to be -1 or 1.
            int translatex = (int) (getBarWidth(barNum) + SPACE) * scrollFlag;
            backTopAni = ValueAnimator.ofInt(startScrollX, startScrollX + translatex);
            backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    scrollTo(value, 0);
                }
            });
            backTopAni.setInterpolator(new DecelerateInterpolator(3f));
            backTopAni.setDuration(500).start();
        }
    }

    /**
     * 取出数组中最大的值（最大值）
     *
     * @param arr
     * @return
     */
    public int getMax(List<Integer> arr) {
        // An empty list throws here; onDraw only calls this when datalist is non-empty.
        int max = arr.get(0);
        for (int i = 1; i < arr.size(); i++) {
            if (arr.get(i) > max) {
                max = arr.get(i);
            }
        }

        return max;
    }


    private ValueAnimator backTopAni;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        //将当前的触摸事件加入到VelocityTracker对象中
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                Log.e("MotionEvent", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls the content toward
                // later bars.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;

                // At either end, a drag that goes further outward pins the scroll so that the end
                // bar stays centred.
                if (currentIndex == 0 && deltaX < 0) {
                    scrollTo((int) (this.getBarWidth(barNum) / 2 - mScreenWidth / 2), 0);
                } else if (currentIndex == (datalist.size() - 1) && deltaX > 0) {
                    if (datalist.size() > 0) {
                        scrollTo((int) (this.getBarLeft(datalist.size() - 1) - mScreenWidth / 2 + this.getBarWidth(barNum) / 2), 0);
                    }
                } else {
                    scrollBy(deltaX, 0);
                }
                Log.e("ACTION_MOVE", "ACTION_MOVE");
                break;

            case MotionEvent.ACTION_UP:
                Log.e("ACTION_UP", "ACTION_UP");
                //获取当前的滑动速率
                mVelocityTracker.computeCurrentVelocity(1000);
                // 获得此时的瞬间速率 velocityX所传速度单位为 pixels/second
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A slower release starts no fling, and the chart stays where the drag left it.
                if (Math.abs(velocityX) > SNAP_VELOCITY) {
                    Log.e("ACTION_UP", "SNAP_VELOCITY");
                    // Projects the fling distance from the velocity. With 1080 px and -2000 px/s,
                    // 82 * -2000 / 200 = -820, so a scrollX of 0 projects to 820.
                    float projectedScrollX = getScrollX() - ((int) (mScreenWidth / 15 + SPACE) * velocityX) / 200;
                    // Picks the bar whose slot holds the projected centre line. Continuing the
                    // example with barWidth ≈ 89.09: (820 - 44.5 + 540) / 99.09 ≈ 13.3, giving bar
                    // 13.
                    index = (int) ((projectedScrollX - (barWidth / 2) + (mScreenWidth / 2)) / (barWidth + SPACE));
                    // Distance that centres the chosen bar; for the example, 99.09 * 13 + 44.5 -
                    // 540 - 0 ≈ 792.
                    int dx = (int) (((barWidth + SPACE) * index) + (barWidth / 2) - (mScreenWidth / 2)) - getScrollX();
                    //防止最开始左右的滑动
                    if (getScrollX() + dx < -(mScreenWidth / 2)) {
                        // A target left of half a screen before the start is replaced by centring
                        // bar 0.
                        dx = (int) (-getScrollX() - (mScreenWidth / 2) + (barWidth / 2));
                        index = 0;
                    }

                    // The upper limit is the scroll that centres the last bar, because the
                    // expression equals that bar's left edge + barWidth / 2 - screenWidth / 2.
                    if (getScrollX() + dx > (int) (((datalist.size() - 1) * SPACE) + (datalist.size() * barWidth) - (mScreenWidth / 2) - (barWidth / 2))) {
                        dx = (int) (((datalist.size() - 1) * SPACE) + (datalist.size() * barWidth) - (mScreenWidth / 2) - (barWidth / 2)) - getScrollX();
                        index = datalist.size() - 1;
                    }
                    // The duration in milliseconds equals the distance in pixels, so a longer snap
                    // takes longer.
                    mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
                }
                // The tracker is released after each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;

        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops scrolling parents from taking over horizontal drags once this view has received
        // the touch.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void computeScroll() {

        // While the fling runs, each frame moves to the scroller's position and posts another
        // redraw, which calls this method again.
        if (mScroller.computeScrollOffset()) {
            icomputeScroll = true;
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else {
            icomputeScroll = false;
        }
    }
}
