/*
 * Gives read and write helpers over the daily totals, exercise plan, real-time data and level
 * tables, using one static writable database handle that the constructor assigns. A DbFactory must
 * be constructed before any static method is called, and each new instance replaces the shared
 * handle. Static methods lock on the class and instance methods lock on the object, so the two
 * kinds do not share a lock. Deletes first query whether matching rows exist, and the exercise
 * plan is replaced by deleting the user's rows before inserting new ones.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.kulangxiaoyu.utils.LogUtils;

/**
 * 数据库操作
 * 
 */
public class DbFactory extends DbHelper {

	/**
	 * Shared by every instance and by all static methods; it is null until the first constructor
	 * call.
	 */
	private static SQLiteDatabase database;
	private static final String TAG = DbFactory.class.getSimpleName();
	/**
	 * exercise_plan_tb数据库表
	 */
	private static final String EXERCISE_PLAN_TABLE = "exercise_plan_tb";
	/**
	 * daily_total_info_tb数据库表
	 */
	private static final String DAILY_TOTAL_INFO_TABLE = "daily_total_info_tb";

	/**
	 * level_info_tb数据库表
	 */
	private static final String LEVEL_INFO_TABLE = "level_info_tb";

	public DbFactory(Context context) {
		super(context);
		database = getWritableDatabase();
	}

	/**
	 * 训练计划信息表
	 * 
	 * @param user_id
	 *            (用户ID)
	 * @param batting_times
	 *            (次数)
	 * @param carLine
	 * @param exercise_time_length
	 * @param max_speed
	 */
	public synchronized static long insertExercisePlan(String user_id,
			Integer batting_times, Integer carLine,
			String exercise_time_length, Integer max_speed) {
		LogUtils.i(TAG,
				"insertExercisePlan user_id:" + user_id + " batting_times:"
						+ batting_times + " carline:" + carLine
						+ "exercise_time_length:" + exercise_time_length
						+ " max_speed:" + max_speed);
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("batting_times", batting_times);
		values.put("carline", carLine);
		values.put("exercise_time_length", exercise_time_length);
		values.put("max_speed", max_speed);
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return database.insert(EXERCISE_PLAN_TABLE, null, values);
	}

	/**
	 * 插入当日总计信息
	 * 
	 * @param user_id
	 *            (用户ID)
	 * @param exercise_date
	 * @param carlineTotal
	 * @param quantity_total
	 * @param sport_duration
	 */
	public synchronized long insertDailyTotal07Info(String user_id,
			int exercise_date, int carlineTotal, int quantity_total,
			int sport_duration) {
		// The values are ints, so they go into the row as numbers and are then stored according to
		// each column's type.
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("exercise_date", exercise_date);
		values.put("carline_total", carlineTotal);
		values.put("quantity_total", quantity_total);
		values.put("sport_duration", sport_duration);
		return database.insert(DAILY_TOTAL_INFO_TABLE, null, values);
	}

	/**
	 * 更新当天数据信息
	 * 
	 * @param user_id
	 *            (用户ID)
	 * @param cutTime
	 * @param highfarTime
	 * @param driveTime
	 * @param pickTime
	 * @param parryTime
	 * @param emptyTime
	 * @param smashTime
	 * @param maxSpeed
	 */
	public synchronized long insertDailyTotal08Info(String user_id,
			int cutTime, int highfarTime, int driveTime, int pickTime,
			int parryTime, int emptyTime, int smashTime, int maxSpeed) {
		ContentValues values = new ContentValues();
		values.put("pick_time", pickTime);
		values.put("parry_time", parryTime);
		values.put("empty_time", emptyTime);
		values.put("smash_time", smashTime);
		values.put("cut_time", cutTime);
		values.put("highfar_time", highfarTime);
		values.put("drive_time", driveTime);
		values.put("max_speed", maxSpeed);
		// Matches only this user's most recently inserted row (the current day's). Returns the
		// number of rows changed.
		return database.update(DAILY_TOTAL_INFO_TABLE, values,
				"user_id=? and id=(select max(id) from " + DAILY_TOTAL_INFO_TABLE
						+ " where user_id=?)", new String[] { user_id, user_id });
	}

	/**
	 * 
	 * @param user_id
	 * @param exerciseDate
	 * @return
	 */
	public synchronized static Cursor selectDailyTotalInfo(String user_id,
			String exerciseDate) {
		LogUtils.d(TAG, "selectDailyTotalInfo user_id=" + user_id
				+ " exerciseDate=" + exerciseDate);
		// exerciseDate is matched as a prefix, so a shorter string selects every row whose
		// exercise_date starts with it; rows come back in id order.
		return database.query(DAILY_TOTAL_INFO_TABLE, null,
				"user_id = ? and exercise_date like ?",
				new String[] { user_id, exerciseDate + "%" }, null, null,
				"id asc");
	}

