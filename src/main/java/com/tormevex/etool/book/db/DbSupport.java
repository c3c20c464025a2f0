/*
 * Hands out DbContext wrappers over two kinds of database: the app's own one through a
 * DBConnection helper, and a file opened by path, by default DB_PATH under external storage. Each
 * get...DbContext call wraps a newly obtained handle, which fits DbContext closing its handle
 * after one query.
 */
package com.tormevex.etool.book.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.AppContext;

public class DbSupport {
    public static final String SYSTEM_DATABASE_NAME = "sw.db";
    public static final int SYSTEM_DATABASE_VERSION = 1;
    public static final String DB_PATH = "/security/db/data.db";

    /**
     * Fixed when the instance is built; setDbPath changes only later calls to getDefaultDB.
     */
    private String dbPath = Environment.getExternalStorageDirectory() + DB_PATH;

    /**
     * Built at construction, so AppContext.getContext() must already return a context before any
     * DbSupport or subclass is created.
     */
    private DBConnection systemConnection = new DBConnection(AppContext.getContext());

    public DbSupport() {

    }

    public DbContext getSystemDbContext() {
        // On the first call getWritableDatabase creates the file and runs DBConnection.onCreate.
        return new DbContext(systemConnection.getWritableDatabase());
    }

    public DbContext getDefaultDbContext() {
        return new DbContext(getDefaultDB());
    }

    /**
     * The name is passed on as a full file path.
     */
    public DbContext getDbContext(String name) {
        return new DbContext(getDB(name));
    }

    public SQLiteDatabase getDefaultDB() {
        return getDB(dbPath);
    }

    public SQLiteDatabase getDB(String fullPath) {
        // Without a create flag the file must already exist, or openDatabase throws.
        return SQLiteDatabase.openDatabase(fullPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

}
