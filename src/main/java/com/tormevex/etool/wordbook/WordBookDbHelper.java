/*
 * Opens the app's wordbook.db at version 1 through SQLiteOpenHelper and creates its favorite_word
 * table when the file is first created.
 */
package com.tormevex.etool.wordbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordBookDbHelper extends SQLiteOpenHelper {

    public WordBookDbHelper(Context ctx) {
        super(ctx, WordBookDatabase.DB_NAME, null, WordBookDatabase.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not yet exist, so editing
        // this statement does not change tables already on a device.
        db.execSQL("create table favorite_word(" +
                "id bigint auto_increment," +
                "newsId int," +
                "saveTime bigint," +
                "word varchar(200)," +
                "content text," +
                "primary key(id)" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
