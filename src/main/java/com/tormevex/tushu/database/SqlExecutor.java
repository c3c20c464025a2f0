/*
 * Runs SQL on one SQLiteDatabase and turns results into string arrays. queryList, queryFirst and
 * execWithArgs close the database after running, while exec leaves it open. Each of these
 * statement methods does nothing when the database is already closed.
 */
package com.tormevex.tushu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlExecutor {

    private SQLiteDatabase database;

    public SqlExecutor(SQLiteDatabase database) {
        this.database = database;
    }

    public List<String[]> queryList(String sql, String[] args) {
        List<String[]> list = new ArrayList<String[]>();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(sql, args);
            // Each cell is read with getString, so numbers come back as text and SQL NULL as null.
            int count = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                String[] line = new String[count];
                for (int i = 0; i < count; i++) {
                    line[i] = cursor.getString(i);
                }
                list.add(line);
            }
            cursor.close();
            // Closing here is why callers such as FavoriteBookDb take a new executor for each
            // statement.
            database.close();
        }
        return list;
    }

    public String queryFirst(String sql, String[] args) {
        String string = "";
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(sql, args);
            // Only the first row's first column is kept; with no rows the result stays a
            // zero-length string.
            while (cursor.moveToNext()) {
                string = cursor.getString(0);
                break;
            }
            cursor.close();
            database.close();
        }
        return string;
    }

    public void execWithArgs(String sql, String[] args) {
        if (database.isOpen()) {
            database.execSQL(sql, args);
            database.close();
        }
    }

    public void exec(String sql) {
        if (database.isOpen()) {
            database.execSQL(sql);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

}
