/*
 * Extends ListView with a pull-down refresh header and a load-more footer, each hidden by a
 * negative top padding equal to its measured height. onTouchEvent tracks the drag distance and
 * moves the header through PULL_DOWN, RELEASE_REFRESH and IS_REFRESH, while setcurrentOption
 * updates the arrow, text and spinner. Letting go in RELEASE_REFRESH calls pullDownRefresh, and
 * onRefreshFinish puts the header back. The list listens to its own scroll events. Reaching the
 * last row on a scroll-state change shows the footer and calls pullUpLoad, and the handler clears
 * that state after two seconds. isMove and isFLING are static, so every instance shares them.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.GetStrings;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private View viewHeader;// 下拉刷新头文件
    private View viewFooter;
    private static final int PULL_DOWN = 0;// 下拉刷新
    private static final int RELEASE_REFRESH = 1;// 释放刷新
    private static final int IS_REFRESH = 2;// 正在刷新
    /**
     * Only onTouchEvent and onRefreshFinish change this, and onRefreshFinish is the only way out
     * of IS_REFRESH.
     */
    private int CURRENTOPTION = PULL_DOWN;// 当前状态
    /**
     * -1 means no down position has been seen; the first move event then uses its own y.
     */
    private int downY = -1;// 按下时的y轴坐标
    private LinearLayout refresh_listview_header_root;
    private RelativeLayout refresh_listview_header_view;
    private ImageView refresh_listview_header_arr;
    private View refresh_listview_header_processbar;
    private TextView refresh_listview_header_text;
    private TextView refresh_listview_header_time;
    private int headerHeight;
    private int footerHeight;
    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;
    /**
     * Stays -1 until the first onScroll, so pulls are ignored before the list reports its
     * position.
     */
    private int mFirstVisibleItem = -1;
    private boolean isLoading = false;// 是否在加载更多
    /**
     * Set by a drag of more than 20 px and cleared 100 ms after the finger lifts. Because it is
     * static, a drag on one list is seen by all of them.
     */
    public static boolean isMove = false;
    public static boolean isFLING = false;//是否快速滑动
    /**
     * The constructors check this before anything can set it, so the footer is always built and
     * added. Setting it later stops the footer from showing and from calling pullUpLoad.
     */
    private boolean noFooter = false;//不显示上拉刷新底部
    public boolean isNoFooter() {
        return noFooter;
    }

    public void setNoFooter(boolean noFooter) {
        this.noFooter = noFooter;
    }

    /**
     * pullDownRefresh is called on release past the threshold; pullUpLoad is called when the last
     * row is reached on a scroll-state change.
     */
    public interface OnRefreshListener {
        // 下拉刷新
        void pullDownRefresh();

        public void pullUpLoad();// 上拉加载更多
    }

    /**
     * Message 0 ends loading state; it is posted 2 seconds after load-more starts.
     * Message 1 clears isMove 100 ms after the finger lifts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 刷新完成后状态的重置
            if (msg.what == 0) {
                if (isLoading && !isNoFooter()) {
                    viewFooter.setPadding(0, -footerHeight, 0, 0);
                    isLoading = false;
                }

            }
            if (msg.what == 1) {
                isMove = false;
            }

        }

    };

    public RefreshListView(Context context) {
        super(context);
        initHeader();
        // noFooter is still false at this point, so initFooter runs in both constructors.
        if (!isNoFooter()) {
            initFooter();
        }
        setOnScrollListener(this);
    }

    public RefreshListView(Context ontext, AttributeSet attrs) {
        super(ontext, attrs);
        initHeader();
        if (!isNoFooter()) {
            initFooter();
        }
        setOnScrollListener(this);
    }

    // 设置监听
    private OnRefreshListener onRefreshListener;

    private void initFooter() {// listview底部（加载更多）
        viewFooter = View.inflate(getContext(), R.layout.pull_to_refresh_footer, null);
        // Measuring with unspecified specs gives the layout's natural height, which becomes the
        // hide offset.
        viewFooter.measure(0, 0);
        footerHeight = viewFooter.getMeasuredHeight();
        viewFooter.setPadding(0, -footerHeight, 0, 0);// 设置隐藏
        addFooterView(viewFooter);
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 刷新完成后初始化
     */
    public void onRefreshFinish() {
        // Only a running pull-down refresh is reset and its header hidden again.
        if (CURRENTOPTION == IS_REFRESH) {// 下拉刷新
            LogUtils.i("------------------------------IS_REFRESH");
            // Uses a literal here, not the refresh_listview string resource that setcurrentOption
            // shows for the same state.
            refresh_listview_header_text.setText("下拉刷新");
            // Brings back the arrow that IS_REFRESH set to GONE and hides the spinner.
            refresh_listview_header_arr.setVisibility(View.VISIBLE);
            refresh_listview_header_processbar.setVisibility(View.INVISIBLE);
            refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);
            CURRENTOPTION = PULL_DOWN;
        }

        if (isLoading && !isNoFooter()) {// 加载更多

            LogUtils.i("------------------------------isLoading");
            viewFooter.setPadding(0, -footerHeight, 0, 0);
            isLoading = false;
        }
    }

    private void initHeader() {
        viewHeader = View.inflate(getContext(), R.layout.refresh_listview_header, null);
        refresh_listview_header_root = (LinearLayout) viewHeader
                .findViewById(R.id.refresh_listview_header_root);
        refresh_listview_header_view = (RelativeLayout) viewHeader
                .findViewById(R.id.refresh_listview_header_view);
        refresh_listview_header_arr = (ImageView) viewHeader
                .findViewById(R.id.refresh_listview_header_arr);
        refresh_listview_header_processbar = viewHeader
                .findViewById(R.id.refresh_listview_header_processbar);
        refresh_listview_header_text = (TextView) viewHeader
                .findViewById(R.id.refresh_listview_header_text);
        refresh_listview_header_time = (TextView) viewHeader
                .findViewById(R.id.refresh_listview_header_time);

        refresh_listview_header_view.measure(0, 0);
        // The header's natural height; padding it by minus this amount keeps it just above the
        // first row.
        headerHeight = refresh_listview_header_view.getMeasuredHeight();
        refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);// 隐藏头

        // The whole header is added, but only refresh_listview_header_view is padded, so views
        // that addCustomView puts into the root stay visible.
        addHeaderView(viewHeader);

        initAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a gesture whose down event did not reach this method.
                if (downY == -1) {
                    downY = (int) event.getY();
                }
                // While a refresh runs, move events skip the pull logic and fall through to normal
                // scrolling.
                if (CURRENTOPTION == IS_REFRESH) {
                    break;
                }
                int moveY = (int) event.getY();// 移动到当前位置的y轴坐标
                // With a 100 px header, dragging 60 px gives -40 and the header is partly shown;
                // dragging 150 px gives 50, which is damped below to 10.
                int tempPadding = -headerHeight + moveY - downY;// 移动的距离
                if (tempPadding > 0) {
                    // Past full height, the drag moves the header at a fifth of the finger's
                    // speed, so it overshoots only a little.
                    Double temp = tempPadding * 0.2;
                    tempPadding = temp.intValue();
                }
                if (Math.abs(moveY - downY) > 20) {
                    isMove = true;
                }

                int loc[] = new int[2];
                getLocationOnScreen(loc);
                int my = loc[1];
                // Applies only when the list shows its first row and the drag is downward;
                // otherwise the event goes to ordinary scrolling.
                if (tempPadding > -headerHeight && mFirstVisibleItem == 0) {
                    // Crossing zero padding, the point where the header is fully exposed, switches
                    // between PULL_DOWN and RELEASE_REFRESH. The state checks make each switch
                    // happen once.
                    if (tempPadding > 0 && CURRENTOPTION == PULL_DOWN) {
                        CURRENTOPTION = RELEASE_REFRESH;
                        setcurrentOption();
                    }
                    if (tempPadding < 0 && CURRENTOPTION == RELEASE_REFRESH) {
                        CURRENTOPTION = PULL_DOWN;
                        setcurrentOption();
                    }
                    LogUtils.i("" + tempPadding);
                    refresh_listview_header_view.setPadding(0, tempPadding, 0, 0);
                    // The list still receives the event, but returning true leaves the padding
                    // change as the visible effect.
                    super.onTouchEvent(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // isMove stays true for 100 ms after the release, until message 1 is handled.
                handler.sendEmptyMessageDelayed(1, 100);
                if (CURRENTOPTION == RELEASE_REFRESH) {
                    CURRENTOPTION = IS_REFRESH;
                    setcurrentOption();
                    if (onRefreshListener != null) {
                        onRefreshListener.pullDownRefresh();
                    }
                    // Zero padding holds the header fully open while the refresh runs.
                    refresh_listview_header_view.setPadding(0, 0, 0, 0);
                } else if (CURRENTOPTION == PULL_DOWN) {
                    // A release before the threshold hides the header again; a release during
                    // IS_REFRESH leaves it unchanged.
                    refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置当前状态
     */
    private void setcurrentOption() {
        switch (CURRENTOPTION) {
            case PULL_DOWN:// 下拉
                // Turns the arrow from -180 back to -360, its starting orientation, undoing
                // upAnimation.
                refresh_listview_header_arr.startAnimation(downAnimation);
                refresh_listview_header_text.setText(GetStrings.getStringid(getContext(),R.string.refresh_listview));
                break;
            case RELEASE_REFRESH:// 释放刷新
                refresh_listview_header_arr.startAnimation(upAnimation);
                refresh_listview_header_text.setText(GetStrings.getStringid(getContext(),R.string.refresh_top_item_refresh_hint));
                break;
            case IS_REFRESH:// 正在刷新中
                // setFillAfter keeps the arrow's last transform, so the animation is cleared
                // before the view is set to GONE until onRefreshFinish.
                refresh_listview_header_arr.clearAnimation();// 先清除动画再隐藏

                refresh_listview_header_arr.setVisibility(View.GONE);
                refresh_listview_header_processbar.setVisibility(View.VISIBLE);
                refresh_listview_header_text.setText(GetStrings.getStringid(getContext(),R.string.popuwindow_wait));
                // Records when the refresh began, to the second.
                refresh_listview_header_time.setText(getDate());
                break;
            default:
                break;
        }

    }

    public String getDate() {
        Date dt = new Date();
        // A new formatter is created on each call and uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dt);
    }

    /**
     * 初始化箭头动画
     */
    private void initAnimation() {
        // Both rotations pivot on the arrow's center and last 500 ms.
        upAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);// 设置动画停留在结束位置
        downAnimation = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);

    }

    /**
     * Appends to the header's root layout, outside the part whose padding the pull logic changes.
     */
    public void addCustomView(View view) {
        this.refresh_listview_header_root.addView(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // On every scroll callback, posts the result of AttachUtil.isAdapterViewAttach for this
        // list to the default EventBus.
        EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
        mFirstVisibleItem = firstVisibleItem;

        if (previousFirstVisibleItem != firstVisibleItem) {
            long currentEventTime = System.currentTimeMillis();
            // Rows per second since the first visible row last changed; a change 250 ms after the
            // previous one gives 4.0.
            speed = 1.0 / (currentEventTime - previousEventTime) * 1000.0;
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currentEventTime;
        }
        // Direction is tracked only while a finger drags the list; ScrollState true means the
        // first visible row index went up.
        if (scrollFlag) {
            if (firstVisibleItem > lastVisibleItemPosition) {
                ScrollState = true;
            }
            if (firstVisibleItem < lastVisibleItemPosition) {
                ScrollState = false;
            }
            if (firstVisibleItem == lastVisibleItemPosition) {
                return;
            }
            lastVisibleItemPosition = firstVisibleItem;
        }


    }
    private int lastVisibleItemPosition;// 标记上次滑动位置
    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0L;
    private double speed = 0;
    private boolean ScrollState = true;
    private boolean scrollFlag = false;// 标记是否滑动

    public boolean getScrollState() {
        return ScrollState;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {// 状态改变
        // Runs on every scroll-state change, including when scrolling stops, while the last
        // adapter position is on screen.
        if(getLastVisiblePosition() == (getAdapter().getCount() - 1)){
            if (!isLoading && !isNoFooter()) {// 没有在加载中
                // 显示加载更多
                LogUtils.i("viewFooter.setPadding(0, 0, 0, 0);");
                // Zero padding shows the footer. isLoading blocks a second pullUpLoad until
                // onRefreshFinish or message 0 resets it.
                viewFooter.setPadding(0, 0, 0, 0);
                isLoading = true;
                if (onRefreshListener != null) {// 加载更多
                    onRefreshListener.pullUpLoad();
                }
                // 2秒后重置加载状态
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        // scrollFlag is true only for finger-driven scrolling, not for fling or idle.
        if (scrollState ==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollFlag = true;
        } else {
            scrollFlag = false;
        }
    }



}