	/**
	 * 查询所有当日训练信息
	 * 
	 * @param user_id
	 * @return
	 */
	public synchronized static Cursor selectAllDailyTotalInfo(String user_id) {
		return database.query(DAILY_TOTAL_INFO_TABLE, null, "user_id = ?",
				new String[] { user_id }, null, null, "id asc");
	}

	/**
	 * 查询训练计划
	 * 
	 * @param user_id
	 * @return Cursor
	 */
	public synchronized static Cursor selectExercisePlan(String user_id) {
		return database.query(EXERCISE_PLAN_TABLE, null, "user_id = ?",
				new String[] { user_id }, null, null, "id asc");
	}

	/**
	 * 获取某天节数的个数（去重）
	 * 
	 * @param userId
	 * @param exerciseTime
	 * @return
	 */
	public synchronized static int selectRealTimeDataGroupNumByDay(
			String userId, String exerciseTime) {
		// Only the first ten characters of exerciseTime are used, and they may match anywhere in
		// start_time; a string shorter than ten characters makes substring throw. The result
		// counts distinct end_time values, so rows that share an end time count once.
		Cursor cursor = database
				.rawQuery(
						"select distinct end_time from real_time_data_tb where user_id = ? and start_time like ?",
						new String[] { userId,
								"%" + exerciseTime.substring(0, 10) + "%" });
		int result = cursor.getCount();
		cursor.close();
		return result;
	}

	/**
	 * 获取某天某姿态节数的个数
	 * 
	 * @param userId
	 * @param ziTai
	 * @param exerciseTime
	 * @return
	 */
	public synchronized static int selectRealTimeDataGroupNumByZiTaiDate(
			String userId, int ziTai, String exerciseTime) {
		// Works like the per-day count but is also limited to one zi_tai value, which is passed as
		// text.
		Cursor cursor = database
				.rawQuery(
						"select distinct end_time from real_time_data_tb where user_id = ? and zi_tai=? and start_time like ?",
						new String[] { userId, String.valueOf(ziTai),
								"%" + exerciseTime.substring(0, 10) + "%" });
		int result = cursor.getCount();
		cursor.close();
		return result;
	}

	/********************************* 更新操作 ************************************/
	/**
	 * 先删除训练计划，再插入训练计划
	 * 
	 * @param user_id
	 * @param batting_times
	 * @param carLine
	 * @param exercise_time_length
	 * @param max_speed
	 * @return
	 */
	public synchronized static long updateExercisePlan(String user_id,
			Integer batting_times, Integer carLine,
			String exercise_time_length, Integer max_speed) {
		// Any earlier plan rows for the user are removed first, so the user is left with only the
		// newly inserted row, whose id (or -1) is returned.
		deleteExercisePlan(user_id);
		long result = insertExercisePlan(user_id, batting_times,
				carLine, exercise_time_length, max_speed);
		LogUtils.d(TAG, "updateExercisePlan result: " + result);
		return result;
	}

	/********************************* 删除操作
	 * ************************************/
	/**
	 * 删除训练计划
	 * 
	 * @param user_id
	 * @return 删除的个数
	 */
	public synchronized static int deleteExercisePlan(String user_id) {
		Cursor cursor = database.query(EXERCISE_PLAN_TABLE, null,
				"user_id = ?", new String[] { user_id }, null, null, null);
		// The query only decides whether to delete. When rows match, the delete's own count of
		// removed rows is returned; otherwise 0 is returned and no delete runs.
		if (cursor.getCount() > 0) {
			cursor.close();
			return database.delete(EXERCISE_PLAN_TABLE, "user_id = ?",
					new String[] { user_id });
		}
		cursor.close();
		return 0;
	}

	/**
	 * 删除某天训练信息
	 * 
	 * @param user_id
	 * @param exerciseTime
	 * @return
	 */
	public synchronized static int deleteDailyTotalInfoByDay(String user_id,
			String exerciseTime) {
		LogUtils.d(TAG, "deleteDailyTotalInfoByDay user_id=" + user_id
				+ " exerciseTime=" + exerciseTime);
		// The same ten-character substring of exerciseTime is used for the check and for the
		// delete, so both see the same rows.
		Cursor cursor = database.query(DAILY_TOTAL_INFO_TABLE, null,
				"user_id = ? and exercise_date like ?", new String[] { user_id,
						"%" + exerciseTime.substring(0, 10) + "%" }, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return database.delete(DAILY_TOTAL_INFO_TABLE,
					"user_id = ? and exercise_date like ?", new String[] {
							user_id,
							"%" + exerciseTime.substring(0, 10) + "%" });
		}
		cursor.close();
		return 0;
	}

	/**
	 * 删除LevelInfo表
	 * 
	 * @return
	 */
	public synchronized static int deleteLevelInfo() {
		// A null where clause removes every row in the table and returns how many were removed.
		return database.delete(LEVEL_INFO_TABLE, null, null);
	}

}
