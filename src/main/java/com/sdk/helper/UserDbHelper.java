/*
 * Keeps the current user's SQLite file, user_<id>.db, with an employee table. init must come
 * before saveAllEmployee, which uses the helper without a null check. Calling init again closes
 * the old helper and points at another id's file. Every method synchronizes on the single
 * instance, so a switch cannot interleave with a write.
 */
package com.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The logged-in user's own database, one file per id (see init): the team's employees.
 */
public class UserDbHelper {

    private static final UserDbHelper instance = new UserDbHelper();

    private SQLiteOpenHelper helper;

    public static UserDbHelper getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String id) {
        if (helper != null) {
            // Closes the previous file's connection before the helper is replaced, so it is not
            // left open.
            helper.close();
        }
        // SQLiteOpenHelper opens or creates the file lazily, on the first getReadableDatabase or
        // getWritableDatabase call; the id is placed directly in the file name.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "user_" + id + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE employee (id INTEGER PRIMARY KEY, name TEXT, mobile TEXT, logo TEXT,"
                        + " position TEXT, sex INTEGER, status INTEGER, department_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized String getDbFile() {
        // Null before init; otherwise it opens the database if needed, to report its path.
        return helper == null ? null : helper.getReadableDatabase().getPath();
    }

    /**
     * Stores the rows of BeanUtil.convertEmployee, replacing those with the same id.
     */
    public synchronized void saveAllEmployee(List<ContentValues> employees) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction, so the batch is stored whole or, if an exception escapes the loop,
        // rolled back by endTransaction without setTransactionSuccessful.
        db.beginTransaction();
        try {
            for (ContentValues employee : employees) {
                // CONFLICT_REPLACE: a row whose id already exists is replaced entirely, not
                // merged.
                db.insertWithOnConflict("employee", null, employee, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
