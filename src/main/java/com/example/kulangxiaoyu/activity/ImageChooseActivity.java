/*
 * Lets the user pick photos from a grid, up to a limit, and passes the result on through the
 * application-wide selectImgList. onCreate reads the limit and the caller's classtype from the
 * intent, loads the image list from ImageFetcher and builds the grid. Tapping a cell toggles it in
 * two structures: a map keyed by imageId and a list that keeps tap order. The finish button
 * appends the picks in that order to selectImgList and opens PostActivity with the slots left,
 * while a classtype of PersonaldataActivity turns the grid into a single pick returned with result
 * code 88.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.ImageGridAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.ImageFetcher;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {
    private static final String TAG = "ImageChooseActivity";

    /**
     * 加载、显示所有图片
     */
    private GridView mGridView;
    /**
     * ImageFetcher辅助类
     */
    private ImageFetcher mHelper;

    private ImageGridAdapter mAdapter;
    private List<ImageItem> mDataList;
    /**
     * 完成按钮
     */
    private Button mFinishBtn;
    private TextView cancelTv;
    /**
     * Picked items keyed by imageId; it and selectedOrderList are always updated together, the map
     * for lookup and the list for tap order.
     */
    private HashMap<String, ImageItem> selectedImgs;
    /**
     * How many photos can still be picked, read from the can_add_image_size extra with a default
     * of 9.
     */
    private int availableSize;
    private List<String> selectedOrderList;
    private static final int CAMERA_REQUEST_CODE = 1;
    private String mBucketName;
    /**
     * Path of the camera photo; it survives recreation through onSaveInstanceState and onCreate,
     * and onActivityResult ignores an empty one.
     */
    private String path = "";
    private TextView mBucketNameTv;
    private String classType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        // The saved path is applied only when a state bundle exists and holds a non-null value, so
        // a fresh start keeps the empty default.
        if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
            path = savedInstanceState.getString("path");
        }

        mDataList = new ArrayList<>();
        selectedImgs = new HashMap<>();
        mHelper = ImageFetcher.getInstance(this);
        selectedOrderList = new ArrayList<>();
        // Replaces the empty list made above with ImageFetcher's list before initView, so the
        // adapter and the tap handler index into this same list.
        mDataList = mHelper.getDateImageList(false);
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);
        classType = getIntent().getStringExtra("classtype");
        initView();
        initListener();
    }


    /**
     * 初始化view视图
     */
    private void initView() {
        mBucketNameTv = (TextView) findViewById(butterknife.R.id.title);
        mBucketNameTv.setText(GetStrings.getStringid(getApplicationContext(),
                R.string.activity_image_choose_finish_btn1));
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(this, mDataList, classType);
        mGridView.setAdapter(mAdapter);
        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        cancelTv = (TextView) findViewById(R.id.action);
        String string = GetStrings.getStringid(getApplicationContext(),
                R.string.activity_image_choose_finish_btn);
        // The label shows the pick count against the limit, for example (0/9) on a fresh start
        // with the default limit.
        mFinishBtn.setText(string + "(" + selectedImgs.size() + "/"
                + availableSize + ")");
        if ("PersonaldataActivity".equals(classType)) {
        }
    }

    protected void jump2PostActivity() {
        // A single photo added outside the grid, as from the camera, uses one slot.
        jump2PostActivity(1);
    }

    private void jump2PostActivity(int usedSize) {
        Intent intent = new Intent(this, PostActivity.class);
        // PostActivity gets this screen's limit less the slots used here, so 9 with 3 picks becomes 6.
        intent.putExtra("can_add_image_size", availableSize - usedSize);
        startActivity(intent);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication appcation = (MyApplication) getApplication();
                List<ImageItem> selectedOrderImgList = new ArrayList<ImageItem>();
                // Photos already in the application list come first, then this screen's picks in
                // the order they were tapped.
                selectedOrderImgList.addAll(appcation.selectImgList);
                for (int i = 0; i < selectedOrderList.size(); i++) {
                    LogUtil.LogE("photo",
                            "values="
                                    + selectedImgs.get(selectedOrderList.get(i)));
                    // Each id in selectedOrderList is looked up in selectedImgs, so items go in by
                    // tap order rather than by the map's unordered iteration.
                    selectedOrderImgList.add(selectedImgs.get(selectedOrderList
                            .get(i)));
                }

                LogUtil.LogE("photo", selectedImgs.values() + "");
                // Clearing and refilling the same list object means every holder of that reference
                // sees the new contents.
                appcation.selectImgList.clear();
                appcation.selectImgList.addAll(selectedOrderImgList);
                // finish() only schedules teardown, so the startActivity call that follows still
                // runs from this context.
                finish();
                if ("QuanziFragment".equals(classType)) {
                }
                jump2PostActivity(selectedImgs.size());
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ImageItem item = mDataList.get(position);
                // Tapping a picked cell unpicks it; the id is dropped from the map and its first
                // occurrence from the order list.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                    selectedOrderList.remove(item.imageId);
                } else {
                    // At the limit a new pick is refused with a toast built as check_txt1 + limit
                    // + check_txt2, and the label and grid stay as they are; with a limit of 0 no
                    // cell can be picked.
                    if (selectedImgs.size() >= availableSize) {
                        String s = GetStrings.getStringid(
                                getApplicationContext(), R.string.check_txt1);
                        String string = GetStrings.getStringid(
                                getApplicationContext(), R.string.check_txt2);
                        Toast.makeText(ImageChooseActivity.this,
                                s + availableSize + string, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);
                    selectedOrderList.add(item.imageId);
                    LogUtil.LogE("photo", "selectedImgs.put(item.imageId, item);="
                            + item.imageId);

                }
                String string = GetStrings.getStringid(getApplicationContext(),
                        R.string.activity_image_choose_finish_btn);
                mFinishBtn.setText(string + "(" + selectedImgs.size() + "/"
                        + availableSize + ")");
                // The grid redraws so each cell shows its item's isSelected flag.
                mAdapter.notifyDataSetChanged();
                // In PersonaldataActivity mode the tapped photo's path is returned at once under
                // "pictureURI" with result code 88, whether the tap picked or unpicked it.
                if ("PersonaldataActivity".equals(classType)) {
                    Intent intent = new Intent();
                    intent.putExtra("pictureURI", mDataList.get(position).sourcePath);
                    setResult(88, intent);
                    finish();
                }
            }

        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera photo is taken only for the camera request code, with a slot still free, an OK
        // result and a non-empty path.
        if (requestCode == CAMERA_REQUEST_CODE
                && selectedImgs.size() < availableSize
                && resultCode == Activity.RESULT_OK
                && !TextUtils.isEmpty(this.path)) {
            String state = Environment.getExternalStorageState();
            // The photo is used only while external storage is mounted; otherwise a
            // not_found_recard toast appears and the screen stays open.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                ImageItem item = new ImageItem();
                item.sourcePath = this.path;
                ((MyApplication) getApplication()).selectImgList.add(item);
                jump2PostActivity();
                finish();
            } else {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.not_found_recard), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 添加友盟统计的APP计算
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
