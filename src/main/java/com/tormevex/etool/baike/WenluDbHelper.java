/*
 * When the app's wenlu.db is first created, the helper makes two tables with identical columns:
 * one for cached list articles and one for favorites. The version stays 1 and onUpgrade is empty,
 * so the existing tables are never altered.
 */
package com.tormevex.etool.baike;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WenluDbHelper extends SQLiteOpenHelper {

	public WenluDbHelper(Context context) {
		super(context, BaikeDbManager.DB_NAME, null, BaikeDbManager.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The column list matches the inserts in BaikeManager, and content holds the whole article
		// as JSON.
		db.execSQL("create table favorite_baike_acticle(id bigint auto_increment,acticleId bigint,time bigint ,title varchar(200),channel varchar(50),"
				+ "content text,primary key(id));");

		db.execSQL("create table baike_acticle(id bigint auto_increment,acticleId bigint,time bigint ,title varchar(200),channel varchar(50),"
				+ "content text,primary key(id));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
