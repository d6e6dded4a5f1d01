/*
 * Opens or creates the local SQLite database and defines its one table. onCreate runs only when
 * the database file does not exist yet. onUpgrade runs when DB_VERSION is raised above the stored
 * version.
 */
package com.example.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地库：表 userInfo 存 AppDBManager 读写的线上任务条目（AppModel.Date：id、app_name、app_logo、num、end_time、salary、news）。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "xiaobang.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is assigned by SQLite. The separate id column has no UNIQUE constraint, so the table
		// does not reject repeated item ids.
		db.execSQL("CREATE TABLE userInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, app_name TEXT, "
				+ "app_logo TEXT, num TEXT, end_time TEXT, salary TEXT, news TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading deletes every stored row and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS userInfo");
		onCreate(db);
	}
}
