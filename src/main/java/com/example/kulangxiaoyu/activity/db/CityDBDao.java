/*
 * Reads country, province and city names from the city database, choosing the name column at
 * construction so that one class serves both languages. Countries come back as a list, provinces
 * as a name-to-id map, and cities as a list for one province id.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国家、省、市查询（中文名），数据在 CityHelper 建的 city.db：
 * country(id, name, name_en)、province(id, country_id, name, name_en)、
 * city(id, province_id, name, name_en)。国家的 id 即它在 findAllCountry 列表里的位置。
 */
public class CityDBDao {

	private final CityHelper helper;
	/** 名称所在的列 */
	private final String nameColumn;

	public CityDBDao(Context context) {
		this(context, "name");
	}

	/**
	 * Package-private; the column name goes straight into the SQL text, so it must name a column
	 * present in all three tables.
	 */
	CityDBDao(Context context, String nameColumn) {
		this.helper = new CityHelper(context);
		this.nameColumn = nameColumn;
	}

	/** 全部国家，按 id 排列 */
	public List<String> findAllCountry() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + nameColumn + " from country order by id", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/** 某国的省（州）：名称 → 省 id，没有时为空 */
	public HashMap<String, Integer> findChinaAllProvince(String countryId) {
		// A HashMap does not keep the query's id order, and a repeated name keeps the id of the
		// later row.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The id is bound as a query parameter rather than written into the SQL text.
		Cursor cursor = db.rawQuery("select " + nameColumn + ", id from province where country_id = ? order by id",
				new String[] { countryId });
		while (cursor.moveToNext()) {
			map.put(cursor.getString(0), cursor.getInt(1));
		}
		cursor.close();
		return map;
	}

	/** 某省的城市，按 id 排列 */
	public List<String> findAllCityByProvinceId(String provinceId) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + nameColumn + " from city where province_id = ? order by id",
				new String[] { provinceId });
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}
}
