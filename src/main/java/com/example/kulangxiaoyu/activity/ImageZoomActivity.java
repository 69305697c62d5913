/*
 * Full-screen viewer for the images picked for a post. It receives the image list and start index
 * through the intent and mirrors that list into the application's selectImgList at once and after
 * each delete. It drives a pager whose adapter reads the same list. Deleting rebuilds every page
 * and moves the index back when it runs past the end.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.example.kulangxiaoyu.utils.IntentConstants;
import com.example.kulangxiaoyu.views.HackyViewPager;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 发帖时查看已选图片：全屏可缩放, 左右翻页, 可删除当前图片。
 * PostActivity 回到前台时按 MyApplication.selectImgList 重建图片列表, 所以删除后把剩下的图片写回那里。
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {

    private HackyViewPager mPager;
    private TextView tv_page;
    /**
     * The list shown and edited here; the adapter, the page counter and selectImgList all follow
     * it.
     */
    private List<ImageItem> mDataList;
    /**
     * Index of the visible page, updated by the page listener and by deletes.
     */
    private int currentPosition;
    private ZoomPagerAdapter mAdapter;
    private MyApplication application;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        application = (MyApplication) getApplication();
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
        // Without the extra, the viewer starts empty rather than working on a null list.
        if (mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }
        currentPosition = getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);
        // PostActivity 打开本页时清掉了拍照和临时列表, 先把传来的整份列表记下, 直接返回也不丢图
        saveList();

        ImageButton ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(this);
        findViewById(R.id.tv_zoom_delete).setOnClickListener(this);
        tv_page = (TextView) findViewById(R.id.tv_page);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ZoomPagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setPageText();
            }
        });
        // The start index is applied after the adapter is set, so the pager already has pages to
        // jump to.
        mPager.setCurrentItem(currentPosition);
        setPageText();
    }

    private void setPageText() {
        // 例如共 3 张, 当前第 2 张显示 "2/3"
        tv_page.setText((currentPosition + 1) + "/" + mDataList.size());
    }

    private void saveList() {
        // Clears first, so selectImgList ends up holding exactly the entries of mDataList and
        // nothing earlier.
        application.selectImgList.clear();
        application.selectImgList.addAll(mDataList);
    }

    /**
     * 删掉当前图片；删完最后一张就回到发帖页
     */
    private void removeCurrent() {
        // The bounds check keeps a stale index from throwing on remove.
        if (currentPosition < mDataList.size()) {
            mDataList.remove(currentPosition);
            saveList();
        }
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        // Deleting the last of three images at index 2 leaves two, so the index moves to 1.
        if (currentPosition >= mDataList.size()) {
            currentPosition = mDataList.size() - 1;
        }
        // Notifies first so that the pages rebuild, then reselects the page and refreshes the
        // "n/m" text.
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(currentPosition);
        setPageText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.tv_zoom_delete:
                removeCurrent();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class ZoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh zoomable view filled from the item at its position.
            PhotoView photoView = new PhotoView(container.getContext());
            ImageItem item = mDataList.get(position);
            // 全屏看原图, 有内容 Uri 时优先用它
            ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(photoView, item.sourcePath, item.contentUri, true);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view made by instantiateItem, which also serves as the page's key
            // object.
            container.removeView((View) object);
        }

        /**
         * 删除后让每页都重建, 否则 ViewPager 仍显示被删的图
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
