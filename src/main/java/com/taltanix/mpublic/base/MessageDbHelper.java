/*
 * Lazily opens one writable SQLite database, xmpp_messages.db at version 1, and shares it across
 * the process through double-checked locking on the class. onCreate and onUpgrade do nothing, so
 * any tables must be created by callers of getDatabase.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

/**
 * 信息数据库帮助类
 */

public class MessageDbHelper extends SQLiteOpenHelper {
    private static final String[] EMPTY_ARGS = new String[0];
    /**
     * volatile ensures another thread never sees a partly built reference after the unlocked null
     * check.
     */
    private static volatile SQLiteDatabase database;
    private static volatile MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        super(context, "xmpp_messages.db", null, 1);
    }

    private static MessageDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDbHelper.class) {
                if (instance == null) {
                    instance = new MessageDbHelper(context);
                }
            }
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (MessageDbHelper.class) {
                if (database == null) {
                    // The helper is built from the application context, so it holds no activity.
                    // Nothing here closes the database, so it stays open for the life of the
                    // process.
                    database = getInstance(Utils.getApp()).getWritableDatabase();
                }
            }
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
