/*
 * Opens the Chinese and English city databases through CityDBDao and EnCityDBDao and walks the
 * lookups from country to province to city. Ids are list positions passed as strings: the first
 * country has id "0", and province ids from findChinaAllProvince feed findAllCityByProvinceId. The
 * English test looks countries up by their index in findAllCountry and checks that a country
 * without provinces gives an empty map.
 */
package com.example.kulangxiaoyu.activity.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/** The address picker's lookups on the city database built from assets/countrycityprovince.sql. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDBDaoTest {

	@Test
	public void chineseNames() {
		CityDBDao dao = new CityDBDao(RuntimeEnvironment.getApplication());
		List<String> countries = dao.findAllCountry();
		assertEquals("中国", countries.get(0));
		// "0" is the first country's id; the map goes from each province name to its id.
		HashMap<String, Integer> provinces = dao.findChinaAllProvince("0");
		assertEquals(Integer.valueOf(0), provinces.get("北京"));
		assertTrue(provinces.containsKey("广东"));
		List<String> beijing = dao.findAllCityByProvinceId("0");
		assertTrue(beijing.contains("海淀区"));
		// Guangdong's id is read from the map, so the test does not depend on the province's
		// position.
		List<String> guangdong = dao.findAllCityByProvinceId(String.valueOf(provinces.get("广东")));
		assertEquals("广州", guangdong.get(0));
	}

	@Test
	public void englishNamesShareTheIds() {
		EnCityDBDao dao = new EnCityDBDao(RuntimeEnvironment.getApplication());
		assertEquals("China", dao.findAllCountry().get(0));
		HashMap<String, Integer> provinces = dao.findChinaAllProvince("0");
		assertEquals(Integer.valueOf(0), provinces.get("Beijing"));
		// The country's index in the list is its id; a missing name would give -1, and the lookups
		// would fail.
		int us = dao.findAllCountry().indexOf("United States");
		HashMap<String, Integer> states = dao.findChinaAllProvince(String.valueOf(us));
		assertTrue(dao.findAllCityByProvinceId(String.valueOf(states.get("California"))).contains("Los Angeles"));
		// a country without provinces
		int japan = dao.findAllCountry().indexOf("Japan");
		assertTrue(dao.findChinaAllProvince(String.valueOf(japan)).isEmpty());
	}
}
