/*
 * Pages through exactly four fixed help cards. Each card reuses the same layout, filled with its
 * own title, a left-hand icon and a description taken from resources chosen by position. The count
 * is hard-coded to 4, so adding a card means adding a switch case and raising getCount together.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobkid.coolmove.R;

public class ZhiShuViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Overwritten on every instantiateItem call, so these hold the views of the most recently
     * created card only.
     */
    private RadioButton title;
    private TextView desc;

    public ZhiShuViewPagerAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(mContext, R.layout.layout_zhishu, null);
        // Positions 0 to 3 each pick their own title, icon and description; any other position
        // would leave the layout unfilled.
        switch (position) {
            case 0:
                title = (RadioButton) view.findViewById(R.id.zhishu_title);
                title.setText(R.string.zhishu_popu_title01);
                // The icon is drawn at its intrinsic size to the left of the title text.
                title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.changci_bfl), null, null, null);
                desc = (TextView) view.findViewById(R.id.zhishu_desc);
                desc.setText(R.string.zhishu_desc01);
                break;
            case 1:
                title = (RadioButton) view.findViewById(R.id.zhishu_title);
                title.setText(R.string.zhishu_popu_title02);
                title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.changci_nl), null, null, null);
                desc = (TextView) view.findViewById(R.id.zhishu_desc);
                desc.setText(R.string.zhishu_desc02);
                break;
            case 2:
                title = (RadioButton) view.findViewById(R.id.zhishu_title);
                title.setText(R.string.zhishu_popu_title03);
                title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.changci_fyl), null, null, null);
                desc = (TextView) view.findViewById(R.id.zhishu_desc);
                desc.setText(R.string.zhishu_desc03);
                break;
            case 3:
                title = (RadioButton) view.findViewById(R.id.zhishu_title);
                title.setText(R.string.zhishu_popu_title04);
                title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.changci_dk), null, null, null);
                desc = (TextView) view.findViewById(R.id.zhishu_desc);
                desc.setText(R.string.zhishu_desc04);
                break;

        }

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getCount() {
        return 4;
    }


}
