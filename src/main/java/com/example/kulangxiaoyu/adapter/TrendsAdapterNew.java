package com.example.kulangxiaoyu.adapter;

import android.content.Context;

import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;

import java.util.List;

/**
 * Rows of the circle's newest-posts feed. They are the rows of the exchange feed, and sharing one
 * posts the circle's mark (JIAOLIU_TRENDS).
 */
public class TrendsAdapterNew extends ExchangeTrendsAdapter {

	public TrendsAdapterNew(Context context, List<TrendingInfoBean.NewsData> listViewData) {
		super(context, listViewData, EventBusMark.JIAOLIU_TRENDS);
	}
}
