package com.example.kulangxiaoyu.utils;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.WeekDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 时间工具。
 *
 * The racket counts its clock in local wall-clock seconds written as if they were UTC (the app
 * sets it to Unix seconds plus the zone offset), and its day numbers are those seconds / 86400.
 * So device times and day numbers are converted with UTC, and calendar dates given as
 * "yyyy-MM-dd" strings are also worked out in UTC, which keeps day arithmetic free of daylight
 * saving. "Today" and "now" come from the phone's own clock and zone.
 *
 * Weeks run Monday to Sunday. A week is named "yyyy-w" (its year and ISO week number, as stored
 * in MainTable.WeekofYear) or shown as "yyyy年MM月dd-yyyy年MM月dd" (its Monday and Sunday, the
 * name of the week folders).
 */
public class TimeUtils {

    private static final long DAY = 24 * 3600L;
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String WEEK_DAY = "yyyy年MM月dd";

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static SimpleDateFormat local(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Monday-first ISO week calendar in UTC, for the week rules above. */
    private static Calendar weekCalendar() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return c;
    }

    /** "yyyy-MM-dd" (any text after the first 10 characters is ignored) to a UTC calendar. */
    private static Calendar parseDay(String date) throws ParseException {
        if (date == null || date.length() < 10) {
            throw new ParseException(String.valueOf(date), 0);
        }
        Calendar c = weekCalendar();
        c.setTime(utc(DATE).parse(date.substring(0, 10)));
        return c;
    }

    private static Calendar parseDayOrToday(String date) {
        try {
            return parseDay(date);
        } catch (ParseException e) {
            Calendar c = weekCalendar();
            try {
                c.setTime(utc(DATE).parse(getCurrentDay()));
            } catch (ParseException e1) {
            }
            return c;
        }
    }

    /** 当前 Unix 时间（秒） */
    public static long getCurrentTimeUnix() {
        return System.currentTimeMillis() / 1000;
    }

    /** 设备时间（秒）转 "yyyy-MM-dd HH:mm:ss" */
    public static String unixTimeToBeijingTime(long seconds) {
        return utc(DATE_TIME).format(new Date(seconds * 1000));
    }

