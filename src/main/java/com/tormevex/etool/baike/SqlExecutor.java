/*
 * Wraps one SQLiteDatabase. queryList returns every row as an array of column strings, and
 * queryString returns the first cell of the first row. The execute methods run statements.
 * queryList, queryString and executeWithArgs close the database afterwards, so an executor serves
 * one such call; execute leaves it open.
 */
package com.tormevex.etool.baike;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlExecutor {

    private SQLiteDatabase db;

    public SqlExecutor(SQLiteDatabase db) {
        super();
        this.db = db;
    }

    public List<String[]> queryList(String sql, String[] args) {
        List<String[]> values = new ArrayList<String[]>();
        // A closed database gives an empty list, not an exception.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, args);
            int i = 0;
            int len = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                String[] val = new String[len];
                for (i = 0; i < len; i++) {
                    // Cursor.getString returns numbers as text and SQL NULL as null.
                    val[i] = cursor.getString(i);
                }
                values.add(val);
            }
            cursor.close();
            // After this, the same executor's next call sees isOpen false and does nothing.
            db.close();
        }
        return values;
    }

    public String queryString(String sql, String[] args) {
        // Returns "" when there is no row or the database is closed; a NULL first cell returns
        // null.
        String str = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor.moveToNext()) {
                str = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return str;
    }

    public void execute(String sql) {
        // Unlike executeWithArgs, this leaves the database open.
        if (db.isOpen()) {
            db.execSQL(sql);
        }

    }

    public void executeWithArgs(String sql, String[] args) {
        if (db.isOpen()) {
            db.execSQL(sql, args);
            db.close();
        }

    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

}
