/*
 * Wraps a single SharedPreferences file, named by PREFERENCE_NAME and opened in multi-process
 * mode, behind typed put/get pairs. The put methods commit synchronously and return the commit
 * result. On top of these it keeps device state: the last seen device MAC, used to detect a
 * switch; a set of MACs marked as loaded; and a bound MAC, where the empty string means unbound.
 * It also keeps a set of sport dates merged from a JSON array. Every method opens the file again
 * through the Context, so the class caches no values itself, and set-valued keys are copied,
 * edited and written back whole.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kulangxiaoyu.beans.SportMainBeans;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 关于配置信息的管理
 */
public class PreferencesUtils {

    /**
     * Not final, and every accessor reads it at call time, so reassigning it sends all later reads
     * and writes to a different preferences file.
     */
    public static String PREFERENCE_NAME = "kulangxiaoyu";

    /**
     * Every accessor opens the file with it, so all calls share one mode.
     */
    private static final int MODE_MULTI_PROCESS = Context.MODE_MULTI_PROCESS;

    /**
     * Key names for callers of the typed accessors; the device and sport methods below use their
     * own literal keys instead.
     */
    public final static String INTRODUCE_MAIN = "introduce_main";

    public final static String INTRODUCE_TRAIN = "introduce_train";

    public final static String VERSION = "save_version";

    public final static String CHANGE_DEVICE_TIME = "changedevicetime";

    public final static String LAST_UPLOAD_TIME = "LastUploadTime";

    /**
     * 存储String
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning and reports success, and that boolean is passed
        // straight back; the other put methods follow the same pattern.
        return editor.commit();
    }

    /**
     * 获得String,不存在则返回null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * 获得String,不存在则返回defaultValue
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        return settings.getString(key, defaultValue);
    }

    /**
     * 存储int
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获得int,不存在则返回-1
     */
    public static int getInt(Context context, String key) {
        // Because -1 is the fallback, a stored -1 cannot be told apart from a missing key through
        // this overload; the same holds for the long and float versions.
        return getInt(context, key, -1);
    }

