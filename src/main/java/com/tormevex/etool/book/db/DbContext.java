/*
 * Wraps one SQLiteDatabase handle with helpers that run raw SQL and return rows as arrays of
 * strings. queryList, queryUnique and executeSQL close the handle after their single statement, so
 * a DbContext serves one such call, while execSQL leaves it open. Every helper does nothing when
 * the handle is already closed, and the query helpers then return the empty list or empty string
 * they started with.
 */
package com.tormevex.etool.book.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {
	private SQLiteDatabase db;

	public DbContext(SQLiteDatabase db) {
		super();
		this.db = db;
	}

	// Closes the database after reading all rows.
	public List<String[]> queryList(String sql, String[] args) {
		List<String[]> objs = new ArrayList<String[]>();

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, args);
			int columnCount = c.getColumnCount();
			while (c.moveToNext()) {
				String[] data = new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					// Every column is read as text, so numbers come back as strings, and a NULL
					// column gives null.
					data[i] = c.getString(i);
				}
				objs.add(data);
			}
			c.close();
			db.close();
		}

		return objs;
	}

	public String queryUnique(String sql, String[] args) {
		String value = "";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, args);
			// Only the first column of the first row is kept; with no rows the starting value is
			// returned.
			while (c.moveToNext()) {
				value = c.getString(0);
				break;
			}
			c.close();
			db.close();
		}

		return value;
	}

	/**
	 * Arguments are bound to the ? placeholders in array order.
	 */
	public void executeSQL(String sql, String[] args) {
		if (db.isOpen()) {
			db.execSQL(sql, args);
			db.close();
		}
	}

	// Unlike executeSQL, leaves the database open.
	public void execSQL(String sql) {
		if (db.isOpen()) {
			db.execSQL(sql);
		}
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}

}
