/*
 * Checks CaculateCaloie for sex (1 woman, 0 man, as the comments have it), age, weight, minutes
 * and intensity: fixed results for an hour, growth with time, intensity and weight, and zero for
 * no minutes or no weight. The man's hour works out to 1750 / 1440 * 5 * 60 = 364.6, expected as
 * 365, so the result is rounded to the nearest whole number.
 */
package com.example.kulangxiaoyu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CaculateCaloryTest {

	@Test
	public void hourOfPlayAtDefaultIntensity() {
		// woman, 30, 60 kg: (8.7 * 60 + 829) / 1440 kcal a minute, 5 MET, 60 minutes
		assertEquals(281, CaculateCalory.CaculateCaloie(1, 30, 60, 60, 0.4f));
		// man, 25, 70 kg: 15.3 * 70 + 679 = 1750 kcal a day
		assertEquals(365, CaculateCalory.CaculateCaloie(0, 25, 70, 60, 0.4f));
	}

	@Test
	public void scalesWithTimeAndIntensity() {
		int half = CaculateCalory.CaculateCaloie(0, 25, 70, 30, 0.4f);
		int full = CaculateCalory.CaculateCaloie(0, 25, 70, 60, 0.4f);
		// Rounding lets the half hour land a unit either side of half the full hour.
		assertTrue(Math.abs(full - 2 * half) <= 1);
		assertTrue(CaculateCalory.CaculateCaloie(0, 25, 70, 60, 0.6f) > full);
		assertTrue(CaculateCalory.CaculateCaloie(0, 25, 90, 60, 0.4f) > full);
	}

	@Test
	public void nothingForNoTime() {
		assertEquals(0, CaculateCalory.CaculateCaloie(0, 25, 70, 0, 0.4f));
		// Zero weight also gives 0, like zero minutes.
		assertEquals(0, CaculateCalory.CaculateCaloie(0, 25, 0, 60, 0.4f));
	}
}
