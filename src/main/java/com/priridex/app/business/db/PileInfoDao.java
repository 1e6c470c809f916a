/*
 * Stores and updates pile records in the pileinfo table through a database the constructor opens
 * writable once; the helper itself is not kept, and no method here closes the database. Rows are
 * keyed by pile_id. insertPileInfo writes every PileInfo field, updatePileInfo rewrites all fields
 * except the key, and four methods change a single column. queryPileInfo rebuilds a PileInfo, and
 * deletePileInfo removes matching rows. Each update and delete returns the number of affected
 * rows, 0 when no pile_id matches.
 */
package com.priridex.app.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 充电桩数据操作
 * 
 */
public class PileInfoDao {
	private SQLiteDatabase database;

	public PileInfoDao(Context context) {
		super();
		PririDexOpenHelper openHelper = new PririDexOpenHelper(context);
		database = openHelper.getWritableDatabase();
	}

	/**
	 * 插入PileInfo对象
	 */
	public int insertPileInfo(PileInfo pileInfo) {
		// Writes all twelve columns, pile_id included, and returns the row id as int, or -1 when
		// insert fails. If the database is not open, rowId stays null, so the assert fails with
		// assertions on and rowId.intValue() throws NullPointerException otherwise.
		Log.i("addPileInfo", " ======== addPileInfo");
		Long rowId = null;
		if (database.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("pile_id", pileInfo.getPileId());
			cv.put("ble_name", pileInfo.getBleName());
			cv.put("ble_address", pileInfo.getBleAddress());
			cv.put("pile_name", pileInfo.getPileName());
			cv.put("pile_number", pileInfo.getPileNumber());
			cv.put("pile_psw", pileInfo.getPilePsw());
			cv.put("pile_power", pileInfo.getPilePower());
			cv.put("pile_current", pileInfo.getPileCurrent());
			cv.put("pile_voltage", pileInfo.getPileVoltage());
			cv.put("is_auto_connect", pileInfo.getIsAutoConnect());
			cv.put("pile_sn", pileInfo.getPileSn());
			cv.put("is_have_ammeter", pileInfo.getIsHaveAmmeter());

			rowId = database.insert("pileinfo", null, cv);
		}
		assert rowId != null;
		return rowId.intValue();
	}

	/**
	 * 根据充电桩ID更新充电桩自动连接标志
	 * @param pileId 充电桩Id
	 * @param isAutoConnect 充电桩是否处于自动连接状态
	 * @return 行数
	 */
	public int updateAutoConnect(String pileId,int isAutoConnect){
		// Changes only is_auto_connect, on every row whose pile_id equals the argument.
		ContentValues values = new ContentValues();
		values.put("is_auto_connect", isAutoConnect);
		return database.update("pileinfo", values,
				"pile_id=?", new String[] { pileId });
	}

	/**
	 * 根据充电桩ID更新充电桩信息
	 * @param pileId:充电桩Id，pileInfo:充电桩信息
	 * @return 行数
	 */
	public int updatePileInfo(String pileId, PileInfo pileInfo) {
		// Rewrites eleven columns but not pile_id, so the row keeps the key given by the pileId
		// argument even if pileInfo.getPileId() differs. Null strings in pileInfo overwrite stored
		// values with NULL.
		ContentValues values = new ContentValues();
		values.put("ble_name", pileInfo.getBleName());
		values.put("ble_address", pileInfo.getBleAddress());
		values.put("pile_psw", pileInfo.getPilePsw());
		values.put("pile_name", pileInfo.getPileName());
		values.put("pile_number", pileInfo.getPileNumber());
		values.put("pile_power", pileInfo.getPilePower());
		values.put("pile_current", pileInfo.getPileCurrent());
		values.put("pile_voltage", pileInfo.getPileVoltage());
		values.put("is_auto_connect", pileInfo.getIsAutoConnect());
		values.put("pile_sn", pileInfo.getPileSn());
		values.put("is_have_ammeter", pileInfo.getIsHaveAmmeter());
		return database.update("pileinfo", values,
				"pile_id=?", new String[] { pileId });
	}

	/**
	 * 根据充电桩ID更新充电桩密码
	 * @param pileId:充电桩Id,pilePsw 充电桩密码
	 * @return 行数
	 */
	public int updatePilePsw(String pileId, String pilePsw) {
		// Changes only pile_psw on rows matching pileId; other columns keep their stored values.
		ContentValues values = new ContentValues();
		values.put("pile_psw", pilePsw);
		return database.update("pileinfo", values,
				"pile_id=?", new String[] { pileId });
	}

	/**
	 * 根据充电桩ID获取充电桩信息
	 * @param pileId:充电桩Id
	 * @return 充电桩信息
	 */
	public PileInfo queryPileInfo(String pileId) {
		// Never returns null: on no match the caller gets an empty PileInfo with null strings and
		// zero flags, so a null getPileId() marks a miss. Only the first matching row is read. The
		// selection says pile_Id, which matches the pile_id column because SQLite column names are
		// case-insensitive.
		PileInfo pileInfo= new PileInfo();
		Cursor query = database.query("pileinfo", null,
				"pile_Id =?", new String[] { pileId }, null,
				null, null);
		if (query != null && query.moveToFirst()) {
			pileInfo.setPileId(query.getString(query.getColumnIndex("pile_id")));
			pileInfo.setBleName(query.getString(query.getColumnIndex("ble_name")));
			pileInfo.setBleAddress(query.getString(query.getColumnIndex("ble_address")));
			pileInfo.setPileName(query.getString(query.getColumnIndex("pile_name")));
			pileInfo.setPileNumber(query.getString(query.getColumnIndex("pile_number")));
			pileInfo.setPilePsw(query.getString(query.getColumnIndex("pile_psw")));
			pileInfo.setPilePower(query.getString(query.getColumnIndex("pile_power")));
			pileInfo.setPileCurrent(query.getString(query.getColumnIndex("pile_current")));
			pileInfo.setPileVoltage(query.getString(query.getColumnIndex("pile_voltage")));
			pileInfo.setIsAutoConnect(query.getInt(query.getColumnIndex("is_auto_connect")));
			pileInfo.setPileSn(query.getString(query.getColumnIndex("pile_sn")));
			pileInfo.setIsHaveAmmeter(query.getInt(query.getColumnIndex("is_have_ammeter")));
		}
		if (query != null) {
			query.close();
		}
		return pileInfo;
	}

	/**
	 * 根据充电桩ID删除充电桩信息
	 * @param pileId:充电桩ID
	 * @return 行数
	 */
	public int deletePileInfo(String pileId) {
		// Removes every row with this pile_id; returns 0 when none exist.
		return database.delete("pileinfo",
				"pile_id=?", new String[] { pileId });
	}

	/**
	 * Changes only pile_name for rows matching pileId and returns the affected count.
	 */
	public int updatePileName(String pileId, String pileName) {
		ContentValues values = new ContentValues();
		values.put("pile_name", pileName);
		return database.update("pileinfo", values,
                "pile_id=?", new String[] { pileId });
	}

	/**
	 * Changes only pile_sn for rows matching pileId and returns the affected count.
	 */
	public int updatePileSn(String pileId, String pileSn) {
		ContentValues values = new ContentValues();
		values.put("pile_sn", pileSn);
		return database.update("pileinfo", values,
                "pile_id=?", new String[] { pileId });
	}
}
