/*
 * SQLite helper for connection history kept in one table of title, link and time text, where link
 * acts as the key: addPage updates or inserts, deletePage and clearHistory remove rows, and
 * getPages reads all of them.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Field initializers run after the super constructor, so this opens, and on first use creates,
     * history.db as soon as the object is built.
     */
    private SQLiteDatabase db = getWritableDatabase();

    public HistoryDatabase(Context context) {
        super(context,"history.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pages_full(title TEXT, link TEXT, duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<HistoryEntry> getPages() {
        // No selection or ordering, so every row comes back in whatever order SQLite returns.
        Cursor c = db.query("pages_full",new String[] {"title","link","duration"},null, null, null, null, null);
        List<HistoryEntry> entries = new ArrayList<>();
        while (c.moveToNext()) {
            HistoryEntry historyEntry = new HistoryEntry();
            historyEntry.title = c.getString(c.getColumnIndex("title"));
            historyEntry.link=c.getString(c.getColumnIndex("link"));
            historyEntry.duration=c.getString(c.getColumnIndex("duration"));

            entries.add(historyEntry);
        }
        c.close();
        return entries;
    }
    public void addPage(HistoryEntry historyEntry)

    {
        ContentValues values = new ContentValues();
        values.put("title", historyEntry.title);
        values.put("link", historyEntry.link);
        //current time
        Date currentTime = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy. HH:mm:ss", Locale.getDefault());
        String date = dateFormat.format(currentTime);
        values.put("duration",date);
        // Upsert by link: existing rows with this link get the new title and time, otherwise a new
        // row is inserted, so repeat saves through here keep one row per link.
        int affected = db.update("pages_full", values, "link = ?", new String[] {String.valueOf(historyEntry.link)});
        if(affected <= 0)
            db.insert("pages_full", null, values);

    }
    public void deletePage(String link){
        // String.valueOf turns a null link into the text null, so it matches only rows storing
        // that text.
        db.delete("pages_full","link = ?", new String[] {String.valueOf(link)});
    }
    public void clearHistory() { db.execSQL("DELETE FROM pages_full");

    }

}
