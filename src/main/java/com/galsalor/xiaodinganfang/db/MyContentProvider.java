/*
 * Exposes the shared SQLite database through Android's ContentProvider interface. onCreate opens
 * one writable connection from the singleton helper. insert, query, update and delete each reject
 * URIs the static matcher does not recognize, run SQL against the table name taken from the URI,
 * and then notify the ContentResolver. applyBatch wraps the framework's per-operation dispatch in
 * one transaction. The static copy helpers move optional fields between ContentValues.
 */
package com.galsalor.xiaodinganfang.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class MyContentProvider extends ContentProvider {

    private static final String TAG = "MyContentProvider";
    /**
     * Shared by all instances; each CRUD method checks its URI against it before touching the
     * database.
     */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper mSQLiteOpenHelper;
    /**
     * Opened once in onCreate and reused by every operation, so operations dispatched from
     * applyBatch run on the connection that holds the transaction.
     */
    private SQLiteDatabase mDB;

    private String getTableNameByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String tableName = null;

        URIMATCHER.match(uri);
        return tableName;
    }

    @Override
    public boolean onCreate() {
        mSQLiteOpenHelper = DataBaseHelper.getInstance(getContext().getApplicationContext());
        mDB = mSQLiteOpenHelper.getWritableDatabase();

        // Returning false reports to the framework that the provider could not start.
        return (mDB != null);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Stays -1 if the delete throws, because the exception is logged and swallowed.
        int ret = -1;
        int match = URIMATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL");
        }
        try {
            ret = mDB.delete(getTableNameByUri(uri), selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, "setUploadCancel error", e);
        }

        // Observers are notified only when at least one row was removed.
        if (ret > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return ret;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri newRowUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a URI
        // such as uri/42 and a change notification.
        long rowID = -1;

        int match = URIMATCHER.match(uri);
        if (match != UriMatcher.NO_MATCH) {
            try {
                rowID = mDB.insert(getTableNameByUri(uri), null, values);
            } catch (Exception e) {
                Log.e(TAG, "insert error", e);
            }
        } else {
            throw new IllegalArgumentException("Unknown URL");
        }

        if (rowID > 0) {
            //表示在表中ID中成功插入.
            newRowUri = ContentUris.withAppendedId(uri, rowID);
            //通知注册对当前ContentProvider的内容变化的改变
            getContext().getContentResolver().notifyChange(uri, null);
        }
        Log.e("MyContentProvider", "Thread name: " + Thread.currentThread().getName());
        return newRowUri;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        int match = URIMATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL");
        }

        String tableName = getTableNameByUri(uri);

        try {
            cursor = mDB.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        } catch (Exception e) {
            Log.e(TAG, "query error", e);
        }

        // The notification URI is attached only to non-empty cursors, so an empty result is not
        // told about later changes; a query that throws returns null.
        if (cursor != null && cursor.getCount() > 0) {
            //注册对当前ContentProvider的内容变化的改变
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        int match = URIMATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL");
        }

        String tableName = getTableNameByUri(uri);
        // Unlike insert, query and delete, exceptions here are not caught and reach the caller.
        // The notification below is sent even when zero rows change.
        count = mDB.update(tableName, values, selection, selectionArgs);

        //通知所有注册对当前ContentProvider的内容改变
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * 以事务方式执行批量操作
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result;

        // Each operation in the batch calls back into this provider's insert, update or delete,
        // which all use mDB, so they join this transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
        mDB.beginTransaction();

        try{
            result = super.applyBatch(operations);
            mDB.setTransactionSuccessful();
        }finally {
            mDB.endTransaction();
        }

        return result;
    }

    /**
     * Copies the key only when from holds a value convertible to Integer; absent or unconvertible
     * entries leave to unchanged rather than writing null.
     */
    public static final void copyInteger(String key, ContentValues from, ContentValues to) {
        Integer value = from.getAsInteger(key);
        if (value != null) {
            to.put(key, value);
        }
    }

    public static final void copyString(String key, ContentValues from, ContentValues to) {
        String value = from.getAsString(key);
        if (value != null) {
            to.put(key, value);
        }
    }

    /**
     * Because containsKey is checked after the copy, defaultValue is stored only when neither from
     * nor to has a value; a value already in to is kept.
     */
    public static final void copyStringWithDefault(String key, ContentValues from, ContentValues to, String defaultValue) {
        copyString(key,from,to);
        if(!to.containsKey(key)) {
            to.put(key, defaultValue);
        }
    }
}
