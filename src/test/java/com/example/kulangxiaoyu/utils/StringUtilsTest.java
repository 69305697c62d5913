/*
 * Checks the lenient helpers of StringUtils: malformed or null numbers give 0 instead of an
 * exception, firmware versions are compared field by field as numbers, and JSON that does not
 * parse gives null.
 */
package com.example.kulangxiaoyu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.kulangxiaoyu.beans.SportMainBean;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void safeNumbers() {
		assertEquals(12, StringUtils.parseStringToIntegerSafe(" 12 "));
		// The fraction is dropped, not rounded: 12.7 gives 12.
		assertEquals(12, StringUtils.parseStringToIntegerSafe("12.7"));
		assertEquals(0, StringUtils.parseStringToIntegerSafe("abc"));
		assertEquals(0, StringUtils.parseStringToIntegerSafe(null));
		assertEquals(1468800000L, StringUtils.parseStringToLongSafe("1468800000"));
		// The digit groups 2016, 05 and 02 are read as one number, 20160502.
		assertEquals(20160502, StringUtils.judgePostTime("2016年05月02"));
		assertEquals(640, StringUtils.judgePostTime("640&"));
	}

	@Test
	public void firmwareVersions() {
		// The fields compare as numbers, so 2 < 10 and 1.2.9 counts as the older version; true
		// means the first version is lower.
		assertTrue(StringUtils.compareVersion("1.2.9", "1.10.0"));
		assertFalse(StringUtils.compareVersion("1.10.0", "1.2.9"));
		assertFalse(StringUtils.compareVersion("2.0.1", "2.0.1"));
		// When all shared fields are equal, the version with fewer fields counts as lower.
		assertTrue(StringUtils.compareVersion("2.0", "2.0.1"));
		assertTrue(StringUtils.judgeVersion("3.0.12"));
		assertFalse(StringUtils.judgeVersion("120"));
	}

	@Test
	public void jsonThatDoesNotParseGivesNull() {
		SportMainBean given = new SportMainBean();
		// The result is null, not the bean that was passed in.
		assertTrue(StringUtils.parseJSonSafe("not json", given) == null);
		SportMainBean parsed = (SportMainBean) StringUtils.parseJSonSafe(
				"{\"date\":\"2016-05-04\",\"data\":{\"MaxSpeed\":\"210\"}}", given);
		assertEquals("2016-05-04", parsed.date);
		assertEquals("210", parsed.data.MaxSpeed);
	}
}
