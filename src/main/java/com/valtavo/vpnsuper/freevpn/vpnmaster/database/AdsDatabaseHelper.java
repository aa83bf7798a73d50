/*
 * SQLite open helper for the ad store database: onCreate builds three tables, each in its own try
 * block so one failing statement does not stop the others, and onUpgrade drops one table and
 * reruns onCreate.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Unlike the other two statements this one has no IF NOT EXISTS, so running it when info
     * already exists throws, which onCreate catches and prints.
     */
    private static final String TABLE_INFO = "create table info( "// 创建表
            + "name text primary key,"
            + "address text); ";

    private static final String TABLE_ADS = "CREATE TABLE IF NOT EXISTS Ads( "
            + "ID integer primary key autoincrement,"
            + "name text,"
            + "ad_id text); ";
    private static final String TABLE_BITMAP = "CREATE TABLE IF NOT EXISTS Bitmaps( "
            + "ID integer primary key autoincrement,"
            + "position text,"
            + "img text); ";

    public AdsDatabaseHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(TABLE_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(TABLE_ADS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL(TABLE_BITMAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Only a table named TEMPLATE is dropped; Ads and Bitmaps are left in place, and their IF
        // NOT EXISTS statements in onCreate keep their rows.
        db.execSQL("DROP TABLE IF EXISTS TEMPLATE");
        onCreate(db);
    }
}
