/*
 * Opens newspaps.db, creates the two single-column tables the first time the file is opened, and
 * offers thin read, write and insert wrappers. getReadableDatabase and getWritableDatabase open
 * the file lazily on first use.
 */
package com.telrinix.newspaps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's database: the configured start phone and the last saved phone, each as JSON in key_phone.
public class DatabaseHelper extends SQLiteOpenHelper {
    public final String phoneTable = "phones";
    public final String lastPhoneTable = "last_phone";

    public DatabaseHelper(Context context) {
        super(context, "newspaps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + phoneTable + " (_id integer primary key, key_phone text)");
        db.execSQL("create table " + lastPhoneTable + " (_id integer primary key, key_phone text)");
    }

    /**
     * Schema version is 1 and this does nothing, so raising the version in the constructor would
     * leave the old tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Returns the column of the first row the query gives, or "" when it gives none.
    public String queryValue(String sql, String column) {
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a column
        // the query did not return.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : "";
        }
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public long insert(ContentValues values, String table) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }
}
