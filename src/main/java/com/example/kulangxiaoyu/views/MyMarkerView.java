/*
 * A chart marker that writes the highlighted entry's value, rounded to a whole number, into a
 * TextView from its layout. It offsets itself so that it sits centred above the point.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.mobkid.coolmove.R;

/**
 * 折线图选中点上方的提示框, 显示该点的数值。布局里要有id为tvContent的TextView。
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // Looked up once. refreshContent needs the layout to supply this id, or tvContent is null.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // Math.round turns the float into a whole number, so 12.5 shows as 13 and 12.4 as 12.
        tvContent.setText(String.valueOf(Math.round(e.getVal())));
    }

    /**
     * 提示框水平居中在选中点上
     */
    @Override
    public int getXOffset() {
        // For example, a width of 80 gives an offset of -40.
        return -(getWidth() / 2);
    }

    /**
     * 提示框底边对齐选中点
     */
    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
