/*
 * Hosts the four-page introduction in a ViewPager, with a row of gray dots and a moving marker
 * view that follows the swipe. initView wires the pager to a ScreenSlidePagerAdapter, installs
 * CustomTransformer for a scale-and-fade page effect, builds the dots, and makes the start button
 * open WelcomActivity and finish this activity. onPageScrolled keeps the marker in step with the
 * scroll and, on the last page, shows the start button in place of the tubiao layout.
 */
package com.example.kulangxiaoyu.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.mobkid.coolmove.R;

public class SplashActivity0425 extends AppCompatActivity implements ViewPager.OnPageChangeListener{


    private static final int NUM_PAGES = 4;

    private LinearLayout indicator_layout;
    private ViewPager pager;
    private RelativeLayout tubiao;
    private Button startapp;
    private View moveView;
    private View[] mIndicatorView;

    /**
     * Counts onPageScrolled calls made while position is 3; it is only ever incremented, so
     * separate visits to the last page add up.
     */
    private int lastPageScrollCount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysplash0425);

        initView();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        indicator_layout = (LinearLayout) findViewById(R.id.indicator_layout);
        moveView = findViewById(R.id.moveView);
        tubiao = (RelativeLayout)findViewById(R.id.tubiao);
        startapp = (Button)findViewById(R.id.startApp);



        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        pager.setOnPageChangeListener(this);

        // 自定义页面切换动画效果
        pager.setPageTransformer(true, new CustomTransformer());

        setIndicatorLayout();

        startapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startmain = new Intent(getApplicationContext(), WelcomActivity.class);
                startActivity(startmain);
                // Finishing drops the introduction from the back stack.
                SplashActivity0425.this.finish();

            }
        });
    }

    private void setIndicatorLayout() {
        mIndicatorView = new View[NUM_PAGES];
        for (int i = 0; i < NUM_PAGES; i++) {
            mIndicatorView[i] = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot is 8 dp square with a 30 px right margin, so dots sit dip2px(8) + 30 px
            // apart, the same step onPageScrolled uses for the marker.
            layoutParams.width = dip2px(this, 8);
            layoutParams.height = dip2px(this, 8);
            layoutParams.setMargins(0, 0, 30, 0);
            mIndicatorView[i].setLayoutParams(layoutParams);
            mIndicatorView[i].setBackgroundResource(R.drawable.rounded_cell_gray);
            indicator_layout.addView(mIndicatorView[i]);
        }
    }



    /**
     * position is the leftmost visible page and positionOffset how far it has scrolled away; at
     * density 2.0 dip2px(8) is 16, so each step is 46 px and position 1 with offset 0.5 puts the
     * marker at 46 + 23 = 69 px.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position:当前显示的第一个页面的索引
        // positionOffset:从0到1，表示页面滑动的百分比
        // 指示器随页面滑动而移动
        moveView.setX((dip2px(this, 8) + 30) * position + positionOffset * (dip2px(this, 8) + 30));
        Log.d("=========", "position=" + position + ";positionOffset=" + positionOffset);
        // Because position names the leftmost page, a swipe from page 2 to 3 reports 2 until it
        // settles, so the start button appears only once the last page fills the screen.
        if (position == 3) {
            lastPageScrollCount++;
            startapp.setVisibility(View.VISIBLE);
            tubiao.setVisibility(View.GONE);
        } else {
            startapp.setVisibility(View.GONE);
            tubiao.setVisibility(View.VISIBLE);
        }
        // From the sixth callback with position 3, the welcome screen opens without a tap, just
        // like the start button, once: the finishing page still gets scroll callbacks.
        if (position == 3&&lastPageScrollCount>5&&!isFinishing()) {
            Intent startmain = new Intent(getApplicationContext(), WelcomActivity.class);
            startActivity(startmain);
            SplashActivity0425.this.finish();
        }

    }

    @Override
    public void onPageSelected(int position) {
        //onPageSelected:当前页面被选择时间
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }





    /**
     * Adding 0.5 before truncating rounds a positive result to the nearest pixel: 3 dp at density
     * 1.5 gives 4.5 + 0.5, so 5 px.
     */
    public static int dip2px(Context context, final float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    // ===============================================================
    // 自定义PageTransformer
    // ===============================================================

    /**
     * 此类必须实现PageTransformer的transFormPage方法
     */
    private class CustomTransformer implements  ViewPager.PageTransformer {

        /**
         * At full offset a page shrinks to MIN_SCALE and fades to MIN_ALPHA; alpha rises linearly
         * with scale, so scale 0.9 gives 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67 and scale 1 gives full
         * opacity.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /**
         * position is the page's offset from the centred page, -1 to the left and 1 to the right;
         * scale falls with the offset but stops at 0.85 once the offset reaches 0.15.
         */
        @Override
        public void transformPage(View page, float position) {
            // 获取页面的宽高
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            if (position < -1) {
                // 页面已完全移出左侧，隐藏
                page.setAlpha(0);

            } else if (position <= 1) {
                // 最小缩放值是0.85
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));


                // Half of the size freed by scaling: for a 1080 × 1920 page at scale 0.9,
                // horzMargin is 54 and vertMargin 96, so a page on the left shifts 54 - 48 = 6 px
                // right.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                // The shift pulls each shrunk page toward the centred one: pages on the left move
                // right, pages on the right move left.
                if (position < 0) {

                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {

                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // page本身的缩放动画
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                // page本身的透明度动画
                page.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else {
                // 页面已完全移出右侧，隐藏
                page.setAlpha(0);
            }
        }
    }

}
