/*
 * Opens the area database from a fixed path under the app's data directory, first copying it from
 * a raw resource when the file does not exist yet. openDatabase must be called before the handle
 * is used, and closeDatabase closes it only if opening succeeded. If the copy fails, the partial
 * file is deleted, so the next call copies again.
 */
package com.example.kulangxiaoyu.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.mobkid.coolmove.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地区数据库管理，首次打开时从 raw 资源导入
 */
public class DBManager {
	private final int BUFFER_SIZE = 400000;
	public static final String DB_NAME = "area.db";
	public static final String PACKAGE_NAME = "com.mobkid.coolmove";
	/**
	 * The string "/data" is put before the data directory path, then the package name; with a data
	 * directory of "/data" this gives "/data/data/com.mobkid.coolmove".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			if (!(new File(dbfile).exists())) {
				// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
				InputStream is = this.context.getResources().openRawResource(
						R.raw.area); // 欲导入的数据库
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(dbfile);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// The loop ends when read returns -1 at end of stream; a return of 0 would
					// also end it.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					// copied becomes true only after the output stream has closed without error,
					// so an exception while writing or closing leaves it false, and the finally
					// block removes the incomplete file.
					copied = true;
				} finally {
					if (!copied) {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException ignored) {
							}
						}
						new File(dbfile).delete();
					}
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only on an I/O failure. The database field is then null, and closeDatabase
		// skips it.
		return null;

	}

	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}
}
