/*
 * Shows the image URLs passed in the starting intent as a swipeable, zoomable pager with an
 * n/total page label. The pager adapter loads each page through ImageLoader, attaches a
 * PhotoViewAttacher for zooming, and adds the page to the container only once its image has
 * loaded. While the screen is resumed it listens on the default EventBus and closes itself on one
 * specific event.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.HackyViewPager;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CheckPhotoActivity extends Activity {
    /**
     * This and mAttacher point to the most recently instantiated page, since each new page
     * overwrites them.
     */
    private ImageView mImageView;
    public PhotoViewAttacher mAttacher;
    private HackyViewPager mPager;
    private TextView tv_page;

    Rect rect ;

    ArrayList<String>mImageUrlList = new ArrayList<String>();








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkphoto);
        Intent intent = getIntent();
        mImageUrlList.clear();
        // The list from the intent replaces the field, so the clear above only empties the initial
        // list.
        mImageUrlList = intent.getStringArrayListExtra("urllist");

        // Page to open first, 0 when the intent has none.
        int position=intent.getIntExtra("position", 0);
        rect = intent.getParcelableExtra("rect");





        HackyPagerAdapter mAdapter = new HackyPagerAdapter();


        tv_page = (TextView) findViewById(R.id.tv_page);

        // A single image always shows 1/1 whatever position was passed; otherwise the label is
        // position+1 over the count.
        if(mImageUrlList.size()==1){
            tv_page.setText(1+"/"+mImageUrlList.size());
        }else{
            tv_page.setText((position+1)+"/"+mImageUrlList.size());
        }

        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the label in step with swipes, counting pages from 1.
                tv_page.setText((arg0+1)+"/"+mImageUrlList.size());
            }

        });
        mPager.setCurrentItem(position, true);
    }
    class HackyPagerAdapter extends PagerAdapter {


        public HackyPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mImageUrlList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {


            // Each page gets its own inflated view, ImageView and attacher; the attacher is
            // captured so the load callback can refresh it.
            final View itemView = View.inflate(getApplicationContext(), R.layout.image_detail_pager, null);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(mImageView);
            mAttacher = attacher;
            ImageLoader.getInstance()
                    .displayImage(mImageUrlList.get(mImageUrlList.size()-1-position), mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Each failure type picks its own string resource for the toast; a type not
                    // listed leaves message null.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = GetStrings.getStringid(getApplicationContext(), R.string.check_text1);
                            break;
                        case DECODING_ERROR:
                            message = GetStrings.getStringid(getApplicationContext(), R.string.check_text2);
                            break;
                        case NETWORK_DENIED:
                            message = GetStrings.getStringid(getApplicationContext(), R.string.check_text3);
                            break;
                        case OUT_OF_MEMORY:
                            message = GetStrings.getStringid(getApplicationContext(), R.string.check_text4);
                            break;
                        case UNKNOWN:
                            message = GetStrings.getStringid(getApplicationContext(), R.string.check_text5);
                            break;
                    }
                    Toast.makeText(CheckPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The page view joins the container only after a successful load, and
                    // attacher.update runs then so zooming works on the loaded image.
                    container.addView(itemView);
                    attacher.update();
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels any load still pending for this page's ImageView before the view is removed.
            ImageLoader.getInstance().cancelDisplayTask((ImageView) ((View) object).findViewById(R.id.image));
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so events posted while paused are not
        // handled here.
        EventBus.getDefault().register(this);
        //友盟 页面进入统计
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        //友盟 页面退出统计
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the main thread: type 40 with what 1 logs the message and closes the screen; every
     * other event is ignored.
     */
    public void onEventMainThread(EventBusMark event) {
        switch (event.type) {
            case 40:
                new Gson();
                switch (event.what) {
                    case 1:
                        LogUtil.LogE("checkphoto", "请求成功" + event.msg);
                        finish();
                        break;
                }
                break;
        }
    }

}
