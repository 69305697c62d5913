/*
 * Shows the device's photos in a grid for a single pick: tapping a cell returns that photo's
 * source path under "pictureURI" with result code 88 and closes the screen. It reuses the
 * multi-pick layout but hides the finish button and shows the action text and a return arrow, and
 * either of those closes the screen without setting a result.
 */
package com.example.kulangxiaoyu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.kulangxiaoyu.adapter.ImageGridAdapter_new;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.ImageFetcher;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity_new extends AppCompatActivity implements
        View.OnClickListener {

    private GridView mGridView;
    /**
     * ImageFetcher辅助类
     */
    private ImageFetcher mHelper;

    private ImageGridAdapter_new mAdapter;
    private List<ImageItem> mDataList;
    private TextView mBucketNameTv;

    public ImageChooseActivity_new() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);

        mDataList = new ArrayList<ImageItem>();
        mHelper = ImageFetcher.getInstance(this);
        // The empty list made above is replaced before initview builds the adapter, so the adapter
        // and the click handler share this same list.
        mDataList = mHelper.getDateImageList(false);

        initview();
    }

    private void initview() {
        mBucketNameTv = (TextView) findViewById(butterknife.R.id.title);
        mBucketNameTv.setText(GetStrings.getStringid(getApplicationContext(),
                R.string.photo));

        Button button = (Button) findViewById(R.id.finish_btn);
        // No finish button is needed, since a single tap already ends the pick.
        button.setVisibility(View.GONE);
        TextView action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(this);

        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setVisibility(View.VISIBLE);
        iv_return.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter_new(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // position indexes mDataList directly; a GridView has no header rows, so it
                // matches the adapter row.
                intent.putExtra("pictureURI", mDataList.get(position).sourcePath);
                setResult(88, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both ways out finish without calling setResult, so the caller receives a cancelled
        // result.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.action:
                finish();
                break;
            default:
                break;
        }
    }
}
