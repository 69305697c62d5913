/*
 * Orders TrendsData newest first by comparing CreateTime in reverse, object2 against object1.
 */
package com.example.kulangxiaoyu.utils;

import com.example.kulangxiaoyu.beans.UserMainTrendsBean;

import java.util.Comparator;

public class SortByDate implements Comparator<UserMainTrendsBean.TrendsData>{

	@Override
	public int compare(UserMainTrendsBean.TrendsData object1, UserMainTrendsBean.TrendsData object2) {
		return object2.CreateTime.compareTo(object1.CreateTime);
	}

}
