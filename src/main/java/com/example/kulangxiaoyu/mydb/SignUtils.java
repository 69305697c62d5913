/*
 * Keeps per-user records in the Sign and TimeSign tables through one shared writable database,
 * matching rows on Utils.uid as read at call time (setSignto0 takes its uid as an argument
 * instead). Sign rows carry an upload flag, isuped: save2sign and updata2sign set it to 0,
 * selectNosign joins the data files of the 0 rows into a bracketed list, and setSignto1 sets the
 * user's rows to 1.
 */
package com.example.kulangxiaoyu.mydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignUtils {
	
	/**
	 * Opened when the class loads, so MyApplication.dbHelper must be set before any SignUtils
	 * method runs; every method shares this handle and none closes it.
	 */
	static SQLiteDatabase db = MyApplication.dbHelper.getWritableDatabase();
	/**
	 * 查询当前用户是否有时间戳
	 * @return
	 */
	public static boolean selectTimesign(){
		Cursor cursor = db.rawQuery("select * from TimeSign where  userid = ?",
				new String[] { Utils.uid });
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		if (exists) {
		  	return true;
		    	} else {
		    	return false;
		   	}
	}
	
	
	
	/**
	 * 查询是否有时间戳，如果有就取出来
	 * @return
	 */
	public static String checkTimesign(){
		Cursor cursor = db.rawQuery("select * from TimeSign where  userid = ?",
				new String[] { Utils.uid });
		String timer = null;
		// With several rows for the uid, the last one read wins; with none, the result is null.
		if (cursor.getCount()>0 && cursor.moveToFirst()) {
			do {
				 timer = cursor.getString(
						cursor.getColumnIndex("timesign"));
				LogUtil.LogE("DeviceMac", "获取到的时间戳：" + timer);
			} while (cursor.moveToNext());

		}
		cursor.close();
		return timer;
	}
	
	
	
	
	/**
	 * 保存时间戳
	 * @param timesign
	 */
	public static void savetime( String timesign){
		ContentValues values = new ContentValues();
    	values.put("timesign", timesign);
    	values.put("userid", Utils.uid);
    	// Inserts unconditionally, so calling it twice for one uid leaves two rows.
    	db.insert("TimeSign", null, values);
		
	}
	
	/**
	 * 根据uid 更新时间戳
	 * @param timesign
	 */
	public static void updatatime(String timesign){
		ContentValues values = new ContentValues();
    	values.put("timesign", timesign);
    	values.put("userid", Utils.uid);
    	// Changes nothing when the uid has no TimeSign row yet.
    	db.update("TimeSign", values, "userid = ?", new String[] { Utils.uid });
	}
	
	
	/**
	 * 查询当前日期是否有数据
	 * @param date yyyymmdd的方式
	 * @return
	 */
	public static boolean selectsign(String date){
		// date must use the same text form that save2sign stored.
		Cursor cursor = db.rawQuery("select * from Sign where date = ? And userid = ? ",
				new String[] { date, Utils.uid });
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		if (exists) {
		   	return true;
		    	} else {
		    	return false;
		  	}
	}
	
	/**
	 * 查询传入日期的状态是不是相同
	 * @param date
	 * @param message
	 * @return
	 */
	public static boolean selectAllChange(String date, String message){
		// A changed message for a known date gives false, since date, uid and message must all
		// match.
		Cursor cursor = db.rawQuery("select * from Sign where date = ? And userid = ? and message = ?",
				new String[] { date, Utils.uid, message });
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		if (exists) {
		   	return true;
		    	} else {
		    	return false;
		  	}
	}
	
	/**
	 * 查询状态为0的数据(读取对应文件，包在[]中返回)
	 * @return
	 */
	public static String selectNosign(){
		new Gson();
		// isuped is bound as the string "0"; SQLite applies the column's integer affinity to the
		// parameter, so it matches the integer 0 stored by save2sign.
		Cursor cursor = db.rawQuery("select * from Sign where isuped = ? And userid = ?",
				new String[] { "0", Utils.uid });
		List<String> dates = new ArrayList<String>();
	   	if (cursor.moveToFirst()) {
			//循环查询
			do {
				dates.add(cursor.getString(cursor.getColumnIndex("date")));
				LogUtil.LogE("DeviceMac", "状态为0 的数据有：" + cursor.getString(
						cursor.getColumnIndex("date")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		String jsons = "";
		
		// Dates whose data file is missing are skipped, and commas go only between pieces, so
		// files with contents A and B for dates d1 and d2 give "[A,B]", and a single file gives
		// "[A]".
		for (int i = 0; i < dates.size(); i++) {
			if(fileIsExists(dates.get(i))){
				jsons += (jsons.isEmpty() ? "" : ",") + FileUtils.readFile(MyConstants.maindatalistPath + dates.get(i) + "main.coollang");
			}
		}
		// With no unsent rows or no files, the result is the empty string, not "[]".
		if (!jsons.isEmpty()) {
			jsons = "[" + jsons + "]";
		}
		return jsons;
	}
	
	 /**
     * 判断文件是否存在
     * @param date
     * @return
     */
    private static boolean fileIsExists(String date) {
        try {
            File f = new File(MyConstants.maindatalistPath + date + "main.coollang");
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
	
	/**
	 * 把日期的状态保存到数据库
	 * @param date
	 * @param message
	 */
	public static void save2sign(String date, String message){
		ContentValues values = new ContentValues();
    	values.put("date", date);
    	// No duplicate check is made here; selectsign tells whether updata2sign applies instead.
    	values.put("isuped", 0);
    	values.put("userid", Utils.uid);
    	values.put("message", message);
    	db.insert("Sign", null, values);
    	LogUtil.LogE("DeviceMac", date + ",的状态被保存；");
	}
	
	
	
	/**
	 * 根据日期修改已经存在的数据库
	 * @param date
	 * @param message
	 */
	public static void updata2sign(String date, String message){
		ContentValues values = new ContentValues();
    	// Any new message sends the date back to not uploaded, so selectNosign returns it again;
    	// date is the match key and is left out of values.
    	values.put("isuped", 0);
    	values.put("userid", Utils.uid);
    	values.put("message", message);
    	db.update("Sign", values, "userid = ? and date = ?", new String[] {Utils.uid, date});
    	LogUtil.LogE("DeviceMac", date + ",的状态被修改；");
	}

	/**
	 * 把当前用户的所有数据更改为已上传(1)
	 */
	public static void setSignto1(){
		ContentValues values = new ContentValues();
    	values.put("isuped", 1);
    	// Marks every row of the current uid, not only those that selectNosign returned.
    	db.update("Sign", values, "userid = ?", new String[] {Utils.uid});
	}
	
	/**
	 * 把指定日期和用户的数据更改为未上传(0)
	 */
	public static void setSignto0(String date, String uid){
		ContentValues values = new ContentValues();
    	values.put("isuped", 0);
    	db.update("Sign", values, "date = ? and userid = ?", new String[] {date, uid});
	}
}
