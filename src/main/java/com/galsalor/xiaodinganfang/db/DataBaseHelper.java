/*
 * Gives the app one shared SQLite helper for the database file tianan.db at schema version 1;
 * onUpgrade hands off to onCreate, so an upgrade runs the same path as a fresh install.
 */
package com.galsalor.xiaodinganfang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String TAG = "DataBaseHelper";
    private static final String DATABASE_NAME = "tianan.db";
    private static DataBaseHelper mInstance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Synchronized so concurrent first calls cannot build two helpers; only the context from the
     * first call is kept.
     */
    public synchronized static DataBaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataBaseHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
