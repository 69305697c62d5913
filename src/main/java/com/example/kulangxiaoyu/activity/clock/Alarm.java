/*
 * Holds one exercise reminder's time, on flag and repeat days, with the days packed into seven
 * bits.
 */
package com.example.kulangxiaoyu.activity.clock;

/**
 * 运动提醒闹钟：时间与重复的星期
 */
public class Alarm {

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek = new DaysOfWeek(0);

	/**
	 * 重复的星期，按位保存：第 0 位为周一 … 第 6 位为周日
	 */
	public static class DaysOfWeek {
		private final int days;

		public DaysOfWeek(int days) {
			this.days = days;
		}

		/** 周一到周日各天是否重复 */
		public boolean[] getBooleanArray() {
			boolean[] ret = new boolean[7];
			for (int i = 0; i < 7; i++) {
				// Bit i maps to day i, so days = 5 (binary 101) sets only Monday and Wednesday;
				// bits above 6 are ignored.
				ret[i] = (days & (1 << i)) != 0;
			}
			return ret;
		}
	}
}
