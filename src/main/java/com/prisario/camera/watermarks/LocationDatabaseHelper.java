/*
 * Opens the SQLite file location.db at schema version 1 and creates its location table the first
 * time the database is opened.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The UNIQUE NOT NULL constraint on address means a second row with the same address is
     * rejected under the default conflict rule.
     */
    private final static String SQL_CREATE = "CREATE TABLE IF NOT EXISTS location ( _id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER DEFAULT 0, address TEXT UNIQUE NOT NULL)";


    public LocationDatabaseHelper(Context context) {
        super(context, "location.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
