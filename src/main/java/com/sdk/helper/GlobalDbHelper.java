/*
 * Keeps global.db with the login table and a key-value settings table, and mirrors the stored
 * token into Constants.token, which HttpClient sends as a header. init must run before
 * getInstance, which returns null until then. init reads the saved login so that a restarted app
 * resumes with its token. saveLoginUser and logout keep the table and the static token in step.
 */
package com.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.utils.Constants;

import org.greendao.global.LoginUser;

/**
 * The app-wide database: the logged-in account and the settings.
 */
public class GlobalDbHelper extends SQLiteOpenHelper {

    /**
     * Set only by init; each init call replaces it with a new helper.
     */
    private static GlobalDbHelper instance;

    private GlobalDbHelper(Context context) {
        super(context, "global.db", null, 1);
    }

    public static synchronized GlobalDbHelper init(Context context) {
        instance = new GlobalDbHelper(context.getApplicationContext());
        LoginUser loginUser = instance.getLoginUser();
        // Restores the saved session's token for HttpClient; it is null when no row is stored.
        Constants.token = loginUser == null ? null : loginUser.getToken();
        return instance;
    }

    public static synchronized GlobalDbHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // login_user has no key; saveLoginUser holds it to one row by deleting before each insert.
        db.execSQL("CREATE TABLE login_user (card_id INTEGER, mobile TEXT, token TEXT)");
        db.execSQL("CREATE TABLE setting (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The logged-in account, or null when nobody is logged in.
     */
    public LoginUser getLoginUser() {
        try (Cursor cursor = getReadableDatabase().query("login_user", new String[]{"card_id", "mobile", "token"},
                null, null, null, null, null)) {
            // An empty table means nobody is logged in; only the first row is ever read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LoginUser loginUser = new LoginUser();
            loginUser.setCardId(cursor.getLong(0));
            loginUser.setMobile(cursor.getString(1));
            loginUser.setToken(cursor.getString(2));
            return loginUser;
        }
    }

    public void saveLoginUser(LoginUser loginUser) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing first keeps only this account's row, so getLoginUser's first row is the one
        // just saved.
        db.delete("login_user", null, null);
        ContentValues values = new ContentValues();
        values.put("card_id", loginUser.getCardId());
        values.put("mobile", loginUser.getMobile());
        values.put("token", loginUser.getToken());
        db.insert("login_user", null, values);
        // Set after the write so the next request carries the new token.
        Constants.token = loginUser.getToken();
    }

    public void logout() {
        // Clears both the row and the in-memory token, so later requests go out without a token
        // header.
        getWritableDatabase().delete("login_user", null, null);
        Constants.token = null;
    }

    public String getSettingValue(String key) {
        try (Cursor cursor = getReadableDatabase().query("setting", new String[]{"value"}, "key = ?",
                new String[]{key}, null, null, null)) {
            // key is the primary key, so at most one row matches; a missing key gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
