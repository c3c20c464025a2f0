/*
 * Thin wrapper over one SQLiteDatabase that runs raw SQL and returns results as strings.
 * queryRows, queryScalar and executeWithArgs close the database when done, so one instance serves
 * one such call. Later calls see isOpen as false and return an empty list or an empty string, or
 * do nothing; execute leaves the database open.
 */
package com.tormevex.etool.wordbook;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WordBookDao {

    private SQLiteDatabase db;

    public WordBookDao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<String[]> queryRows(String stm, String[] args) {
        List<String[]> strs = new ArrayList<String[]>();
        if (db.isOpen()) {
            Cursor cur = db.rawQuery(stm, args);
            // Each row becomes an array of this many strings, and every column is read with
            // getString whatever its stored type.
            int column = cur.getColumnCount();
            while (cur.moveToNext()) {
                String[] items = new String[column];
                for (int i = 0; i < column; i++) {
                    items[i] = cur.getString(i);
                }
                strs.add(items);
            }
            cur.close();
            db.close();

        }
        return strs;
    }

    public String queryScalar(String stm, String[] args) {
        String ret = "";
        if (db.isOpen()) {
            Cursor cur = db.rawQuery(stm, args);
            // Only the first column of the first row is read; if there are no rows, the
            // empty-string default is returned.
            if (cur.moveToNext()) {
                ret = cur.getString(0);
            }
            cur.close();
            db.close();
        }
        return ret;
    }

    public void execute(String stm) {
        if (db.isOpen()) {
            db.execSQL(stm);
        }
    }

    public void executeWithArgs(String stm, String[] args) {
        if (db.isOpen()) {
            db.execSQL(stm, args);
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
