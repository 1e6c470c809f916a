/*
 * Manages the HistoryInfo table of recent search locations through SearchHistoryOpenHelper. Unlike
 * the card and pile DAOs, it opens a database inside each method rather than holding one between
 * calls; every method except hasHistory closes it before returning. Entries are added with
 * insertHistory, capped by trimHistory, read newest first by getHistory, and removed by name or
 * all at once.
 */
package com.priridex.app.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HistoryLocationDao {
    private SearchHistoryOpenHelper openHelper;
    private Context context;

    public HistoryLocationDao(Context context){
        this.context = context;
        Log.e("HistoryLocationDao","HistoryLocationDao ==================");
        openHelper = new SearchHistoryOpenHelper(context);
    }


    /**
     * A null where clause removes every history row, then the connection is closed.
     */
    public void clearHistory(){
        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null){
            db.delete("HistoryInfo",null,null);
            db.close();
        }
    }

    /**插入记录 */
    public void insertHistory(HistoryLocation location){
        // Stores the four HistoryLocation values as one new row; the returned row id is not used.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db != null){
            ContentValues values = new ContentValues();
            values.put("name", location.getName());
            values.put("lat", location.getLat());
            values.put("lng", location.getLng());
            values.put("city", location.getCity());
            db.insert("HistoryInfo",null,values);
            db.close();
        }
    }

    /**删除记录 */
    public void deleteHistory(String historyName){
        // Exact name match, unlike the substring search in hasHistory, so every row with exactly
        // that name is removed.
        SQLiteDatabase db =openHelper.getWritableDatabase();
        if(db!=null){
            db.delete("HistoryInfo",
                "name = ?",new String[]{historyName});
            db.close();
        }
    }

    /**修剪记录，只保留最新的5条 */
    public void trimHistory(){
        SQLiteDatabase db =openHelper.getWritableDatabase();
        if(db!=null){
            // Keeps the five rows with the highest id and deletes the rest. Example: ids 1 to 8
            // leave 4 to 8; with five or fewer rows nothing is deleted. Newest here means largest
            // id.
            db.execSQL("delete from HistoryInfo where id not in(select id from HistoryInfo order by id desc limit 5)");
            db.close();
        }
    }

    /**查找记录 */
    public boolean hasHistory(String name){
        // Uses LIKE with % on both sides, so any stored name containing the argument matches; for
        // example, "Park" is found when "Central Park" is stored. % or _ typed in the argument act
        // as wildcards.
        SQLiteDatabase db =openHelper.getReadableDatabase();
        boolean result = false;
        if(db!=null){
            Cursor cursor = db.query("HistoryInfo",null,
                "name like ?",new String[]{"%"+name+"%"},
                null,null,null);
            result = cursor.moveToFirst();
            cursor.close();
        }
        return result;
    }

    /**获取记录 */
    public List<HistoryLocation> getHistory(){
        // Reads name, lat, lng and city ordered by id descending, so the latest insert comes
        // first; an empty table gives an empty list.
        List<HistoryLocation> historyLocationList = new ArrayList<HistoryLocation>();
        SQLiteDatabase db =openHelper.getReadableDatabase();
        if(db!=null){
        Cursor cursor = db.query("HistoryInfo",
        new String[]{"name","lat",
            "lng","city"},
            null,null,null,null,"id desc");
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex("name"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                HistoryLocation location = new HistoryLocation(name, lat, lng, city);
                historyLocationList.add(location);
            }
            cursor.close();
            db.close();
        }

        return historyLocationList;
    }
}
