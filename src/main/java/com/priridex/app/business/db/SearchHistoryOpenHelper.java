/*
 * Opens searchHistory.db and creates its single HistoryInfo table on first use; each saved search
 * has a name, a latitude and longitude as doubles, and a city.
 */
package com.priridex.app.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Search history lives in its own file, searchHistory.db, separate from priridex.db.
 */
public class SearchHistoryOpenHelper extends SQLiteOpenHelper {

    public SearchHistoryOpenHelper(Context context) {
        super(context, "searchHistory.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("onCreate", "SearchHistoryOpenHelper onCreate ==================");
        // Autoincrement ids only ever grow, so ids of deleted rows are never reused.
        db.execSQL("create table HistoryInfo(id integer primary key autoincrement,name varchar(50),lat double, lng double, city varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
