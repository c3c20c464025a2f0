/*
 * Opens word book databases in one of two ways. One is through WordBookDbHelper, which owns the
 * app's wordbook.db and creates its table on first use. The other is directly from a file path, by
 * default the shown path under external storage. Each open call returns a new WordBookDao around
 * the opened database.
 */
package com.tormevex.etool.wordbook;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.AppContext;

public class WordBookDatabase {
    public static final String DEFAULT_DB_PATH = "/security/db/data.db";
    public static final String DB_NAME = "wordbook.db";
    public static final int DB_VERSION = 1;

    private WordBookDbHelper helper;
    private String dbPath;

    public WordBookDatabase() {
        // The default path is resolved once here; setDbPath changes what openDefaultDao and
        // openDefaultDatabase use afterwards.
        String path = Environment.getExternalStorageDirectory() + DEFAULT_DB_PATH;
        helper = new WordBookDbHelper(AppContext.getContext());
        setDbPath(path);
    }

    public WordBookDao openDao() {
        // getWritableDatabase reopens the helper's database after a DAO has closed it, so creating
        // a fresh DAO for each call works.
        return new WordBookDao(helper.getWritableDatabase());
    }

    public WordBookDao openDefaultDao() {
        return new WordBookDao(openDefaultDatabase());
    }

    public WordBookDao openDaoAt(String path) {
        // Databases opened by path skip the helper, so no table is created in them.
        return new WordBookDao(openDatabase(path));
    }

    public SQLiteDatabase openDefaultDatabase() {
        return openDatabase(dbPath);
    }

    public SQLiteDatabase openDatabase(String path) {
        // OPEN_READWRITE opens the file without creating it, so a missing file throws.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}
