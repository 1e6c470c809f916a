/*
 * Reads and writes the card_info table through a database the constructor opens writable once and
 * keeps for the DAO's lifetime; no method here closes it. Inserts map a CardInfo to the card_id,
 * card_name and bind_time columns. queryAllCardInfo rebuilds cards newest bind time first, and the
 * exists and single-delete methods match on card_id.
 */
package com.priridex.app.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 充电卡数据操作
 */
public class CardInfoDao {
    private final PririDexOpenHelper openHelper;
    private SQLiteDatabase database;

    public CardInfoDao(Context context) {
        super();
        openHelper = new PririDexOpenHelper(context);
        database = openHelper.getWritableDatabase();
    }

    /**
     * 插入CardInfo对象
     */
    public int insertCardInfo(CardInfo cardInfo) {
        // Returns the new row id cast to int, or -1 when SQLiteDatabase.insert fails. If the
        // database is not open, rowId stays null, so the assert fails when assertions are on and
        // rowId.intValue() throws NullPointerException otherwise.
        Log.i("addCardInfo", " ======== addCardInfo");
        Long rowId = null;
        if (database.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("card_id", cardInfo.getCardId());
            cv.put("card_name", cardInfo.getCardName());
            cv.put("bind_time", cardInfo.getBindTime());
            rowId = database.insert("card_info", null, cv);
        }
        assert rowId != null;
        return rowId.intValue();
    }

    /**
     * Rows are read from the database opened in the constructor, ordered by bind_time descending
     * so the most recently bound card comes first. An empty table gives an empty list, not null.
     */
    public ArrayList<CardInfo> queryAllCardInfo(){
        ArrayList<CardInfo> dataList = new ArrayList<CardInfo>();
        if (openHelper.getReadableDatabase() != null){
            Cursor query = database.query("card_info",
                    new String[] { "card_id", "card_name", "bind_time" }, null, null, null, null, "bind_time desc");
            while (query.moveToNext()){
                String cardId = query.getString(query.getColumnIndex("card_id"));
                String cardName = query.getString(query.getColumnIndex("card_name"));
                long bind_time = query.getLong(query.getColumnIndex("bind_time"));
                CardInfo cardinfo = new CardInfo(cardId,cardName,bind_time);
                dataList.add(cardinfo);
            }
            query.close();
        }
        return dataList;
    }

    /**
     * 根据充电卡ID判断充电卡信息是否存在
     * @param cardId 充电卡ID
     * @return boolean
     */
    public boolean existsCardInfo(String cardId) {
        // moveToFirst is true when at least one row has this card_id, so duplicates also give
        // true; the cursor is closed before returning.
        Cursor query;
        query = database.query("card_info", null,
                "card_id = ? ", new String[] { cardId }, null, null, null);
        boolean existsFlag = false;
        if (query != null) {
            existsFlag = query.moveToFirst();
            query.close();
        }
        return existsFlag;
    }

    /**
     * A null where clause deletes every row; the return value is the number removed, 0 on an empty
     * table.
     */
    public int deleteAllCardInfo(){
        return database.delete("card_info", null, null);
    }

    /**
     * 删除指定的充电卡信息
     * @param cardId 充电卡ID
     * @return 删除的行数
     */
    public int deleteCardInfo(String cardId){
        // Removes every row whose card_id equals the argument and returns that count, 0 when none
        // match.
        return database.delete("card_info", "card_id=?", new String[] { cardId });
    }

}
