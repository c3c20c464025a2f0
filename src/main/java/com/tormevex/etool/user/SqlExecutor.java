/*
 * Runs SQL on one SQLiteDatabase handle and returns query rows as string arrays. queryList,
 * queryString and execSqlWithArgs close the database when they finish, so each executor serves one
 * such call; execSql leaves it open.
 */
package com.tormevex.etool.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlExecutor {

	private SQLiteDatabase database;

	public SqlExecutor(SQLiteDatabase db) {
		this.database = db;
	}

	public List<String[]> queryList(String sql, String[] params) {
		List<String[]> result = new ArrayList<String[]>();
		// A closed handle gives an empty list.
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery(sql, params);
			int cCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				String[] strs = new String[cCount];
				for (int i = 0; i < cCount; i++) {
					// Each column is read as a string, so numbers come back as text, for example a
					// count of 42 as "42".
					strs[i] = cursor.getString(i);
				}
				result.add(strs);
			}
			cursor.close();
			database.close();
		}

		return result;
	}

	public String queryString(String sql, String[] params) {
		// Returns "" when the handle is closed or there are no rows.
		String result = "";
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery(sql, params);
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
			database.close();
		}

		return result;
	}

	public void execSql(String sql) {
		if (database.isOpen()) {
			database.execSQL(sql);
		}
	}

	public void execSqlWithArgs(String sql, String params[]) {
		if (database.isOpen()) {
			database.execSQL(sql, params);
			database.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
}
