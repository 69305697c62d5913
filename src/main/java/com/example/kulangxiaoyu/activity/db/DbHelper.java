/*
 * Creates the COOLMOVE_DB database at schema version 1 with three tables, one each for daily
 * training totals, alarms and exercise plans, and seeds the alarms table with one row. Both
 * constructors open the same name and version, and the second ignores its arguments. On upgrade
 * only the alarms table is dropped.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.kulangxiaoyu.utils.LogUtils;

/**
 * 数据库创建，定义数据类型<br>
 */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "COOLMOVE_DB";
	/**
	 * 数据库建表语句--日训练记录
	 */
	private static final String DAILY_TOTAL_INFO_TABLE_SQL = "create table daily_total_info_tb(id integer primary key autoincrement,"
			+ "user_id TEXT,"
			+ "sport_date TEXT,"
			+ "carline_total TEXT,"
			+ "quantity_total TEXT,"
			+ "sport_duration TEXT,"
			+ "max_speed TEXT,"
			+ "pick_time TEXT,"
			+ "parry_time TEXT,"
			+ "empty_time TEXT,"
			+ "drive_time TEXT,"
			+ "cut_time TEXT,"
			+ "highfar_time TEXT,"
			+ "smash_time TEXT);";
	/**
	 * DB的版本号
	 */
	private static final int DB_VERSION = 1;
	private static final String TAG = DbHelper.class.getSimpleName();

	private static final String ALARMS_TABLE_SQL = "CREATE TABLE alarms (" +
			"_id INTEGER PRIMARY KEY," + "hour INTEGER," + "minutes INTEGER,"
			+ "daysofweek INTEGER," + "alarmtime INTEGER,"
			+ "enabled INTEGER," + "vibrate INTEGER," + "message TEXT,"
			+ "alert TEXT);";
	// 训练计划数据库
	private static final String EXERCISE_PLAN_TABLE_SQL = "CREATE TABLE exercise_plan_tb (id INTEGER PRIMARY KEY autoincrement,"
			+ "user_id TEXT," + "batting_times INTEGER," + "carline INTEGER,"
			+ "exercise_time_length TEXT," + "max_speed INTEGER);";

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 名称、工厂和版本参数被忽略，始终使用固定的数据库名称和版本
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 创建表
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every daily column except id is declared TEXT, so numbers stored here get TEXT affinity
		// and are kept as text.
		db.execSQL(DAILY_TOTAL_INFO_TABLE_SQL);
		db.execSQL(ALARMS_TABLE_SQL);
		db.execSQL(EXERCISE_PLAN_TABLE_SQL);
		// The seeded alarm has hour 8, minutes 30, daysofweek 31, alarmtime 0, enabled 0 and
		// vibrate 1, with an empty message and alert.
		db.execSQL("INSERT INTO alarms ("
				+ "hour, minutes, daysofweek, alarmtime, enabled, vibrate, "
				+ "message, alert) VALUES (" + "8, 30, 31, 0, 0, 1, '', '');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.i(TAG, "onUpgrade db , table");
		// The other tables are kept, and nothing is created again here.
		db.execSQL("DROP TABLE IF EXISTS alarms");
	}
}
