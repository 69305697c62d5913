/*
 * Maps Java objects to SQLite rows by reflection, using one writable database shared by every
 * method. The table name is the class's simple name, and the column names are its declared field
 * names. Every read, update and delete is limited to the current user by binding UserId to a
 * userid column, and inserts add that column themselves. Writes copy each non-null field's
 * toString() text into ContentValues, and most "updata"/"update" methods first run a matching
 * isExists... query to choose between update and insert. Reads create an instance with the
 * no-argument constructor and copy each column's string into the field of the same name.
 */
package com.example.kulangxiaoyu.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;

import io.vov.vitamio.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataBaseUtils {
	/**
	 * Only getName adds to this list, and nothing clears it, so it keeps growing across calls. The
	 * local lists named classList in the select methods are separate lists that hide this field.
	 */
	private static List<String> classList = new ArrayList<String>();
	/**
	 * Opened when the class is first initialized, through the application's helper.
	 * MyApplication.getInstance() must therefore be ready before anything in this class is
	 * touched. Every method reads and writes through this single handle.
	 */
	public static SQLiteDatabase db = MyApplication.getInstance().nHelper.getWritableDatabase();
	/**
	 * Shared buffer used by updateTrain, updataTrain, updataTrainDetail, updataTrainDetailClass,
	 * updataTrainDetailVedio and updataDeviceAddress. Each of them clears it first, so columns
	 * from an earlier call are not written again. The other write methods use their own local
	 * ContentValues.
	 */
	static ContentValues values = new ContentValues();
	/**
	 * Holds the value Utils.token had when this class was initialized. A later change to
	 * Utils.token is not seen here unless this public field is reassigned. Every query, update and
	 * delete in the class binds this value to the userid column.
	 */
	public static String UserId = Utils.token;

	/**
	 * Description 判断date是否存在
	 */
	public static boolean isExistsDate(Class<? extends Object> clazz, String date) {
		// Runs a select on the table named after clazz and returns true when any of this user's
		// rows has the given date. For example, a class whose simple name is Day reads table Day.
		// The cursor is closed on both return paths.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and date = ?", new String[] { UserId, date });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断D是否存在
	 */
	public static boolean isExistsD(Class<? extends Object> clazz, String D) {
		// Same existence test, against a column literally named D.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and D = ?", new String[] { UserId, D });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断HistoryID是否存在
	 */
	public static boolean isExistsHistoryID(Class<? extends Object> clazz, String historyID) {
		// updateTrain uses this HistoryID check to decide between update and insert.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and HistoryID = ?", new String[] { UserId, historyID });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断这个类型的训练是否存在
	 */
	public static boolean isExistsThisTrain(Class<? extends Object> clazz, String TypeID, String ClassID, String PlanID) {
		// A row counts only when TypeID, ClassID and PlanID all match together with userid.
		// deleteTrain removes rows by the same four-column condition.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and  TypeID = ? and ClassID=? and PlanID=? ", new String[] { UserId, TypeID, ClassID, PlanID });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断Type是否存在
	 */
	public static boolean isExistsType(Class<? extends Object> clazz, String type) {
		// Matches the Type column. Only a row count above zero matters, not which row matched.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and Type = ?", new String[] { UserId, type });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断TrainType是否存在
	 */
	public static boolean isExistsTrainType(Class<? extends Object> clazz, String number) {
		// The number argument is compared with the TrainType column. updateUnTrain uses this check
		// to decide between update and insert.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainType = ?", new String[] { UserId, number });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断DetialTable中是否存在该Time和NumIndex的数据
	 */
	public static boolean isExistsDetialDate(String time, String num) {
		// The table is fixed to DetialTable's simple name, so no class argument is needed. A row
		// counts only when both Time and NumIndex match.
		String classStr = DetialTable.class.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and Time = ? and NumIndex = ?", new String[] { UserId, time, num });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断date，num是否存在
	 */
	public static boolean isExistsDate(Class<? extends Object> clazz, String date, String num) {
		// Overload of isExistsDate that also requires the NumIndex column to equal num.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and date = ? and NumIndex = ?", new String[] { UserId, date, num });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 更新数据
	 */
	public static void updata(Object mobject, String date) {
		// Upsert keyed on the date argument. Each declared field that holds a non-null value
		// becomes a column whose value is its toString() text. Null fields are left out, so an
		// update keeps those columns' stored values, and an insert does not set them.
		ContentValues values = new ContentValues();
		// getNameTwo lists only the fields declared by the object's own class. Fields inherited
		// from a superclass are never written.
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			// Needed so that private fields can be read by field.get.
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Rows are found by the date argument, while the object's own date field, if it has one,
		// is what gets written. The two are expected to match. The update changes every row of
		// this user with that date.
		if (isExistsDate(mobject.getClass(), date)) {
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and date = ?", new String[] { UserId, date });
		} else {
			// The update's where clause already limits it to this user, so userid is only added on
			// the insert path.
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 更新数据
	 */
	public static void updateTrain(Object mobject, String HistoryID) {
		// values is the shared static buffer. Without this clear, columns left from the previous
		// object written through it would be saved into this row as well.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Keyed on the HistoryID argument. An update rewrites every row of this user with that
		// HistoryID.
		if (isExistsHistoryID(mobject.getClass(), HistoryID)) {
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and HistoryID = ?", new String[] { UserId, HistoryID });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 更新数据
	 */
	public static void updateUnTrain(Object mobject, String TrainType) {
		// Same upsert pattern with a local buffer, keyed on TrainType. Each field name is logged
		// before the field is read.
		ContentValues values = new ContentValues();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			LogUtil.LogE("插入===", nameList.get(j));
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (isExistsTrainType(mobject.getClass(), TrainType)) {
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and TrainType = ?", new String[] { UserId, TrainType });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 查询某个数据
	 */
	public static Object select(Class<? extends Object> clazz, String date) {
		// Always returns a new instance, even when no row matches. In that case the fields keep
		// their default values instead of the method returning null. When several rows match, each
		// row overwrites the same object, so the last row's values remain.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			// Looks up clazz by its own name, which gives the same class back. newInstance needs a
			// no-argument constructor that this code can reach.
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and date = ?", new String[] { UserId, date });

		// The do/while runs once for each matching row. An empty result skips it entirely.
		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						// field.set is given a String, so only String-typed fields are filled. For
						// other field types the IllegalArgumentException is caught and printed,
						// and the field keeps its default. Synthetic fields are skipped.
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/***
	 * Description 按TrainType查询
	 */
	public static Object selectByType(Class<? extends Object> clazz, String type) {
		// Same mapping as select, but rows are matched on TrainType. It reads rows of the kind
		// that updateUnTrain writes and deleteUnTrain removes.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainType = ?", new String[] { UserId, type });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;

	}

	/**
	 * Description 根据类名查询并符合where条件查询
	 */
	public static Collection<? extends Object> selectOfWhere(Class<? extends Object> clazz, String where, String[] args) {
		// The caller's where text goes after "userid = ? and" and is bound to UserId and args[0],
		// so it should hold exactly one ? placeholder. For example, where "Type = ?" with args
		// {"3"} runs "select * from T where userid = ? and Type = ?" with the values UserId and
		// "3". With a null where, args is not read and all of the user's rows are returned.
		String classStr = clazz.getSimpleName();
		List<String> nameList = new ArrayList<String>();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			nameList.add(fields[i].getName());
		}
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		if (where == null) {
			cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });
		} else {
			cursor = db.rawQuery("select * from " + classStr + " where userid = ? and " + where, new String[] { UserId, args[0] });
		}

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					// A new instance is made for every row, so each list entry is a separate
					// object.
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < nameList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(nameList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(nameList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;

	}

	/**
	 * Description 查询某个表第一条数据
	 */
	public static Object selectFirstItem(Class<? extends Object> clazz) {
		// Unlike select, this returns null when the user has no rows, and it fills the object from
		// the first row only. There is no ORDER BY, so "first" means the first row in the order
		// SQLite returns them.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Cursor cursor = null;
		Class myClass = null;
		Object o = null;
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });

		if (cursor.moveToFirst()) {
			try {
				myClass = Class.forName(clazz.getName());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			try {
				o = myClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < classList.size(); i++) {
				Field field = null;
				try {
					field = myClass.getDeclaredField(classList.get(i));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				field.setAccessible(true);
				try {
					if (!field.isSynthetic())
						field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			return o;
		}
		cursor.close();
		return null;

	}

	/**
	 * Description 查询某个表最后一条数据
	 */
	public static Object selectLastItem(Class<? extends Object> clazz) {
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Cursor cursor = null;
		Class myClass = null;
		Object o = null;
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });

		// moveToLast picks the last row of the unordered result and returns null when there are
		// none.
		if (cursor.moveToLast()) {
			try {
				myClass = Class.forName(clazz.getName());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			try {
				o = myClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < classList.size(); i++) {
				Field field = null;
				try {
					field = myClass.getDeclaredField(classList.get(i));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				field.setAccessible(true);
				try {
					if (!field.isSynthetic())
						field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			return o;
		}
		cursor.close();
		return null;

	}

	/**
	 * Description 查询某个数据 一行
	 */
	public static List<String> selectForrow(Class<? extends Object> clazz, String ID, String where, String[] args) {
		// Returns one string per matching row, read from the single column ID. ID is put into the
		// select list and then looked up by the same name, so it should be a plain column name.
		// For example, ID "date" gives a list of this user's date values. When nothing matches,
		// the list is empty.
		String classStr = clazz.getSimpleName();
		List<String> classList = new ArrayList<String>();
		Cursor cursor = null;
		if (where == null) {
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ?", new String[] { UserId });
		} else {
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ? and " + where, new String[] { UserId, args[0] });
		}

		if (cursor.moveToFirst()) {
			do {
				classList.add(cursor.getString(cursor.getColumnIndex(ID)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return classList;
	}

	/**
	 * Description 查询某个数据 一行
	 */
	public static List<String> selectForrowBat(Class<? extends Object> clazz, String ID, String where, String[] args) {
		String classStr = clazz.getSimpleName();
		List<String> classList = new ArrayList<String>();
		Cursor cursor = null;
		if (where == null) {
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ?", new String[] { UserId });
		} else {
			// In this variant the where text must hold two placeholders, filled from args[0] and
			// args[1].
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ? and " + where, new String[] { UserId, args[0], args[1] });
		}

		if (cursor.moveToFirst()) {
			do {
				classList.add(cursor.getString(cursor.getColumnIndex(ID)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return classList;
	}

	/**
	 * Description 查询某个数据 一行
	 */
	public static List<String> selectForrowTrain(Class<? extends Object> clazz, String ID, String where, String[] args) {
		String classStr = clazz.getSimpleName();
		List<String> classList = new ArrayList<String>();
		Cursor cursor = null;
		if (where == null) {
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ?", new String[] { UserId });
		} else {
			// In this variant the where text needs four placeholders, bound to args[0] through
			// args[3]. If args has fewer entries, Java throws ArrayIndexOutOfBoundsException
			// before the query runs.
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ? and " + where, new String[] { UserId, args[0], args[1], args[2], args[3] });
		}

		if (cursor.moveToFirst()) {
			do {
				classList.add(cursor.getString(cursor.getColumnIndex(ID)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return classList;
	}

	/**
	 * Description 查询某个数据 一行
	 */
	public static List<String> selectForrowTrainTwo(Class<? extends Object> clazz, String ID, String where, String[] args) {
		String classStr = clazz.getSimpleName();
		List<String> classList = new ArrayList<String>();
		Cursor cursor = null;
		if (where == null) {
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ?", new String[] { UserId });
		} else {
			// In this variant the where text needs three placeholders, bound to args[0] through
			// args[2].
			cursor = db.rawQuery("select " + ID + " from " + classStr + " where userid = ? and " + where, new String[] { UserId, args[0], args[1], args[2] });
		}

		if (cursor.moveToFirst()) {
			do {
				classList.add(cursor.getString(cursor.getColumnIndex(ID)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return classList;
	}

	/**
	 * Description 删除某个表的某个数据
	 */
	public static void delete(Class<? extends Object> clazz, String date) {
		String classStr = clazz.getSimpleName();
		// Removes only this user's rows with the given date. Rows of other users in the same table
		// stay.
		db.delete(classStr, "userid = ? and date = ?", new String[] { UserId, date });
	}

	/**
	 * Description 删除某个表的全部数据
	 */
	public static void deleteAll(Class<? extends Object> clazz) {
		String classStr = clazz.getSimpleName();
		// Clears every row belonging to the current user in that table. Other users' rows remain.
		db.delete(classStr, "userid = ? ", new String[] { UserId });
	}

	/**
	 * Description 删除某个表的某个数据
	 */
	public static void deleteList(Class<? extends Object> clazz, String BatTableList) {
		String classStr = clazz.getSimpleName();
		// Matches on a column literally named BatTableList.
		db.delete(classStr, "userid = ? and BatTableList = ?", new String[] { UserId, BatTableList });
	}

	/**
	 * Description 删除某个表的某个数据
	 */
	public static void deleteBatTableTwo(Class<? extends Object> clazz, String where, String[] args) {
		String classStr = clazz.getSimpleName();
		// The where text must carry four placeholders, filled from args[0] to args[3]. If args has
		// fewer than four entries, an exception is thrown before the delete runs.
		db.delete(classStr, "userid = ? and " + where, new String[] { UserId, args[0], args[1], args[2], args[3] });
	}

	/**
	 * Description 删除某个数据
	 */
	public static void deleteUnTrain(Class<? extends Object> clazz, String TrainType) {
		String classStr = clazz.getSimpleName();
		// Deletes this user's rows for the given TrainType, the same key that updateUnTrain and
		// selectByType use.
		db.delete(classStr, "userid = ? and TrainType = ?", new String[] { UserId, TrainType });
	}

	/**
	 * Description 删除某个训练数据
	 */
	public static void deleteTrain(Class<? extends Object> clazz, String TypeID, String ClassID, String PlanID) {
		String classStr = clazz.getSimpleName();
		// Uses the same four-column condition as isExistsThisTrain.
		db.delete(classStr, "userid = ? and  TypeID = ? and ClassID=? and PlanID=? ", new String[] { UserId, TypeID, ClassID, PlanID });
	}

	/**
	 * Description 插入数据
	 */
	public static void insert(Object mobject) {
		// Inserts without any existence check, so each call asks SQLite for a new row. Null fields
		// are omitted and userid is added last.
		ContentValues values = new ContentValues();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		values.put("userid", UserId);
		db.insert(mobject.getClass().getSimpleName(), null, values);
	}

	/**
	 * Description 插入
	 */
	public static void insertTwo(Object mobject) {
		// Same behavior as insert, except that each field name is logged as it is processed.
		ContentValues values = new ContentValues();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			LogUtil.LogE("插入===", nameList.get(j));
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		values.put("userid", UserId);
		db.insert(mobject.getClass().getSimpleName(), null, values);
	}

	/**
	 * Description 得到属性名称 list
	 */
	public static List<String> getName(Class<? extends Object> clazz) {
		// Appends to the static classList instead of a new list, so the result includes names from
		// earlier calls. For example, calling it twice on a class with fields a and b returns [a,
		// b, a, b]. Every other method uses getNameTwo.
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			classList.add(fields[i].getName());
		}
		return classList;
	}

	/**
	 * Description 得到属性名称 list
	 */
	public static List<String> getNameTwo(Class<? extends Object> clazz) {
		// Builds a fresh list of the names of all fields declared by clazz itself, including
		// private and static ones but not inherited ones. The order is whatever getDeclaredFields
		// reports, which Java does not specify.
		Field[] fields = clazz.getDeclaredFields();
		List<String> classList = new ArrayList<String>();
		for (int i = 0; i < fields.length; i++) {
			classList.add(fields[i].getName());
		}
		return classList;
	}

	/**
	 * Description 记录training数据
	 */
	public static void updataTrain(Object mobject) {
		// Keyed only by userid. If the user has any row in this table, all of that user's rows are
		// overwritten with these values, so the table holds one record per user.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// The existence test here is simply whether the user has any row at all.
		if (isExistsTrain(mobject.getClass())) {
			db.update(mobject.getClass().getSimpleName(), values, "userid = ?", new String[] { UserId });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 判断是否存在
	 */
	public static boolean isExistsTrain(Class<? extends Object> clazz) {
		// Returns true when the user has at least one row in the table.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ?", new String[] { UserId });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断trainId是否存在
	 */
	public static boolean isExistsTrainDetail(Class<? extends Object> clazz, String trainId) {
		// Matches on the trainId column.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and trainId = ?", new String[] { UserId, trainId });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 记录training detail 数据
	 */
	public static void updataTrainDetail(Object mobject, String trainId) {
		// Upsert keyed on trainId, using the shared buffer, which is cleared first.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// An update rewrites every row of this user with that trainId. Only the insert path adds
		// userid.
		if (isExistsTrainDetail(mobject.getClass(), trainId)) {
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and trainId = ?", new String[] { UserId, trainId });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 查询某个数据
	 */
	public static Object selectOfTrainDetail(Class<? extends Object> clazz, String ID) {
		// Matches the ID argument against the trainId column. Like select, it returns a new
		// instance with default fields when nothing matches.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and trainId = ?", new String[] { UserId, ID });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 查询某个数据
	 */
	public static Object selectOfTrain(Class<? extends Object> clazz) {
		// Reads all of the user's rows into one object, so the last row's values win. updataTrain
		// keeps one row per user, so this normally reads that row.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 查询某个数据
	 */
	public static Object selectOfTrainTwo(Class<? extends Object> clazz) {
		// Runs the same query and mapping as selectOfTrain.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 查询某个数据
	 */
	public static Collection<? extends Object> selectOfTrainDetail(Class<? extends Object> clazz) {
		// Overload that returns every row of the current user as a separate object, in the order
		// SQLite returns them.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Description 查询某个训练下的类
	 */
	public static Collection<? extends Object> selectOfTrainClass(Class<? extends Object> clazz, String trainId) {
		// Returns one object per row whose TrainID equals the trainId argument.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainID = ? ", new String[] { UserId, trainId });

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Description 记录trainingClassDetail数据
	 */
	public static void updataTrainDetailClass(Object mobject, String classId, String trainId) {
		// Upsert keyed on the pair ClassID and TrainID. This method takes classId first, while
		// isExistsTrainDetailClass takes trainId first, and the call below passes them in that
		// order.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (isExistsTrainDetailClass(mobject.getClass(), trainId, classId)) {
			// The bound values go to the placeholders in the order ClassID, then TrainID.
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and ClassID = ? and TrainID = ?", new String[] { UserId, classId, trainId });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 查询某个类 下面的detail
	 */
	public static Collection<? extends Object> selectOfClassDetail(Class<? extends Object> clazz, String classId) {
		// Compares the TrainID column with the classId argument. It returns one object per
		// matching row.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainID = ? ", new String[] { UserId, classId });

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Description 记录updataTrainDetailVedio数据
	 */
	public static void updataTrainDetailVedio(Object mobject, String trainId, String VedioID) {
		// Upsert keyed on TrainID and vedioID, using the shared buffer, which is cleared first.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (isExistsTrainDetailVedio(mobject.getClass(), trainId, VedioID)) {
			// An update rewrites every row of this user that matches both IDs. Only the insert
			// path adds userid.
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and TrainID = ? and vedioID = ?", new String[] { UserId, trainId, VedioID });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 判断trainId，vedioId是否存在
	 */
	public static boolean isExistsTrainDetailVedio(Class<? extends Object> clazz, String trainId, String vedioId) {
		String classStr = clazz.getSimpleName();
		// The values are bound in the order vedioId, then trainId, to match the
		// vedioID-then-TrainID order of the placeholders.
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and vedioID = ? and TrainID = ?", new String[] { UserId, vedioId, trainId });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 判断trainId，classId是否存在
	 */
	public static boolean isExistsTrainDetailClass(Class<? extends Object> clazz, String trainId, String classId) {
		String classStr = clazz.getSimpleName();
		// The values are bound in the order classId, then trainId, to match the
		// ClassID-then-TrainID placeholders.
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and ClassID = ? and TrainID = ?", new String[] { UserId, classId, trainId });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 根据trainID查询当前训练信息
	 */
	public static Object selectOfTrainDetailofId(Class<? extends Object> clazz, String trainId) {
		// Same lookup as selectOfTrainDetail with an ID: it matches trainId and returns one object
		// holding the last matching row.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and trainId = ? ", new String[] { UserId, trainId });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 根据trainID，vedioID查询当前训练视频 信息
	 */
	public static Object selectTrainVideoByTrainIDAndVideoId(Class<? extends Object> clazz, String trainId, String vedioId) {
		// Matches on both TrainID and vedioID. Like select, it returns a new instance with default
		// fields when nothing matches.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainID = ? and vedioID = ?", new String[] { UserId, trainId, vedioId });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 根据trainID，classId查询当前训练类型信息
	 */
	public static Object selectOfDetailClass(Class<? extends Object> clazz, String trainId, String classId) {
		// Matches on both TrainID and ClassID, with the same single-object result as select.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and TrainID = ? and ClassID = ?", new String[] { UserId, trainId, classId });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 根据设备mac地址查询
	 */
	public static Object selectTimeOfDevice(Class<? extends Object> clazz, String deviceMac) {
		// Looks up the row for a deviceMac value. The object comes back with default fields when
		// that device has no row for this user.
		String classStr = clazz.getSimpleName();
		List<String> classList = getNameTwo(clazz);
		Class myClass = null;
		Object o = null;

		try {
			myClass = Class.forName(clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			o = myClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and deviceMac = ?", new String[] { UserId, deviceMac });

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < classList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(classList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(classList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return o;
	}

	/**
	 * Description 记录设备mac地址数据
	 */
	public static void updataDeviceAddress(Object mobject, String deviceMac) {
		// Upsert keyed on deviceMac, using the shared buffer, which is cleared first.
		values.clear();
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					values.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (isExistsDeviceAddress(mobject.getClass(), deviceMac)) {
			// An update rewrites every row of this user with that deviceMac. Only the insert path
			// adds userid.
			db.update(mobject.getClass().getSimpleName(), values, "userid = ? and deviceMac = ? ", new String[] { UserId, deviceMac });
		} else {
			values.put("userid", UserId);
			db.insert(mobject.getClass().getSimpleName(), null, values);
		}
	}

	/**
	 * Description 判断是否存在这个mac地址
	 */
	public static boolean isExistsDeviceAddress(Class<? extends Object> clazz, String deviceMac) {
		// Returns true when the user has at least one row with this deviceMac.
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and deviceMac = ? ", new String[] { UserId, deviceMac });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Description 根据类名查询并排序
	 */
	public static Collection<? extends Object> selectAll(Class<? extends Object> clazz, boolean ascending, String... orderBys) {
		// Joins the non-empty names in orderBys with commas to build the ORDER BY list. For
		// example, {"date", "", null, "num"} becomes "date,num".
		String classStr = clazz.getSimpleName();
		String orderBy = null;
		// A call with no names passes an empty array, so orderBy stays null. An explicit null
		// array takes the same path.
		if (orderBys != null) {
			for (int i = 0; i < orderBys.length; i++) {
				if (orderBys[i] != null && !orderBys[i].isEmpty()) {
					if (orderBy == null) {
						orderBy = orderBys[i];
					} else {
						orderBy += "," + orderBys[i];
					}
				}
			}
		}
		List<String> nameList = new ArrayList<String>();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			nameList.add(fields[i].getName());
		}
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		// With no usable order term, ascending is ignored and rows come back in SQLite's default order.
		if (orderBy == null) {
			cursor = db.rawQuery("select * from " + classStr + " where userid = ? ", new String[] { UserId });
		} else {
			if (ascending) {
				// Logs the final SQL text before the query runs.
				Log.d("cccc", "select * from " + classStr + " where userid = ? order by " + orderBy + " ASC");
				// The direction is appended once, after the joined list, so in SQL it applies only
				// to the last term. Example: orderBys {"date", "num"} with ascending false gives "order
				// by date,num DESC", which sorts date ascending and num descending.
				cursor = db.rawQuery("select * from " + classStr + " where userid = ? order by " + orderBy + " ASC", new String[] { UserId });
			} else {
				cursor = db.rawQuery("select * from " + classStr + " where userid = ? order by " + orderBy + " DESC", new String[] { UserId });
			}
		}
		// One new object is built for each row, as in selectOfWhere.
		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < nameList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(nameList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(nameList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Description 通过事务批量插入数据
	 */
	public static <T> void insert(String tableName, List<T> obj) {
		// All inserts share one transaction. setTransactionSuccessful is reached only after the
		// loop finishes, so an exception on any element makes endTransaction roll back the whole
		// batch. The table is named by the caller rather than taken from the class, and an empty
		// list commits an empty transaction.
		db.beginTransaction();
		try {
			// A single buffer serves all rows. It is cleared after each insert so that one bean's
			// columns, including null fields it skipped, do not carry over to the next.
			ContentValues temp = new ContentValues();
			for (T bean : obj) {
				assignValuesByInstance(bean, temp);
				db.insert(tableName, null, temp);
				temp.clear();
			}
			db.setTransactionSuccessful(); // 标记事务成功
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Fills the caller's buffer with the same field-to-column mapping that insert uses, adding
	 * userid at the end.
	 */
	private static <T> void assignValuesByInstance(T mobject, ContentValues temp) {
		List<String> nameList = getNameTwo(mobject.getClass());
		for (int j = 0; j < nameList.size(); j++) {
			Field field = null;
			try {
				field = mobject.getClass().getDeclaredField(nameList.get(j));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			field.setAccessible(true);
			try {
				if (field.get(mobject) != null)
					temp.put(nameList.get(j), field.get(mobject).toString());

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		temp.put("userid", UserId);
	}

	/**
	 * columnName is joined into the SQL as a column name and only columnValue is bound. The method
	 * returns true when at least one row of this user matches.
	 */
	public static boolean isDataExist(Class<? extends Object> clazz, String columnName, String columnValue) {
		String classStr = clazz.getSimpleName();
		Cursor cursor = db.rawQuery("select * from " + classStr + " where userid = ? and " + columnName + " = ?", new String[] { UserId, columnValue });
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * There is no userid filter here, so every row in the table whose whereClause column equals
	 * whereValue is changed, for every user. Both clause arguments are column names. For example,
	 * ("courseName", "A", "courseScore", "5") sets courseScore to "5" on all rows where courseName
	 * is "A".
	 */
	public static void updateData(Class<? extends Object> clazz, String whereClause, String whereValue, String setClause, String setValue) {
		String classStr = clazz.getSimpleName();
		ContentValues values = new ContentValues();
		values.put(setClause, setValue);
		db.update(classStr, values, whereClause + " = ?", new String[] { whereValue });
	}

	/**
	 * Returns the courseScore of the first matching row as an int. It returns -1 when no row
	 * exists, so a stored score of -1 looks the same as a missing row.
	 */
	public static int selectCourseScoreByName(String courseName) {
		Cursor cursor = db.rawQuery("select courseScore from SwingCheckBean where userid = ? and courseName = ?", new String[] { UserId, courseName });
		if (cursor.moveToFirst()) {
			int score = cursor.getInt(0);
			cursor.close();
			return score;
		}
		cursor.close();
		return -1;
	}
	
	/**
	 * Returns null when the cursor is null, when no row matches, or when a RuntimeException such
	 * as SQLiteException is thrown and printed. Otherwise it returns the first row's mould text.
	 */
	public static String selectMouldByIndex(String courseIndex) {
		try {
			Cursor cursor = db.rawQuery("select mould from CourseTempBean where userid = ? and courseIndex = ?", new String[] { UserId, courseIndex });
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				String mould = cursor.getString(0);
				cursor.close();
				return mould;
			}
			cursor.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Writes courseScore as an integer on every SwingCheckBean row with that course name. There is
	 * no userid condition, so all users' matching rows change.
	 */
	public static void updateScore(String courseName, int score) {
		ContentValues values = new ContentValues();
		values.put("courseScore", score);
		db.update("SwingCheckBean", values, "courseName = ?", new String[] { courseName });
	}

	/**
	 * Description 根据指定列删除数据
	 */
	public static void deleteByColumn(Class<? extends Object> clazz, String columnName, String columnValue) {
		// columnName is concatenated in as a column name. Only this user's rows whose column
		// equals columnValue are removed.
		String classStr = clazz.getSimpleName();
		db.delete(classStr, "userid = ? and " + columnName + " = ?", new String[] { UserId, columnValue });
	}

	/***
	 * 根据指定列查询数据条数
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return 数据条数
	 */
	public static int selectAllNumByColumn(Class<? extends Object> clazz, String columnName, String columnValue) {
		// Gets the count by building one object per matching row and returning the list's size.
		// For example, three rows of this user with Type "2" give 3, and no rows give 0.
		String classStr = clazz.getSimpleName();
		List<String> nameList = new ArrayList<String>();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			nameList.add(fields[i].getName());
		}
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? and " + columnName + " = ? ", new String[] { UserId, columnValue });

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < nameList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(nameList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(nameList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list.size();
	}

	/**
	 * Same query as selectAllNumByColumn, but it returns the built objects instead of counting
	 * them.
	 */
	public static Collection<? extends Object> selectAllByColumn(Class<? extends Object> clazz, String columnName, String columnValue) {
		String classStr = clazz.getSimpleName();
		List<String> nameList = new ArrayList<String>();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			nameList.add(fields[i].getName());
		}
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		cursor = db.rawQuery("select * from " + classStr + " where userid = ? and " + columnName + " = ? ", new String[] { UserId, columnValue });

		if (cursor.moveToFirst()) {
			do {
				Class myClass = null;
				Object o = null;
				try {
					myClass = Class.forName(clazz.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				try {
					o = myClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < nameList.size(); i++) {
					Field field = null;
					try {
						field = myClass.getDeclaredField(nameList.get(i));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					field.setAccessible(true);
					try {
						if (!field.isSynthetic())
							field.set(o, cursor.getString(cursor.getColumnIndex(nameList.get(i))));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				list.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/***
	 * @param courseIndex
	 *            课程索引
	 * @return 课程是否已锁定
	 */
	public static boolean isCourseLocked(int courseIndex) {
		// courseIndex becomes text by concatenation with "", so 3 is bound as "3". The cursor is
		// read and closed before the result is decided.
		Cursor cursor = db.rawQuery("select isLocked from CourseTempBean where userid = ? and courseIndex = ?", new String[] { UserId, courseIndex + "" });
		boolean found = cursor.moveToFirst();
		String locked = found ? cursor.getString(0) : null;
		cursor.close();
		if (found) {
			// Only a stored value of "0" means unlocked. Any other value, including a null column
			// value, returns true. When no row exists, the method also returns true.
			if ("0".equalsIgnoreCase(locked)) {
				return false;
			}

			return true;
		}

		return true;
	}

	public static boolean isExistsSwingCheck(int courseIndex) {
		// Returns true only when SwingCheckBean has a row for this user with that courseIndex, and
		// false if the cursor is null.
		Cursor cursor = db.rawQuery("select * from SwingCheckBean where userid = ? and courseIndex = ?", new String[] { UserId, courseIndex + "" });
		if (cursor == null) {
			return false;
		}

		boolean exists = cursor.moveToFirst();
		cursor.close();
		if (exists) {
			return true;
		}

		return false;
	}
	
	public static String selectFinishNumByIndex(String courseIndex) {
		try {
			// Same pattern as selectMouldByIndex, reading completeNum. It returns null on no row,
			// on a null cursor, or after a printed RuntimeException.
			Cursor cursor = db.rawQuery("select completeNum from CourseTempBean where userid = ? and courseIndex = ?", new String[] { UserId, courseIndex });
			if (cursor == null) {
				return null;
			}
			
			if (cursor.moveToFirst()) {
				String completeNum = cursor.getString(0);
				cursor.close();
				return completeNum;
			}
			cursor.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static List<String> selectValueByColumn(Class<? extends Object> clazz, String selectColumn, String columnName, String columnValue) {
		String classStr = clazz.getSimpleName();
		List<String> result = new ArrayList<String>();
		try {
			// selectColumn is concatenated into the select list and read back by position 0.
			// Starting from before the first row, moveToNext visits every row. The result is an
			// empty list when nothing matches and null after a failure.
			Cursor cursor = db.rawQuery("select " + selectColumn + " from " + classStr + " where userid = ? and " + columnName + " = ?", new String[] { UserId, columnValue });
			if (cursor == null) {
				return null;
			}
			
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
			cursor.close();
			
			return result;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static void updata(Object bean, String columnName, String  columnValue) {
		// Replaces rows: first it deletes every row of this user where columnName equals
		// columnValue, then it inserts bean as a new row. The delete and the insert run
		// separately, not in one transaction.
		deleteByColumn(bean.getClass(), columnName, columnValue);
		insert(bean);
	}
}