    /** Unix 时间（秒）按手机时区转 "yyyy-MM-dd HH:mm:ss" */
    public static String unixTimeToBeijingTimeTwo(long seconds) {
        return local(DATE_TIME).format(new Date(seconds * 1000));
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTimeBeijing() {
        return local(DATE_TIME).format(new Date());
    }

    /** 当前时间，按给定格式 */
    public static String getCurrentTimeBeijing(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getCurrentDay() {
        return local(DATE).format(new Date());
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getToday() {
        return getCurrentDay();
    }

    /** 是否为今天，date 以 "yyyy-MM-dd" 开头 */
    public static boolean isToday(String date) {
        return date != null && date.startsWith(getCurrentDay());
    }

    /** 一周前的日期 "yyyy-MM-dd" */
    public static String getOneWeekBefore() {
        return getNDayBefore(getCurrentDay(), 7, DATE);
    }

    /** date 之前 n 天，date 与结果都按 format */
    public static String getNDayBefore(String date, int n, String format) {
        return getNDayAfter(date, -n, format);
    }

    /** date 之后 n 天，date 与结果都按 format；无法解析时原样返回 */
    public static String getNDayAfter(String date, int n, String format) {
        SimpleDateFormat f = utc(format);
        try {
            Calendar c = weekCalendar();
            c.setTime(f.parse(date));
            c.add(Calendar.DAY_OF_MONTH, n);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** "yyyy-MM-dd" 转成别的格式，如 "MM/dd" */
    public static String getFormatDate(String date, String format) {
        try {
            return utc(format).format(parseDay(date).getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** 日期距 1970-01-01 的天数（与设备的天序号相同） */
    public static int getUnixDate(String date) {
        try {
            return (int) (parseDay(date).getTimeInMillis() / 1000 / DAY);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 按 format 解析日期，返回距 1970-01-01 的天数 */
    public static int getDateInDaysNum(String date, String format) {
        try {
            return (int) (utc(format).parse(date).getTime() / 1000 / DAY);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd" 按手机时区转 Unix 时间（秒），无法解析时为 0 */
    public static long changeStrDateToLongDate2(String date) {
        try {
            return local(DATE).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd" 当天 0 点的设备时间（秒），无法解析时为 0 */
    public static long changeStrDateToLongDate3(String date) {
        try {
            return parseDay(date).getTimeInMillis() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 记录里的时间（秒数字符串）转秒；也接受 "yyyy-MM-dd HH:mm:ss"
     */
    public static long getSeconds(String time) {
        if (time == null) {
            return 0;
        }
        time = time.trim();
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                return utc(DATE_TIME).parse(time).getTime() / 1000;
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    /**
     * 秒数显示为 "HH:mm:ss"。A device time (a year's worth of seconds or more) shows its time
     * of day; a duration shows its hours, which may pass 24.
     */
    public static String getDateInSeconds(long seconds) {
        if (seconds >= 365 * DAY) {
            seconds %= DAY;
        }
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * inHours 为 true 时返回小时数（一位小数，如 "1.5"）；否则按 getDateInSeconds 的规则
     * 显示为 "HH:mm"
     */
    public static String getDateInHours(long seconds, boolean inHours) {
        if (inHours) {
            return String.format(Locale.US, "%.1f", seconds / 3600f);
        }
        String hms = getDateInSeconds(seconds);
        return hms.substring(0, hms.length() - 3);
    }

    /** 时长（秒）显示为 "m:ss"，一小时以上为 "H:mm:ss" */
    public static String getMill2Hour(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 设备未校时的记录：时间早于 2015-01-01（本地数据只从这天起算）
     */
    public static boolean isDeadZoneData(long seconds) {
        return seconds < changeStrDateToLongDate3("2015-01-01");
    }

    /** 月份 "1" 到 "12"，date 以 "yyyy-MM-dd" 开头；无法解析时为空串 */
    public static String getMonth(String date) {
        try {
            return Integer.toString(parseDay(date).get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            return "";
        }
    }

    /** 月份的显示：中文为数字（后接"月"），英文为缩写 */
    public static String getMonthStr(String date) {
        if (MyApplication.getInstance() == null || MyApplication.getInstance().isChinese) {
            return getMonth(date);
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("MMM", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.format(parseDay(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /** 周几：1 为周日 … 7 为周六（Calendar.DAY_OF_WEEK） */
    public static int getWeekByDate(String date, String format) throws ParseException {
        Calendar c = weekCalendar();
        c.setTime(utc(format).parse(date));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** "yyyy-MM-dd HH:mm:ss" 是周几：1 为周日 … 7 为周六；无法解析时为今天 */
    public static int getWeekByDate(String dateTime) {
        return parseDayOrToday(dateTime).get(Calendar.DAY_OF_WEEK);
    }

    /** 周几：1 为周一 … 7 为周日 */
    public static int getWeek(String date) {
        int dayOfWeek = parseDayOrToday(date).get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /** 周几：1 为周一 … 7 为周日，month 为 1 到 12 */
    public static int getWeek(int year, int month, int day) {
        Calendar c = weekCalendar();
        c.clear();
        c.set(year, month - 1, day);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * 该日在一年中的第几周，与 Calendar.getInstance() 的 WEEK_OF_YEAR 同一算法，
     * 以便和当前周比较
     */
    public static int getWeekInYear(int year, String month, String day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, StringUtils.parseStringToIntegerSafe(month) - 1, StringUtils.parseStringToIntegerSafe(day));
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** 该日所在周所属的年份（与 getWeekOfYear 成对使用） */
    public static int getYear(String date) {
        return parseDayOrToday(date).getWeekYear();
    }

    /** 该日所在周是一年中的第几周（周一为一周的开始） */
    public static int getWeekOfYear(String date) {
        return parseDayOrToday(date).get(Calendar.WEEK_OF_YEAR);
    }

    /** 该日所在的周 "yyyy-w" */
    public static String getWeekOfYearFormat(String date) {
        return getYear(date) + "-" + getWeekOfYear(date);
    }

    /** 本周 "yyyy-w" */
    public static String getCurrentWeekOfYear() {
        return getWeekOfYearFormat(getCurrentDay());
    }

    /** 该日是否在本周 */
    public static boolean isCurrentWeek(String date) {
        try {
            parseDay(date);
        } catch (ParseException e) {
            return false;
        }
        return getWeekOfYearFormat(date).equals(getCurrentWeekOfYear());
    }

    /** 两个日期是否在同一周 */
    public static boolean isInSameWeek(String date1, String date2, String format) {
        try {
            SimpleDateFormat f = utc(format);
            String d1 = utc(DATE).format(f.parse(date1));
            String d2 = utc(DATE).format(f.parse(date2));
            return getWeekOfYearFormat(d1).equals(getWeekOfYearFormat(d2));
        } catch (ParseException e) {
            return false;
        }
    }

    /** 本周日（周一为一周的开始）此刻的毫秒时间 */
    public static long sunLongTime() {
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int toSunday = dayOfWeek == Calendar.SUNDAY ? 0 : 8 - dayOfWeek;
        c.add(Calendar.DAY_OF_MONTH, toSunday);
        return c.getTimeInMillis();
    }

    /** 周一所在的日历 */
    private static Calendar monday(Calendar day) {
        Calendar c = (Calendar) day.clone();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c;
    }

    private static String weekRange(Calendar day, SimpleDateFormat out) {
        Calendar start = monday(day);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);
        return out.format(start.getTime()) + "-" + out.format(end.getTime());
    }

    /**
     * 日数据文件名（"yyyy-MM-dd" 开头，如 "2016-05-04main.coollang"）所在的周，
     * 如 "2016年05月02-2016年05月08"
     */
    public static String getWhichWeek(String dayFileName) {
        return weekRange(parseDayOrToday(dayFileName), utc(WEEK_DAY));
    }

    /**
     * date（按 inFormat）所在周的周一到周日，按 outFormat 显示，如 "05/02-05/08"；
     * outFormat 为空时用 "MM.dd"
     */
    public static String getWhichWeek(String date, String inFormat, String outFormat) {
        if (outFormat == null || outFormat.length() == 0) {
            outFormat = "MM.dd";
        }
        Calendar c = weekCalendar();
        try {
            c.setTime(utc(inFormat).parse(date));
        } catch (ParseException e) {
            c = parseDayOrToday(null);
        }
        return weekRange(c, utc(outFormat));
    }

    /** "yyyy-MM-dd" 所在的周，如 "2016年05月02-2016年05月08" */
    public static String getWhichWeekByFormatdate(String date) {
        return getWhichWeek(date);
    }

    /** 周名称 "yyyy年MM月dd-…" 的周一 */
    private static Calendar weekStart(String duration) throws ParseException {
        Calendar c = weekCalendar();
        c.setTime(utc(WEEK_DAY).parse(duration.split("-")[0]));
        return c;
    }

    /** 两个周名称比较：week1 晚于 week2 时为 true */
    public static boolean compareTime(String week1, String week2) {
        try {
            return weekStart(week1).after(weekStart(week2));
        } catch (ParseException e) {
            return StringUtils.judgePostTime(week1.split("-")[0]) > StringUtils.judgePostTime(week2.split("-")[0]);
        }
    }

    /** date1 晚于 date2 时为 true（都按 format） */
    public static boolean compareTime(String date1, String date2, String format) {
        return compareTimeWithFormat(date1, date2, format);
    }

    /** date1 晚于 date2 时为 true（都按 format）；无法解析时为 false */
    public static boolean compareTimeWithFormat(String date1, String date2, String format) {
        try {
            SimpleDateFormat f = utc(format);
            return f.parse(date1).after(f.parse(date2));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 两个按时间排好的周之间缺的周，按周名称列出；相邻的周返回空表
     */
    public static List<String> getTempNum(WeekDataBean first, WeekDataBean second) {
        List<String> weeks = new ArrayList<String>();
        try {
            Calendar c = weekStart(first.duration);
            Calendar end = weekStart(second.duration);
            c.add(Calendar.DAY_OF_MONTH, 7);
            while (c.before(end)) {
                weeks.add(weekRange(c, utc(WEEK_DAY)));
                c.add(Calendar.DAY_OF_MONTH, 7);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weeks;
    }

    /** 训练计划选中的星期（1 为周一 … 7 为周日），按顺序以逗号连接，如 "1,3,5" */
    public static String getWeekStr(HashMap<Integer, Integer> dayMap) {
        StringBuilder sb = new StringBuilder();
        for (Integer day : new TreeMap<Integer, Integer>(dayMap).values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(day);
        }
        return sb.toString();
    }

    /**
     * 由生日（"yyyy-MM-dd" 或以年份开头）算周岁；无法解析时为 30（应用里年龄的默认值）
     */
    public static int getAge(String birthday) {
        if (birthday == null || birthday.trim().length() < 4) {
            return 30;
        }
        Calendar now = Calendar.getInstance();
        int year = StringUtils.parseStringToIntegerSafe(birthday.trim().substring(0, 4));
        if (year <= 0 || year > now.get(Calendar.YEAR)) {
            return 30;
        }
        int age = now.get(Calendar.YEAR) - year;
        try {
            Calendar b = parseDay(birthday.trim());
            int month = now.get(Calendar.MONTH) + 1;
            int bMonth = b.get(Calendar.MONTH) + 1;
            if (month < bMonth || (month == bMonth && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
        } catch (ParseException e) {
            // only the year is known
        }
        return Math.max(age, 0);
    }
}
