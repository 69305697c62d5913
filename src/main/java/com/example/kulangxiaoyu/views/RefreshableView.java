/*
 * Implements pull-to-refresh on a vertical LinearLayout by moving one header view's top margin.
 * init puts the header first, with a negative margin that hides it above the content.
 * onInterceptTouchEvent takes over a downward drag only when the content child at index 1 is at
 * its top, and from then on onTouchEvent moves the margin through doMovement. On release, fling
 * either scrolls the header fully into view and calls the RefreshListener, or scrolls it back out
 * of view. Each Scroller animation is applied frame by frame in computeScroll, which clamps the
 * margin, and callers end a refresh with finishRefresh.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.interfaces.AlphaListener;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;

import java.util.Calendar;

public class RefreshableView extends LinearLayout {

    private static final String TAG = "LILITH";
    private View refreshView;
    private View bar;
    private ImageView refreshIndicatorView;
    private TextView downTextView;
    private String downTextString;
    private String releaseTextString;
    private RotateAnimation rotateAnimation;
    private LinearLayout ll_progress;
    /**
     * lastY holds the raw screen y of the previous event and is shared by onInterceptTouchEvent
     * and onTouchEvent, so each step is measured from whichever of the two saw the last event.
     */
    private int lastY, lastX;
    /**
     * The header's hidden position as a top margin. init replaces -80 with -23 dp in pixels, and
     * the header's height is the negation of this value, so at this margin the header is just out
     * of view.
     */
    private int refreshTargetTop = -80;
    private Scroller scroller;
    private RefreshListener refreshListener;
    private boolean isDragging = false;
    private boolean isRefreshEnabled = true;
    private boolean isRefreshing = false;
    private Context mContext;
    /**
     * Records whether the arrow is turned to the release state, so each crossing of margin 0 plays
     * one animation and not one per move event.
     */
    private boolean isup = false;
    private AlphaListener alphaListener;
    /**
     * Set at init and again by finishRefresh; nothing in this class reads it.
     */
    Calendar LastRefreshTime;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RefreshableView(Context context) {
        super(context);
        mContext = context;
    }

    private void init() {
        refreshTargetTop = DisplayUtils.dip2px(mContext, -23);
        //获取当前时间
        LastRefreshTime = Calendar.getInstance();
        scroller = new Scroller(mContext);
        refreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_top_item, null);
        refreshIndicatorView = (ImageView) refreshView.findViewById(R.id.indicator);
        ll_progress = (LinearLayout) refreshView.findViewById(R.id.ll_progress);
        bar = refreshView.findViewById(R.id.progress);

        downTextView = (TextView) refreshView.findViewById(R.id.refresh_hint);
        // The header is as tall as the hidden offset and its margin lifts it by the same amount,
        // so at rest it takes no visible room. Because it is added during construction, it becomes
        // child 0, before any children inflated from XML.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                -refreshTargetTop);
        params.topMargin = refreshTargetTop;
        params.gravity = android.view.Gravity.CENTER;
        addView(refreshView, params);

        // Turns the arrow from 180 to 360 degrees about its centre; it plays on release and when a
        // drag goes back below margin 0.
        rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curY = (int) event.getRawY();//此处不要使用getY()
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果正在加载则不响应
                if (MyApplication.getInstance().onLoading) return true;
                if (alphaListener != null) {
                    alphaListener.setalpha();
                }
                // m is the finger's step in pixels since the last event, positive going down;
                // lastY 400 and curY 410 give m = 10.
                int m = curY - lastY;
                // A step reaches doMovement when it is 0 to 5 pixels, or whenever isDragging is
                // false.
                if ((m < 6 && m > -1) || !isDragging) {
                    doMovement(m);
                }
                lastY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "ACTION_UP");
                // On release or cancel the arrow plays its turn and is hidden, and isup is reset.
                // fling then decides from the current margin.
                refreshIndicatorView.startAnimation(rotateAnimation);
                isup = false;
                refreshIndicatorView.setVisibility(GONE);
                fling();
                break;
        }
        // Every event is consumed, so once this view holds the gesture the children get none of
        // it.
        return true;
    }

    private void fling() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        Log.i(TAG, "fling()" + layoutParams.topMargin);
        // A margin above 0 means the header was pulled past fully visible: margin 12 refreshes,
        // while margin -5 goes back.
        if (layoutParams.topMargin > 0) {
            refresh();
        } else {
            returnInitState();
        }
    }

    //缩回初始状态
    private void returnInitState() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        int i = layoutParams.topMargin;
        // The scroll moves by refreshTargetTop, not to it, and computeScroll never lets the margin
        // go above refreshTargetTop. With refreshTargetTop -60 and margin -10, the scroll ends at
        // -70, which is applied as -60, hidden.
        scroller.startScroll(0, i, 0, refreshTargetTop);
        invalidate();

    }

    //刷新
    public void refresh() {
        int t = ((LinearLayout.LayoutParams) refreshView.getLayoutParams()).topMargin;
        ll_progress.setVisibility(VISIBLE);
        refreshIndicatorView.setVisibility(View.GONE);
        downTextView.setVisibility(View.GONE);
        // A delta of -t animates the margin from t to 0, where the header is fully shown; the
        // progress row replaces the hint and arrow.
        scroller.startScroll(0, t, 0, 0 - t);
        invalidate();

        // isRefreshing is set only when a listener exists, and only after onRefresh returns.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
            isRefreshing = true;
        }
    }

    //刷新布局
    public void refreshLayout() {
        // Same header animation and progress row as refresh, but the listener is not called and
        // isRefreshing is left alone.
        int t = ((LinearLayout.LayoutParams) refreshView.getLayoutParams()).topMargin;
        ll_progress.setVisibility(VISIBLE);
        refreshIndicatorView.setVisibility(View.GONE);
        downTextView.setVisibility(View.GONE);
        scroller.startScroll(0, t, 0, 0 - t);
        invalidate();
    }

    @Override
    public void computeScroll() {
        //如果返回值为true，表示动画还没有结束。因为前面startScroll，所以只有在startScroll完成时 才会为false
        if (scroller.computeScrollOffset()) {
            //产生了动画效果，每次滚动的位置
            int currY = scroller.getCurrY();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    refreshView.getLayoutParams();
            // Math.max keeps the margin from going above refreshTargetTop, so a scroll that
            // overshoots still stops at the hidden position.
            layoutParams.topMargin = Math.max(currY, refreshTargetTop);
            refreshView.setLayoutParams(layoutParams);
            refreshView.invalidate();
            /**
             * 重新绘制，从而达到滚动效果
             * 这个函数经常和computeScroll()一起使用，因为有可能会产生误差，
             * 那么就需要矫正。当View重绘的时候，就会调用draw方法， 而draw方法中会去调用computeScroll()
             */
            invalidate();
        }

    }

    private void upMovement(int m) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        if (m < 0) {
            layoutParams.topMargin += m * 0.3f;
            invalidate();
        }
    }

    private void doMovement(int m) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        if (m > 0) {
            // Downward steps move the header by 30 percent of the finger's step. The compound
            // assignment truncates toward zero: a step of 2 at margin -60 gives -59.4, stored as
            // -59.
            layoutParams.topMargin += m * 0.3f;
            refreshView.setLayoutParams(layoutParams);
            refreshView.invalidate();
            invalidate();
        } else {
            // Upward steps follow the finger at 90 percent. A step that would lift the header
            // above refreshTargetTop is dropped whole, not clamped.
            int t = (int) (layoutParams.topMargin + m * 0.9f);
            Log.i("aa", String.valueOf(t));
            if (t >= refreshTargetTop) {
                layoutParams.topMargin = t;
                refreshView.setLayoutParams(layoutParams);
                refreshView.invalidate();
                invalidate();
            }
        }
        // Any movement brings back the hint and arrow and hides the progress row that refresh
        // showed.
        downTextView.setVisibility(VISIBLE);
        refreshIndicatorView.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(GONE);

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.indicatorrotate);
        // setFillAfter keeps the arrow at its final rotation after the loaded animation ends.
        anim.setFillAfter(true);
        // Past margin 0 the hint shows the release text and the arrow turns once. At or below 0
        // the pull text returns and the arrow turns back through rotateAnimation.
        if (layoutParams.topMargin > 0) {
            downTextView.setText(GetStrings.getStringid(mContext, R.string.refresh_top_item_refresh_hint));
            if (!isup) {
                refreshIndicatorView.startAnimation(anim);
                isup = true;
            }

        } else {
            downTextView.setText(GetStrings.getStringid(mContext, R.string.refresh_listview));
            if (isup) {
                refreshIndicatorView.startAnimation(rotateAnimation);
                isup = false;
            }

        }
    }

    /**
     * Called by refresh with this view when a release passes margin 0.
     */
    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    public void setRefreshEnabled(boolean b) {
        isRefreshEnabled = b;
    }

    public void setRefreshListener(RefreshListener r) {
        refreshListener = r;
    }

    public void setAlphaListener(AlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    /**
     * Scrolls the header back to hidden, shows the arrow again, clears isRefreshing and stores the
     * current time in LastRefreshTime.
     */
    public void finishRefresh() {
        Log.i(TAG, "执行了=====finishRefresh");
        int t = ((LinearLayout.LayoutParams) refreshView.getLayoutParams()).topMargin;
        // A delta of refreshTargetTop - t lands exactly on the hidden position from any current
        // margin.
        scroller.startScroll(0, t, 0, refreshTargetTop - t);
        refreshIndicatorView.setVisibility(View.VISIBLE);
        invalidate();
        isRefreshing = false;
        LastRefreshTime = Calendar.getInstance();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int curY = (int) ev.getRawY();
        // Returning true on a downward step over 6 pixels, with the content at its top, routes the
        // rest of the gesture to onTouchEvent. Any other step leaves events with the children.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                int m = curY - lastY;
                LogUtil.LogD("======================", "m= " + m);
                lastY = curY;
                if (m > 6 && canScroll()) {
                    return true;
                }
                if (m < 0) {
                    return false;
                }
                break;

        }
        return false;
    }

    /**
     * 判断子视图是否已滚动到顶部，可以下拉刷新
     */
    private boolean canScroll() {
        LogUtil.LogD("======================", "getChildCount()= " + getChildCount());
        // Child 0 is the header added in init, so the content is at index 1. Without it there is
        // nothing to pull, and the result is false.
        if (getChildCount() > 1) {
            View childView = getChildAt(1);
            if (childView instanceof ListView) {
                ListView listView = (ListView) childView;
                View firstView = listView.getChildAt(0);
                // 列表为空时没有子视图
                if (firstView == null)
                    return false;
                // A list counts as at its top when its first child is within 3 pixels of the
                // list's top padding and that child is item 0.
                if (Math.abs(firstView.getTop() - listView.getListPaddingTop()) < 3) {
                    if (listView.getFirstVisiblePosition() == 0) {
                        return true;
                    }
                }
            } else if (childView instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) childView;
                LogUtil.LogD("======================", "((ScrollView)childView).getScrollY()= " + scrollView.getScrollY());

                if (scrollView.getScrollY() == 0) {
                    return true;
                }
            } else if(childView instanceof StaggeredGridView){
                // When the top check passes, StaggeredGridView's static isRefresh flag is set as a
                // side effect before returning true.
                if(((StaggeredGridView) childView).getFillChildTop() == 0){
                    StaggeredGridView.isRefresh = true;
                    return true;
                }
            }
        }
        return false;
    }
}
