/*
 * Lenient string helpers. Number parsing returns 0 instead of throwing, and Gson decoding returns
 * null when it fails. There are also version and date-text helpers, and a merge of pending daily
 * records into an upload. judgePostTime keeps only a string's digits and parses them with
 * parseStringToIntegerSafe; compareVersion applies judgePostTime to each dot-separated segment.
 * checkUnLoaded is the one member that reads shared preferences and files on disk.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.kulangxiaoyu.app.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 字符串解析：安全的数字/JSON 解析、版本比较、时间显示等
 */
public class StringUtils {

    /**
     * 转 int，空串或非数字返回 0；"12.7" 这样的小数取整数部分
     */
    public static int parseStringToIntegerSafe(String str) {
        if (str == null) {
            return 0;
        }
        str = str.trim();
        try {
            // Only plain integers succeed here. "12.7", "1e3" and "-3.9" fall to the double parse,
            // which truncates toward zero, giving 12, 1000 and -3.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                // A double beyond the int range clamps on the cast, so a 13-digit string gives
                // Integer.MAX_VALUE, and "NaN" gives 0.
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 转 long，空串或非数字返回 0
     */
    public static long parseStringToLongSafe(String str) {
        if (str == null) {
            return 0;
        }
        str = str.trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            try {
                // The same fallback as the int version: "9.99" gives 9, and values beyond the long
                // range clamp.
                return (long) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 转 float，空串或非数字返回 0
     */
    public static float parseStringToFloatSafe(String str) {
        if (str == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 按 bean 的类型解析 JSON；解析不了（不是这个类型的 JSON、空串）时返回 null，调用处据此判断
     */
    public static Object parseJSonSafe(String json, Object bean) {
        if (bean == null || json == null) {
            return null;
        }
        try {
            // The target class comes from bean's runtime type, so callers pass an instance of the
            // wanted type and cast the result. Bean's own field values play no part.
            return new Gson().fromJson(json, bean.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取出字符串里的全部数字并转成 int，如 "2016年05月02" → 20160502，"640&" → 640
     */
    public static int judgePostTime(String str) {
        if (str == null) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // A string without digits yields an empty string, which both parses reject, so the result
        // is 0. Too many digits clamp at Integer.MAX_VALUE.
        return parseStringToIntegerSafe(digits.toString());
    }

    /**
     * 比较版本号（以 "." 分段逐段按数字比较，段内只看数字，球拍报的 "V1.0.5" 与 "1.0.5" 相同）：
     * newVersion 比 oldVersion 新时返回 true
     */
    public static boolean compareVersion(String oldVersion, String newVersion) {
        if (oldVersion == null || newVersion == null) {
            return false;
        }
        String[] a = oldVersion.trim().split("\\.");
        String[] b = newVersion.trim().split("\\.");
        // The shorter version is padded with zeros, so "1.0" against "1.0.0" is equal and returns
        // false. "V1.0.5" against "1.0.10" compares 5 with 10 and returns true.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? judgePostTime(a[i]) : 0;
            int y = i < b.length ? judgePostTime(b[i]) : 0;
            if (y != x) {
                return y > x;
            }
        }
        return false;
    }

    /**
     * 固件版本号是否为 "数字.数字.数字" 的正式格式
     */
    public static boolean judgeVersion(String version) {
        // The whole trimmed string must match, so "V1.0.5" and "1.0" fail while "10.2.33" passes.
        return version != null && version.trim().matches("\\d+\\.\\d+\\.\\d+");
    }

    /**
     * 渠道名：清单里 application 的 meta-data "UMENG_CHANNEL"，没有时返回空串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("UMENG_CHANNEL") != null) {
                // The value is read as an Object and converted, so a channel declared as a number
                // comes back as its decimal text.
                return String.valueOf(meta.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 动态的发表时间 "yyyy-MM-dd HH:mm:ss" 转成 "日 月" 显示，日在前（调用处放大第一段）：
     * "isChinese" 得到 "05 8月"，其他得到 "05 Aug"。无法解析时原样返回
     */
    public static String praseStringTo(String time, String language) {
        if (time == null) {
            return "";
        }
        try {
            // Parsing and formatting both use the phone's default time zone, so the day shown is
            // the day written. Text after the seconds field is ignored by the parse.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            if ("isChinese".equals(language)) {
                return new SimpleDateFormat("dd M月", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 按 key 升序排列（日期 "yyyy-MM-dd" 即按时间先后）
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        Map<String, String> sorted = new LinkedHashMap<String, String>();
        if (map == null) {
            return sorted;
        }
        // TreeMap orders keys by string comparison. That order matches date order only because
        // "yyyy-MM-dd" is zero-padded, and the LinkedHashMap keeps that order when callers
        // iterate.
        sorted.putAll(new TreeMap<String, String>(map));
        return sorted;
    }

    /**
     * 英文界面显示签名：全角标点换成半角
     */
    public static String parseSignatureToEn(String signature) {
        if (signature == null) {
            return "";
        }
        // The two strings are matched by index, so each symbol must sit at the same position as
        // its replacement. For example, the enumeration comma 、 maps to ",".
        String from = "，。！？：；“”‘’（）、～";
        String to = ",.!?:;\"\"''(),~";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < signature.length(); i++) {
            char c = signature.charAt(i);
            int k = from.indexOf(c);
            sb.append(k >= 0 ? to.charAt(k) : c);
        }
        return sb.toString().trim();
    }

    /**
     * 课程序号前缀，position 从 0 开始：中文 "第1课 "，英文 "Lesson 1 "
     */
    public static String getWhichCourse(int position) {
        // With no application instance, the Chinese form is used.
        if (MyApplication.getInstance() == null || MyApplication.getInstance().isChinese) {
            return "第" + (position + 1) + "课 ";
        }
        return "Lesson " + (position + 1) + " ";
    }

    /**
     * 把上次上传失败的每日数据（PreferencesUtils.haveNotLoaded 记下的日期）从本地文件读出，
     * 追加到要上传的 JSON 数组里一起上传；记录随后清空。json 须为 JSON 数组
     */
    public static String checkUnLoaded(Context context, String json) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        // A missing key gives the empty default set, so json is returned without being parsed.
        Set<String> dates = settings.getStringSet("SPORTMAINDATA", new HashSet<String>());
        if (dates.isEmpty()) {
            return json;
        }
        JsonArray array;
        try {
            array = new JsonParser().parse(json).getAsJsonArray();
        } catch (Exception e) {
            return json;
        }
        Set<String> present = new HashSet<String>();
        for (JsonElement e : array) {
            if (e.isJsonObject() && e.getAsJsonObject().has("date")) {
                present.add(e.getAsJsonObject().get("date").getAsString());
            }
        }
        for (String date : dates) {
            // A date already in the outgoing array is not added a second time.
            if (present.contains(date)) {
                continue;
            }
            String local = Utils.readFile(MyConstants.maindatalistPath + date + "main.coollang");
            // A missing day file is skipped, and so is one that doesn't parse as a JSON object;
            // neither stops the loop.
            if (local == null) {
                continue;
            }
            try {
                JsonObject day = new JsonParser().parse(local).getAsJsonObject();
                array.add(day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs only on the array path, and it runs after the loop whether or not every date
        // was added.
        PreferencesUtils.clear(context);
        return array.toString();
    }
}
