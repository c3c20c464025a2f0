/*
 * Opens the article database in one of two ways. The first is through WenluDbHelper, the app's own
 * wenlu.db, which creates the tables on first use. The second opens a database file at a path, by
 * default on external storage. Each open is wrapped in a SqlExecutor.
 */
package com.tormevex.etool.baike;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.AppContext;

public class BaikeDbManager {

    public static final String DB_PATH = "/security/db/data.db";
    public static final String DB_NAME = "wenlu.db";
    public static final int DB_VERSION = 1;

    /**
     * Computed once per instance from the external storage root; openDefault and openReadable use
     * it unless setDbPath replaces it.
     */
    private String dbPath = Environment.getExternalStorageDirectory()
            + DB_PATH;

    private WenluDbHelper helper;

    public BaikeDbManager() {
        helper = new WenluDbHelper(AppContext.getContext());
    }

    public SqlExecutor openWritable() {
        // BaikeManager calls this for every operation, because SqlExecutor closes the database
        // after most calls.
        return new SqlExecutor(helper.getWritableDatabase());
    }

    public SqlExecutor openReadable() {

        return new SqlExecutor(openDefault());
    }

    public SqlExecutor openAt(String dbPath) {
        return new SqlExecutor(openDatabase(dbPath));
    }

    public SQLiteDatabase openDefault() {

        return openDatabase(dbPath);
    }

    public SQLiteDatabase openDatabase(String dbPath) {
        // The flags include OPEN_READWRITE but no create flag, so the file must already exist or
        // the open throws.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}
