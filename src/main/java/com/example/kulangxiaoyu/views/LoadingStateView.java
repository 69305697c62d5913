/*
 * Inflates a layout holding an empty panel, a loading panel and a retry panel, and chooses which
 * of them show according to a state value. Each show method sets the state and calls refreshUI,
 * which switches panel visibility, stops the LoadingView animation in every state except loading,
 * and hides the whole view for content. A tap on the retry panel is forwarded to the registered
 * OnRetryClickListener. The remaining setters restyle the retry panel's image and its two text
 * lines.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.mobkid.coolmove.R;

/**
 * @descrption 显示空、加载中、重试和内容状态的视图
 */

public class LoadingStateView extends RelativeLayout {

    /**
     * The four display states. state is only ever assigned one of these constants.
     */
    private static final int EMPTY = 0;
    private static final int LOADING = 1;
    private static final int RETRY = 2;
    private static final int CONTENT = 3;


    /**
     * The state starts as LOADING, so the refreshUI call at the end of init shows the loading
     * panel first.
     */
    private int state = LOADING;
    private FrameLayout empty;
    private FrameLayout loading;
    private RelativeLayout retry;
    private LoadingView loadingView;
    private ImageView iv_erro;
    private TextView tv_erro_one;
    private TextView tv_erro_two;


    private OnRetryClickListener mListener;

    public LoadingStateView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    public LoadingStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // With attachToRoot true, the inflated children are added straight to this view. The
        // findViewById calls below depend on this inflate having run first.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_state, this, true);

        empty = (FrameLayout) findViewById(R.id.empty);
        loading = (FrameLayout) findViewById(R.id.loading);
        loadingView = (LoadingView) findViewById(R.id.loadView);
        iv_erro = (ImageView) findViewById(R.id.iv_erro);

        tv_erro_one = (TextView) findViewById(R.id.tv_erro_one);
        tv_erro_two = (TextView) findViewById(R.id.tv_erro_two);

        retry = (RelativeLayout) findViewById(R.id.retry);
        // mListener is read at click time, so a listener set after construction still works. With
        // no listener, a tap does nothing.
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.reTry();
                }
            }
        });
        // This applies the initial LOADING state, so the view starts visible with the loading
        // panel showing.
        refreshUI();
    }


    public void setOnRetryClickListener(OnRetryClickListener Listener) {
        this.mListener = Listener;
    }

    public void showEmpty() {
        state = EMPTY;
        refreshUI();
    }

    public void showLoading() {
        state = LOADING;
        refreshUI();
    }

    public void showRetry() {
        state = RETRY;
        refreshUI();
    }

    public void showContent() {
        state = CONTENT;
        refreshUI();
    }

    private void refreshUI() {
        switch (state) {
            case EMPTY:  // 空结果
                setVisibility(View.VISIBLE);
                empty.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                loadingView.stopAnimation();
                retry.setVisibility(View.GONE);
                break;

            case RETRY:
                setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                break;

            case LOADING:
                setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // LOADING only changes visibility; no start call is made on loadingView here.
                loadingView.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                break;
            // CONTENT hides every panel and then the view itself as GONE, so it takes no space in
            // the parent. Any other show call makes it VISIBLE again.
            case CONTENT:
                empty.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            // This mirrors LOADING as a fallback for a state that is not one of the four
            // constants.
            default:
                setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置顶部的图片
     *
     * @param resoure 顶部图片的资源
     */
    public void setTopImageResoure(int resoure) {
        // The resource is set as the ImageView's background, not its image source.
        iv_erro.setBackgroundResource(resoure);

    }

    /**
     * 设置文字1
     *
     * @param string 文字
     */
    public void setLineOneText(String string) {
        tv_erro_one.setText(string);
    }

    /**
     * 文字1是否显示
     *
     * @param boo 是否显示
     */
    public void setLineOneTextVis(boolean boo) {
        if (boo) {
            tv_erro_one.setVisibility(View.VISIBLE);
        } else {
            tv_erro_one.setVisibility(View.GONE);
        }
    }


    /**
     * 文字2是否显示
     *
     * @param boo 是否显示
     */
    public void setLineTwoTextVis(boolean boo) {
        if (boo) {
            tv_erro_two.setVisibility(View.VISIBLE);
        } else {
            tv_erro_two.setVisibility(View.GONE);
        }
    }

    /**
     * 修改文字1的颜色和大小
     *
     * @param color 颜色资源
     * @param size  字体大小
     */
    public void setLineOneTextColorAndSize(int color, int size) {

        // color is a resource id, and size is read as dp. dip2px turns size into pixels, which is
        // why the unit passed is COMPLEX_UNIT_PX.
        tv_erro_one.setTextColor(getResources().getColor(color));
        tv_erro_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), size));

    }

    /**
     * 修改文字2的颜色和大小
     *
     * @param color 颜色资源
     * @param size  字体大小
     */
    public void setLineTwoTextColorAndSize(int color, int size) {

        tv_erro_two.setTextColor(getResources().getColor(color));
        tv_erro_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), size));

    }


    /**
     * 设置文字2
     *
     * @param string 文字
     */
    public void setLineTwoText(String string) {
        tv_erro_two.setText(string);
    }

    /**
     * This hides the three panels and stops the animation, but leaves state and the view's own
     * visibility alone. The next refreshUI call restores the panels for the current state.
     */
    public void stopAnimation() {
        empty.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        loadingView.stopAnimation();
        retry.setVisibility(View.GONE);
    }
}
