/*
 * Opens the app database named and versioned by DatabaseManager and, when the file is first
 * created, makes the news, favarite_category and wordbook tables.
 */
package com.tormevex.tushu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DatabaseManager.DB_NAME, null, DatabaseManager.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        String createSql = "create table news(id bigint auto_increment,"
                + "newsId int,"
                + "title varchar(200),"
                + "version int,"
                + "content text,"
                + "channel varchar(50),"
                + "primary key(id));";

        // execSQL runs a single statement, so each table gets its own call.
        database.execSQL(createSql);

        createSql = "create table favarite_category(id bigint auto_increment,"
                + "category varchar(200) ,"
                + "primary key(id));";
        database.execSQL(createSql);

        createSql = "create table wordbook(id bigint auto_increment,"
                + "word varchar(200),"
                + "time bigint(20),"
                + "content text, "
                + "primary key(id));";
        database.execSQL(createSql);
    }

    /**
     * Empty, so raising DB_VERSION runs no migration and leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
