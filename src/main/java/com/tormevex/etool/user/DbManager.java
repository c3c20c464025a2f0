/*
 * Opens SQLite databases and wraps each handle in a fresh SqlExecutor. The system database comes
 * from FootprintDbHelper in the app's own storage. The default database is a file under external
 * storage whose path can be replaced with setDbPath.
 */
package com.tormevex.etool.user;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.AppContext;

public class DbManager {

	public static final String DB_PATH = "/security/db/data.db";

	public static final String SYSTEM_DATABASE_NAME = "tata.db";
	public static final int SYSTEM_DATABASE_VERSION = 1;

	private String dbPath;

	private FootprintDbHelper dbConnection;

	public DbManager() {
		// The default path is the external storage root followed by DB_PATH.
		dbPath = Environment.getExternalStorageDirectory() + DB_PATH;
		dbConnection = new FootprintDbHelper(AppContext.getContext());
	}

	public SqlExecutor getSystemDbContext() {
		// The helper creates the footprint table when the database file is first made, so the
		// returned handle already has it.
		SQLiteDatabase db = dbConnection.getWritableDatabase();
		return new SqlExecutor(db);
	}

	public SqlExecutor getDefaultDbContext() {
		return new SqlExecutor(getDefaultDB());
	}

	public SqlExecutor getDbContext(String dbPath) {
		return new SqlExecutor(getDB(dbPath));
	}

	public SQLiteDatabase getDefaultDB() {
		return getDB(dbPath);
	}

	public SQLiteDatabase getDB(String dbPath) {
		// Opens an existing file read-write without a create flag, so the file must already exist.
		return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
}
