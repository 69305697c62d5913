/*
 * Pages a finite list of news banners, one page per banner. Each page shows the banner title and
 * icon, and a tap on the image opens newsShareActivity. The extras passed to it are a full url
 * built from a fixed server base plus the banner's own path, a fixed detail title, and the share
 * title, description, icon and id.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.activity.newsShareActivity;
import com.example.kulangxiaoyu.beans.NewsList0608;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewPagerAdapter0608 extends PagerAdapter {
    private Context mContext;
    private List<NewsList0608.ErrDescBean.BannerInfoBean> bunnerList1;


    public ViewPagerAdapter0608(Context mContext, List<NewsList0608.ErrDescBean.BannerInfoBean> bunnerList1) {
        this.bunnerList1 = bunnerList1;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // The page count follows the list, so callers must call notifyDataSetChanged after
        // changing it.
        return bunnerList1.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.information_ad, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.adv);
        TextView title = (TextView) view.findViewById(R.id.information_banner_title);
        title.setText(bunnerList1.get(position).getTitle());
        ImageLoader.getInstance().displayImage(bunnerList1.get(position).getIcon(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareTitle = bunnerList1.get(position).getTitle();
                // The banner supplies only a relative path, which is appended to the fixed server
                // base.
                String url = "http://appserv.example/" + bunnerList1.get(position).getUrl();
                Intent i = new Intent(mContext, newsShareActivity.class);
                i.putExtra("url", url);
                // The screen title is a fixed string resource; the banner's own title travels
                // separately as sharetitle.
                i.putExtra("title", mContext.getString(R.string.news_detail));
                i.putExtra("sharetitle", shareTitle);
                i.putExtra("sharedescribeS", bunnerList1.get(position).getDescribe());
                i.putExtra("file", bunnerList1.get(position).getIcon());
                i.putExtra("newsId", bunnerList1.get(position).getID());
                mContext.startActivity(i);

            }
        });
        // The page must be added to the container here, and destroyItem removes the same view, or
        // ViewPager cannot show or reclaim it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
