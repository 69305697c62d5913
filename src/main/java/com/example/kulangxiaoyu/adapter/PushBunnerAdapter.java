/*
 * Pages a ViewPager through banner entries, each showing its icon over a title strip.
 * instantiateItem inflates a page, adds it to the container and returns the page view itself as
 * the key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * view. Tapping an icon opens newsShareActivity with the banner's URL, title, description, icon
 * and ID.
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
import com.example.kulangxiaoyu.beans.PushedBeans;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//推送消息详情首页滚动条数据
public class PushBunnerAdapter extends PagerAdapter {
	private List<PushedBeans.PushedData.BannerData> bunnerList1 ;
	private Context mContext;
	private boolean mshow;


	public PushBunnerAdapter(Context context, List<PushedBeans.PushedData.BannerData>  bunnerList1, boolean mshow) {
		this.bunnerList1 = bunnerList1;
		this.mContext = context;
		this.mshow = mshow;

	}

	@Override
	public int getCount() {
		// The list must be non-null, since it is read on every count.
		return bunnerList1.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = View.inflate(mContext, R.layout.information_ad, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.adv);
		TextView banner_title = (TextView) v
				.findViewById(R.id.information_banner_title);
		// mshow selects a dark title-strip background; otherwise the strip is transparent.
		if (mshow) {
			banner_title.setBackgroundResource(R.color.black_san);//设置滑动条上标题背景的颜色
		} else {
			banner_title
					.setBackgroundResource(io.vov.vitamio.R.color.transparent);//设置滑动条上标题背景的颜色为透明
		}

		ImageLoader.getInstance().displayImage(
				bunnerList1.get(position).getIcon(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner is read at tap time, using the position captured for this page.
				String mytitle=bunnerList1.get(position).getTitle();
				String url = bunnerList1.get(position)
						.getUrl();

				// sign is fixed to PUSH and the page title comes from a string resource, while the
				// banner's own title is passed as the share title.
				Intent intent = new Intent(mContext, newsShareActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("sign", "PUSH");
				intent.putExtra("title", mContext.getString(R.string.news_detail));
				intent.putExtra("sharetitle",mytitle);
				intent.putExtra("sharedescribeS", bunnerList1.get(position).getDescribe());
				intent.putExtra("file", bunnerList1.get(position).getIcon());
				intent.putExtra("newsId", bunnerList1.get(position).getID());
				mContext.startActivity(intent);
			}
		});
		// The pager does not add the page itself, so it must be added to the container here before
		// its view is returned as the key.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
