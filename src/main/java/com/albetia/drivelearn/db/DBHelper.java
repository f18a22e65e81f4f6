/*
 * Opens the yyxc.db database at version 1 through SQLiteOpenHelper.
 */
package com.albetia.drivelearn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 题库数据库 yyxc.db。表随数据库文件一起由 DBManager.copyDB2Mobile 拷贝，这里不建表。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "yyxc.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Empty: this helper creates no tables here and changes none when the version changes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
