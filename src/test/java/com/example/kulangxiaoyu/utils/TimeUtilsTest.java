/*
 * Checks the date rules of TimeUtils: device day numbers counted from 1970-01-01 plus seconds
 * within the day, weeks that run Monday to Sunday and their text labels, week names across a new
 * year, the weeks missing between two labels, day arithmetic, duration text and the plan-day list.
 * Every case is an independent static call.
 */
package com.example.kulangxiaoyu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.kulangxiaoyu.beans.WeekDataBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TimeUtilsTest {

	@Test
	public void deviceDayNumbersRoundTrip() throws Exception {
		// Day 17000 is 2016-07-18: 2016-01-01 is day 16801, and 199 more days reach July 18.
		assertEquals("2016-07-18 00:00:00", TimeUtils.unixTimeToBeijingTime(86400L * 17000));
		assertEquals(17000, TimeUtils.getUnixDate("2016-07-18"));
		assertEquals(16925, TimeUtils.getDateInDaysNum("2016-05-04", "yyyy-MM-dd"));
		assertEquals(86400L * 16925, TimeUtils.changeStrDateToLongDate3("2016-05-04"));
		// 36309 s = 10 × 3600 + 5 × 60 + 9, which is 10:05:09 on that day.
		assertEquals("2016-07-18 10:05:09", TimeUtils.unixTimeToBeijingTime(86400L * 17000 + 36309));
		assertEquals(36309L, TimeUtils.getSeconds("36309"));
	}

	@Test
	public void weeksRunMondayToSunday() throws Exception {
		// 2016-05-04 is a Wednesday
		assertEquals(3, TimeUtils.getWeek("2016-05-04"));
		// Months count from 1 here: May 4, 2016 gives Wednesday (3), whereas a zero-based month 5
		// would mean June 4, a Saturday.
		assertEquals(3, TimeUtils.getWeek(2016, 5, 4));
		assertEquals(7, TimeUtils.getWeek(2016, 5, 8));
		// This method uses the other numbering, Sunday = 1, so Wednesday is 4 and Sunday (May 8)
		// is 1.
		assertEquals(4, TimeUtils.getWeekByDate("2016-05-04", "yyyy-MM-dd"));
		assertEquals(1, TimeUtils.getWeekByDate("2016-05-08 10:00:00"));
		// In this case the text after the date does not change the result; the label runs from
		// that week's Monday to its Sunday.
		assertEquals("2016年05月02-2016年05月08", TimeUtils.getWhichWeek("2016-05-04main.coollang"));
		assertEquals("05/02-05/08", TimeUtils.getWhichWeek("2016-05-08", "yyyy-MM-dd", "MM/dd"));
		assertTrue(TimeUtils.isInSameWeek("2016-05-02", "2016-05-08", "yyyy-MM-dd"));
		// Sunday May 8 and Monday May 9 fall in different weeks, since each week starts on Monday.
		assertFalse(TimeUtils.isInSameWeek("2016-05-08", "2016-05-09", "yyyy-MM-dd"));
	}

	@Test
	public void weekNamesAcrossTheNewYear() {
		// Sunday 2016-01-03 still belongs to the week that began on Monday 2015-12-28, week 53 of
		// 2015; week numbers carry no zero padding.
		assertEquals("2015-53", TimeUtils.getWeekOfYearFormat("2016-01-03"));
		assertEquals("2015-53", TimeUtils.getWeekOfYearFormat("2015-12-28"));
		assertEquals("2016-1", TimeUtils.getWeekOfYearFormat("2016-01-04"));
	}

	@Test
	public void missingWeeksBetweenTwo() {
		WeekDataBean a = new WeekDataBean();
		a.duration = "2016年04月18-2016年04月24";
		WeekDataBean b = new WeekDataBean();
		b.duration = "2016年05月09-2016年05月15";
		List<String> gap = TimeUtils.getTempNum(a, b);
		// Both end weeks are left out; only the two weeks strictly between them are returned,
		// oldest first.
		assertEquals(Arrays.asList("2016年04月25-2016年05月01", "2016年05月02-2016年05月08"), gap);
		// True means the first label is the later week.
		assertTrue(TimeUtils.compareTime(b.duration, a.duration));
		assertTrue(TimeUtils.getTempNum(a, a).isEmpty());
	}

	@Test
	public void dayArithmeticAndComparison() {
		// 2016 is a leap year, so two days after Feb 28 passes through Feb 29 to Mar 1.
		assertEquals("2016-03-01", TimeUtils.getNDayAfter("2016-02-28", 2, "yyyy-MM-dd"));
		assertEquals("2016-02-28", TimeUtils.getNDayBefore("2016-03-01", 2, "yyyy-MM-dd"));
		assertTrue(TimeUtils.compareTimeWithFormat("2016-03-01", "2014-09-15", "yyyy-MM-dd"));
		// Equal dates give false, so only a strictly later first date counts.
		assertFalse(TimeUtils.compareTime("2014-09-15", "2014-09-15", "yyyy-MM-dd"));
		assertEquals("05/04", TimeUtils.getFormatDate("2016-05-04", "MM/dd"));
		// The month comes back without a leading zero.
		assertEquals("5", TimeUtils.getMonth("2016-05-04 08:00:00"));
	}

	@Test
	public void durations() {
		// 3723 = 3600 + 2 × 60 + 3.
		assertEquals("01:02:03", TimeUtils.getDateInSeconds(3723));
		// Hours do not wrap at 24, yet the device time below shows only its time of day, so the
		// two kinds of input are told apart by their size.
		assertEquals("26:00:00", TimeUtils.getDateInSeconds(26 * 3600));
		// a device time shows its time of day
		assertEquals("10:05:09", TimeUtils.getDateInSeconds(86400L * 17000 + 36309));
		// false gives hh:mm; true gives decimal hours, so 90 minutes becomes 1.5.
		assertEquals("01:02", TimeUtils.getDateInHours(3723, false));
		assertEquals("1.5", TimeUtils.getDateInHours(90 * 60, true));
		// 125 = 2 × 60 + 5, and the first field is not zero-padded.
		assertEquals("2:05", TimeUtils.getMill2Hour(125));
		assertTrue(TimeUtils.isDeadZoneData(3600));
		assertFalse(TimeUtils.isDeadZoneData(86400L * 17000));
	}

	@Test
	public void planDays() {
		HashMap<Integer, Integer> days = new HashMap<Integer, Integer>();
		days.put(5, 5);
		days.put(1, 1);
		days.put(3, 3);
		// The days come out comma-joined in ascending order, although the keys were put in as 5,
		// 1, 3.
		assertEquals("1,3,5", TimeUtils.getWeekStr(days));
	}
}
