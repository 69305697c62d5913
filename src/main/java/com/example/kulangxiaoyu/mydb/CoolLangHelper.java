/*
 * Defines the SQLite schema for two tables, Sign (one row per date and user, with an upload flag
 * and a message) and TimeSign (a time sign per user), and creates both the first time the database
 * file is opened.
 */
package com.example.kulangxiaoyu.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.kulangxiaoyu.utils.LogUtil;

public class CoolLangHelper extends SQLiteOpenHelper {

    /**
     * id is assigned by SQLite; isuped holds the 0 or 1 flag written by SignUtils.
     */
    public static final String Create_Table = "create table Sign ("
            + "id integer Primary key autoincrement,"
            + "date text,"
            + "isuped integer,"
            + "userid text,"
            + "message text)";
	
    public static final String Create_time_Table = "create table TimeSign ("
            + "id integer Primary key autoincrement,"
            + "timesign text,"
            + "userid text)";

    public CoolLangHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Create_Table); // 创建Sign表
        db.execSQL(Create_time_Table); // 创建TimeSign表
        LogUtil.LogE("DeviceMac","数据库创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists TimeSign");
        db.execSQL(Create_time_Table);
    }

}
