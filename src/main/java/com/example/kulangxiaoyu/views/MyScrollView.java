/*
 * Adds a damped over-scroll to a ScrollView. When the content is at its top or bottom edge,
 * vertical drags shift the first child's own scroll offset by 0.4 of the finger movement. On
 * release, a Handler steps that offset back to zero. touchY is seeded on ACTION_DOWN in both
 * onInterceptTouchEvent and onTouchEvent, commonOnTouchEvent turns each ACTION_MOVE into a delta,
 * and handleStop gates the reset loop so that a new drag stops it. The optional AlphaListener is
 * called on every move.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.example.kulangxiaoyu.interfaces.AlphaListener;

public class MyScrollView extends ScrollView {

    private static final float SCROLL_RATIO = 0.4f;//scroll值乘以比率实现阻尼效果
    /**
     * Limit in px on the child's scroll offset in either direction; it is checked before each
     * step, so one step can pass it.
     */
    private static final int MAX_SCROLL_HEIGHT = 500;
    private View mView;
    private float touchY;
    /**
     * 记录当前scroll偏移位置
     */
    private int scrollY = 0;
    /**
     * 是否已开始复位
     */
    private boolean handleStop = false;
    /**
     * Amount subtracted from scrollY per reset tick; it is never zero once animation() has set it.
     */
    private int eachStep = 0;
    Context mContext;
    private AlphaListener alphaListener;

    public MyScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    public void setAlphaListener(AlphaListener alphaListener){
        this.alphaListener=alphaListener;
    }

    /**
     * 初始化mView
     */
    @Override
    protected void onFinishInflate() {
        /*
         * 首先拿到scrollView的第一个子view
         * 一般是linearlayout，然后给这个ll
         * 移动写个动画，
         */
        if (getChildCount() > 0) {
            // Only the first child is shifted; without children mView stays null and onTouchEvent
            // falls back to plain scrolling.
            mView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Seeds touchY here as well, because a child that takes ACTION_DOWN leaves this view's
            // onTouchEvent without it, and the first move delta would otherwise start from a stale
            // value.
            touchY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mView == null) return super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchY = ev.getY();
        }

        commonOnTouchEvent(ev);

        // The base scroll still runs on every event, so the elastic offset is added on top of
        // normal scrolling.
        return super.onTouchEvent(ev);
    }



    /**
     * 公共的Touch事件，
     * 监听滑动，设置scrollView中第一个子控件的位置
     * 滑动结束后恢复原始位置，
     * @param ev
     */
    private void commonOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {

            /**
             * 实现弹性效果其实就是当滑动结束后，
             * 使scrollView滑回原来的位置，恢复为原来的状态，
             * 从当前滑动的位置(目标一个变量，该变量表示滑动的位置ypos，)
             * 根据每一次拿到该变量的差值，
             *
             */
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                if(alphaListener!=null){
                    alphaListener.setalpha();
                }
                // 手指向上移动deltaY大于0，反之小于0
                int deltaY = (int) (touchY - nowY);
                touchY = nowY;

                /*
                 * 只有当用户滑动到顶部或底部时才拦截滑动事件
                 * 底部判断：1.滑动的变量值是否超出scrollView应该有的高度
                 * 2.判断当前的滑动状态，
                 * 顶部判断：当前的scrollY 的位置是否等于原始位置0，
                 */
                if (isNeedMove()) {

                    // 得到第一个子布局当前的偏移高度
                    int scrollY = mView.getScrollY();
                    // 当下滑或到顶部，上滑到底部时触发
                    if (scrollY < MAX_SCROLL_HEIGHT && scrollY > -MAX_SCROLL_HEIGHT) {
                        /**
                         *  这个方法能够使控件内容移动，坐标点减去偏移值就是了
                         *  这里有个偏移率，体模拟产生阻尼效果
                         */
                        mView.scrollBy(0, (int) (deltaY * SCROLL_RATIO));
                        // Clearing this makes a reset loop still running from an earlier release
                        // stop on its next tick.
                        handleStop = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                /*
                 * 使用动画效果恢复scroll原位，
                 * 使用手势记录松开手时距离原位差
                 * 当scroll有偏移是才触发
                 */
                if (mView.getScrollY() != 0) {
                    handleStop = true;
                    animation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否已滑动到顶部或底部
     * @return
     */
    private boolean isNeedMove() {
        // 计算第一个子布局的总长度范围
        //拿到应该有的最大高度
        int maxYPos = mView.getMeasuredHeight() - getHeight();
        int ypos = getScrollY();
        return ypos == 0 || ypos == maxYPos;
    }

    /**
     * 或者说是scrollView的执行动画，使View恢复到scroll之前的状态，即原始的状态，
     * 这里主要是将初始化的scroll赋值给第一个子view，通过scroll之间的差值，
     * 告诉系统在一段时间里减少多少偏移值，
     * 这样就实现的scrollview的动画效果
     * 使用线程来改变scrollview的位置，从而实现控件的位移动画，
     */
    private void animation() {
        scrollY = mView.getScrollY();
        // Splits the offset into about ten steps, e.g. 137 px gives steps of 13.
        eachStep = scrollY / 10;
        // 偏移小于10时步长至少为1，保证能够复位
        if (eachStep == 0) {
            eachStep = scrollY > 0 ? 1 : -1;
        }
        resetPositionHandler.sendEmptyMessage(0);
    }

    Handler resetPositionHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Stops when the offset reaches zero or when a new drag has cleared handleStop.
            if (scrollY != 0 && handleStop) {

                // 塞回原位的动画：scroll值会越来越接近0
                scrollY = scrollY - eachStep;
                //越过原位时直接置为0
                if (eachStep < 0 && scrollY > 0
                        || eachStep > 0 && scrollY < 0) {
                    scrollY = 0;
                }
                mView.scrollTo(0, scrollY);
                //5毫秒秒继续执行该handler
                resetPositionHandler.sendEmptyMessageDelayed(0, 5);
            }

        }
    };

}