    /**
     * 获得int,不存在则返回defaultValue
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        return settings.getInt(key, defaultValue);
    }

    /**
     * 存储long
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获得long,不存在则返回-1
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    /**
     * 获得long,不存在则返回defaultValue
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        return settings.getLong(key, defaultValue);
    }

    /**
     * 存储float
     */
    public static boolean putFloat(Context context, String key, float value) {
        // Every float write is logged with its value, and every float read logs the default it was
        // given.
        LogUtil.LogI("putFloat", "value=" + value);
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 获得float,不存在则返回-1
     */
    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1.0f);
    }

    /**
     * 获得float,不存在则返回defaultValue
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        LogUtil.LogI("getFloat", "defaultValue=" + defaultValue);
        return settings.getFloat(key, defaultValue);
    }

    /**
     * 存储boolean
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获得boolean,不存在则返回false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 获得boolean,不存在则返回defaultValue
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Tracks the last seen device under MYDEVICEMAC. If nothing is stored yet, it saves the
     * address and returns defaultValue. If the address matches ignoring case, it returns false and
     * writes nothing. Otherwise it overwrites the stored MAC and returns true, so a repeat call
     * with that new address then gives false. For example, stored "AA:BB" and address "aa:bb"
     * gives false. The address must be non-null once a MAC is stored, because equalsIgnoreCase is
     * called on it.
     */
    public static boolean deviceIsChange(Context context, String address, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        String storedMac = settings.getString("MYDEVICEMAC", null);
        if (storedMac == null) {
            putString(context, "MYDEVICEMAC", address);
            return defaultValue;
        } else {
            if (address.equalsIgnoreCase(storedMac)) {
                return false;
            } else {
                putString(context, "MYDEVICEMAC", address);
                return true;
            }
        }
    }


    /**
     * The membership test is exact and case-sensitive, unlike deviceIsChange; a missing set reads
     * as empty, so an address never passed to haveLoaded gives false.
     */
    public static boolean isHaveLoaded(Context context, String address, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        Set<String> deviceMACSet = settings.getStringSet("MYDEVICEMACSET", new HashSet<String>());
        if (deviceMACSet.contains(address)) {
            return true;
        }
        return false;
    }

    public static void haveLoaded(Context context, String address, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        // copy the stored set, the instance returned by getStringSet must not be modified
        Set<String> deviceMACSet = new HashSet<String>(settings.getStringSet("MYDEVICEMACSET", new HashSet<String>()));
        if (!deviceMACSet.contains(address)) {
            deviceMACSet.add(address);
        }
        // The whole set is written back even when the address was already in it; the commit result
        // is not returned.
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("MYDEVICEMACSET", deviceMACSet);
        editor.commit();
    }
    
    /**
     * BINDDEVICEMAC holds the empty string when nothing is bound, which is what unBindDevice
     * writes and what an absent key reads as, so any non-empty value counts as bound.
     */
    public static boolean hasBindedDevice(Context context,boolean defaultBool){
    	SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
    	String deviceMAC = settings.getString("BINDDEVICEMAC", "");
    	if(!"".equalsIgnoreCase(deviceMAC)){
    		return true;
    	}
    	return false;
    }

    /**
     * A null address gives false; otherwise it is an exact, case-sensitive match against the
     * stored MAC. Since an absent key reads as "", an empty address returns true when nothing is
     * bound.
     */
    public static boolean isBindedDevice(Context context, String address, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        String storedMac = settings.getString("BINDDEVICEMAC", "");
        if (address == null) {
            return false;
        } else {
            if (address.contentEquals(storedMac)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Overwrites any earlier binding with no check and returns the commit result.
     */
    public static boolean bindDevice(Context context, String address, boolean defaultValue) {
    	return putString(context, "BINDDEVICEMAC", address);
    }
    
    /**
     * Clears whatever MAC is bound by writing the empty string. When nothing is bound, it returns
     * true without writing.
     */
    public static boolean unBindDevice(Context context, String address, boolean defaultValue){
    	SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
    	String storedMac = settings.getString("BINDDEVICEMAC", "");
    	if(!storedMac.equalsIgnoreCase("")){
    		 return putString(context, "BINDDEVICEMAC", "");
    	}else{
    		return true;
    	}
    }

    public static void haveNotLoaded(Context context, String json) {
        Gson gson = new Gson();
        SportMainBeans dataBeans = new SportMainBeans();
        // The JSON text is expected to be an array and is wrapped so that it becomes the errDesc
        // field, e.g. [{"date":"d1"}] becomes {"errDesc":[{"date":"d1"}]}. If the text parses to a
        // null errDesc, the size() call below throws.
        String newJson = "{\"errDesc\":" + json + "}";
        dataBeans = gson.fromJson(newJson, SportMainBeans.class);
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        // Existing dates are copied into a new set and merged with each entry's date, so
        // duplicates across calls collapse and nothing is ever removed here.
        Set<String> dateSet = new HashSet<String>(settings.getStringSet("SPORTMAINDATA", new HashSet<String>()));
        int sportMainDataSize = dataBeans.errDesc.size();
        for (int i = 0; i < sportMainDataSize; i++) {
            LogUtils.w(dataBeans.errDesc.get(i).date + "");
            if (!dateSet.contains(dataBeans.errDesc.get(i).date)) {
                dateSet.add(dataBeans.errDesc.get(i).date);
            }

        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("SPORTMAINDATA", dateSet);
        editor.commit();
    }

    /**
     * Empties SPORTMAINDATA by writing an empty set; other keys are left untouched.
     */
    public static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, MODE_MULTI_PROCESS);
        Set<String> dateSet = new HashSet<String>(settings.getStringSet("SPORTMAINDATA", new HashSet<String>()));
        if (!dateSet.isEmpty()) {
            dateSet.clear();
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("SPORTMAINDATA", dateSet);
        editor.commit();
    }
}
