/*
 * Builds the city database (file city.db, schema version 3) by running an SQL script from the
 * app's assets, both on first creation and on every version upgrade. The script is read line by
 * line into a buffer, and a line whose trimmed text ends in a semicolon closes the statement,
 * which is then executed with all of its semicolons removed.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 从 assets 中的 SQL 脚本创建城市数据库
 */
public class CityHelper extends SQLiteOpenHelper {
	private Context mContext;
	
	public CityHelper(Context context) {
		super(context, "city.db", null, 3);
		mContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		executeAssetsSQL(db, "countrycityprovince.sql");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		executeAssetsSQL(db, "countrycityprovince.sql");
	}
	
	/**
	 * 逐行读取脚本，以分号结尾的行结束一条语句并执行
	 */
	private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(mContext.getAssets()
					.open(schemaName)));
			String line;
			String buffer = "";
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so "insert into t" followed by " values
				// (1);" runs as "insert into t values (1)"; a statement split across lines needs
				// its own spacing, and text after the last semicolon is never executed.
				buffer += line;
				if (line.trim().endsWith(";")) {
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
			// Read errors are only logged, so statements already executed stay in the database and
			// onCreate returns normally.
			Log.e("db-error", e.toString());
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}
}
