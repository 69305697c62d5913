/*
 * Builds the app's SQLite schema by reflection. Each model or bean class becomes a table named
 * after its simple class name. Every table gets an autoincrement id, a userid column and one text
 * column per declared non-synthetic field. createTable only appends CREATE statements to a shared
 * list, and onCreate and the upgrade path then execute that list in order. Any version change
 * drops all fifteen tables and rebuilds them empty, so stored rows do not survive an upgrade.
 */
package com.example.kulangxiaoyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.ClassDetailTable;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.DeviceConnectNoteTable;
import com.example.kulangxiaoyu.model.FailUpDateActionAndTrainTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.model.TrainDetailVedio;
import com.example.kulangxiaoyu.model.TrainTable;
import com.example.kulangxiaoyu.model.TrainingDetailTable;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

/**
 * Pending CREATE TABLE statements, filled by createTable and executed by onCreate and myUpGrage.
 * Nothing in this class clears the list, so every statement added stays in it and each later
 * execution loop runs it again.
 */
private List<String> CREATETABLE = new ArrayList<String>();

private Context nContext;

public DataBaseHelper(Context context, String name,
					  SQLiteDatabase.CursorFactory factory, int version) {
	super(context, name, factory, version);
	this.nContext = context;
}

@Override
public void onCreate(SQLiteDatabase db) {
	//此处使用反射机制创建表
	// 1.首先获取你创建的对象中存在多少个属性
	// 2.用循环创建出字符串数组列完整语句，
	// 3.用循环执行每一个语句，生成表
	createTable(MainTable.class);
	createTable(DetialTable.class);
	createTable(BatTableTwo.class);
	createTable(TrainTable.class);
	createTable(UnTrainTable.class);
	createTable(FailUpDateActionAndTrainTable.class);
	createTable(TrainingTable.class);
	createTable(TrainingDetailTable.class);
	createTable(ClassesListData.class);
	createTable(TrainDetailVedio.class);
	createTable(ClassDetailTable.class);
	createTable(DeviceConnectNoteTable.class);
	createTable(CourseTempBean.class);
	createTable(SwingCheckBean.class);
	createTable(CaptureVideoBean.class);
	// Executes the statements in the order the classes were registered above.
	for (int i = 0; i < CREATETABLE.size(); i++) {
		db.execSQL(CREATETABLE.get(i));
	}
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	// Every branch, including default, does the same full drop and rebuild, whatever oldVersion
	// and newVersion are.
	switch (oldVersion) {
		case 1: //clear old database
			myUpGrage(db);
			break;
		case 2: //clear old database
			myUpGrage(db);
			break;
		case 3: //clear old database
			myUpGrage(db);
			break;
		default:
			myUpGrage(db);
	}
}

/**
 * The dropped names must match getSimpleName of the classes passed to createTable, because the
 * CREATE statements have no IF NOT EXISTS and would fail on a table left in place.
 */
private void myUpGrage(SQLiteDatabase db) {
	db.execSQL("drop table if exists MainTable");
	db.execSQL("drop table if exists DetialTable");
	db.execSQL("drop table if exists BatTableTwo");
	db.execSQL("drop table if exists TrainTable");
	db.execSQL("drop table if exists UnTrainTable");
	db.execSQL("drop table if exists FailUpDateActionAndTrainTable");
	db.execSQL("drop table if exists TrainingTable");
	db.execSQL("drop table if exists TrainingDetailTable");
	db.execSQL("drop table if exists ClassesListData");
	db.execSQL("drop table if exists TrainDetailVedio");
	db.execSQL("drop table if exists ClassDetailTable");
	db.execSQL("drop table if exists DeviceConnectNoteTable");
	db.execSQL("drop table if exists CourseTempBean");
	db.execSQL("drop table if exists SwingCheckBean");
	db.execSQL("drop table if exists CaptureVideoBean");

	createTable(MainTable.class);
	createTable(DetialTable.class);
	createTable(BatTableTwo.class);
	createTable(TrainTable.class);
	createTable(UnTrainTable.class);
	createTable(FailUpDateActionAndTrainTable.class);
	createTable(TrainingTable.class);
	createTable(TrainingDetailTable.class);
	createTable(ClassesListData.class);
	createTable(TrainDetailVedio.class);
	createTable(ClassDetailTable.class);
	createTable(DeviceConnectNoteTable.class);
	createTable(CourseTempBean.class);
	createTable(SwingCheckBean.class);
	createTable(CaptureVideoBean.class);
	for (int j = 0; j < CREATETABLE.size(); j++) {
		db.execSQL(CREATETABLE.get(j));
	}
}

/**
 * Column types come only from field names, never from Java types: a class X with fields name and
 * score gives "CREATE TABLE X( id integer primary key autoincrement,userid text,name text,score
 * text)". getDeclaredFields also returns static fields, which become columns too, but it does not
 * return inherited fields.
 */
public void createTable(Class<? extends Object> class1) {
	Field[] f = class1.getDeclaredFields();
	String leiming = class1.getSimpleName();

	String sql = "CREATE TABLE "
			+ leiming
			+ "( id integer primary key autoincrement,userid text";

	LogUtil.LogE("插入",class1.getSimpleName()+"===");

	for (int i = 0; i < f.length; i++) {
		// 防止添加冗余属性进数据库
		if (f[i].isSynthetic()) {
			continue;
		}
		sql += "," + f[i].getName() + " text";
	}
	sql += ")";
	CREATETABLE.add(sql);

}
}
