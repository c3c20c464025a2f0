/*
 * Hands out SqlExecutor objects. Writes go to the helper's database, while reads and openExecutor
 * open a file by path, by default DB_PATH under external storage.
 */
package com.tormevex.tushu.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.tushu.TsApplication;

public class DatabaseManager {
    public static final String DB_NAME = "sw.db";
    public static final String DB_PATH = "/security/db/data.db";
    public static final int DB_VERSION = 1;

    /**
     * Fixed when the object is made; setDatabasePath changes which file later default opens use.
     */
    private String databasePath = Environment.getExternalStorageDirectory() + DB_PATH;
    private DatabaseHelper helper;

    public DatabaseManager() {
        helper = new DatabaseHelper(TsApplication.getInstance());
    }

    public SqlExecutor getWritableExecutor() {
        // Each call wraps the helper's database in a new executor.
        return new SqlExecutor(helper.getWritableDatabase());
    }

    public SqlExecutor getReadableExecutor() {
        return new SqlExecutor(openDefaultDatabase());
    }

    public SqlExecutor openExecutor(String databasePath) {
        return new SqlExecutor(openDatabase(databasePath));
    }

    public SQLiteDatabase openDefaultDatabase() {
        return openDatabase(databasePath);
    }

    public SQLiteDatabase openDatabase(String databasePath) {
        // Opens an existing file only, without a create flag, so a missing file makes
        // SQLiteDatabase throw.
        return SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }


}
