/*
 * Access layer over the Ads table: open must be called first to set db, then getAds reads rows
 * into a name-to-ad-id map and saveAds inserts one row per map entry; close closes that same
 * connection.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdsStore {
    private Context context;
    private AdsDatabaseHelper helper;
    /**
     * Null until open() runs, and every other method dereferences it.
     */
    public SQLiteDatabase db;

    public AdsStore(Context context) {
        try {
            this.context = context;
            helper = new AdsDatabaseHelper(this.context, "data.db", null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        db.close();
    }

    public Map<String, Object> getAds() {
        Map<String, Object> ads = new HashMap<>();
        Cursor cursor = db.rawQuery("select * from Ads", null);

        if (cursor.moveToFirst()) {
            // Rows sharing a name all go into the map, so whichever is read last wins.
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String id = cursor.getString(cursor.getColumnIndex("ad_id"));
                ads.put(name, id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return ads;
    }

    public boolean saveAds(Map<String, Object> ads) {
        boolean inserted = false;
        ContentValues contentValues;
        Iterator<String> it = ads.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            // A null map value throws here, since toString is called on it.
            String adId = ads.get(name).toString();
            contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("ad_id", adId);
            // insert returns -1 on failure, so the result is true if at least one row was added;
            // the autoincrement ID means saving the same name twice adds a second row.
            if (db.insert("Ads", null, contentValues) > 0) {
                inserted = true;
            }
        }
        return inserted;
    }

    public AdsStore open() {
        db = helper.getWritableDatabase();
        return this;
    }

}
