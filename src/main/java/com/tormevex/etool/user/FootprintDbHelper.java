/*
 * Creates and opens the app's private footprint database with the name and version DbManager
 * declares. On creation it builds the footprint table: fid as the integer primary key, plus type,
 * content, time and title.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FootprintDbHelper extends SQLiteOpenHelper {

	public FootprintDbHelper(Context context) {
		super(context, DbManager.SYSTEM_DATABASE_NAME, null, DbManager.SYSTEM_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer execSql = new StringBuffer();
		// Inserts leave fid out, so SQLite assigns it; newer rows get larger fids, which the
		// descending sort in queryFootprints depends on.
		execSql.append(
				"create table footprint(fid integer,type int,content text, time bigint,title varchar(500),primary key(fid));")
				.append("");
		db.execSQL(execSql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
