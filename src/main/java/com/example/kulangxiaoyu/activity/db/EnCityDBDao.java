/*
 * Runs the same queries as CityDBDao but returns the English name column.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.Context;

/**
 * 国家、省、市查询（英文名），与 CityDBDao 同一数据库、同样的 id
 */
public class EnCityDBDao extends CityDBDao {

	public EnCityDBDao(Context context) {
		super(context, "name_en");
	}
}
