/*
 * Stores charging orders in the order_info table of priridex.db and reads them back. The
 * constructor opens one writable handle, and every insert, update and query runs on it. Values
 * move between OrderInfo and the columns through fixed getter and setter pairs: queryOrderInfo
 * reads each column back through the setter that matches the getter insertOrderInfo wrote it from.
 * Status changes are made per order_id, and queryActiveOrders picks rows whose order_status is the
 * string "1" for one Bluetooth address and interface code.
 */
package com.priridex.app.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Data access for the order_info table in priridex.db; every method shares the one database
 * handle opened in the constructor.
 */
public class PileOrderDao {
    /**
     * Kept after construction so the two list queries can call getReadableDatabase on the same
     * helper.
     */
    private final PririDexOpenHelper dbHelper;
    /**
     * Opened once in the constructor and shared by every method, so each call depends on this
     * handle still being open.
     */
    private SQLiteDatabase database;

    public PileOrderDao(Context context) {
        dbHelper = new PririDexOpenHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 插入订单信息
     */
    public int insertOrderInfo(OrderInfo orderInfo) {
        // Stays null if the handle is closed, and the return below then throws instead of
        // returning a row id.
        Long result = null;
        Log.i("addOrderInfo", " ======== addOrderInfo");
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            // The column names do not follow the getter names: order_status takes getSiteName,
            // pile_name takes getPileId, and so on. queryOrderInfo reverses each pair, so a round
            // trip gives back the same fields.
            values.put("order_id", orderInfo.getOrderNo());
            values.put("order_status", orderInfo.getSiteName());
            values.put("pile_name", orderInfo.getPileId());
            values.put("pile_power", orderInfo.getPileNumber());
            values.put("charge_start_time", orderInfo.getStartTime());
            values.put("charge_end_time", orderInfo.getEndTime());
            values.put("charge_time", orderInfo.getPilePower());
            values.put("charge_total", orderInfo.getPileCurrent());
            values.put("ble_address", orderInfo.getPileName());
            values.put("interfaceCode", orderInfo.getPileSn());
            // insert returns the new rowid, or -1 on failure, for example when order_id already
            // exists, since it is the primary key.
            result = database.insert("order_info", null, values);
        }
        assert result != null;
        // The long rowid is cut down to an int here.
        return result.intValue();
    }

    /**
     * 更新订单信息
     */
    public int updateOrderInfo(String orderID, OrderInfo orderInfo) {
        // Only status, times, charge time and charge total are rewritten; the order id, pile and
        // Bluetooth columns keep their inserted values.
        ContentValues values = new ContentValues();
        values.put("order_status", orderInfo.getSiteName());
        values.put("charge_start_time", orderInfo.getStartTime());
        values.put("charge_end_time", orderInfo.getEndTime());
        values.put("charge_time", orderInfo.getPilePower());
        values.put("charge_total", orderInfo.getPileCurrent());
        // Returns the number of rows changed, which is 0 when no row has this order_id.
        return database.update("order_info", values, "order_id =?", new String[]{orderID});
    }


    /**
     * 查询订单
     */
    public OrderInfo queryOrderInfo(String orderId) {
        // A missing order yields this default object, not null; hasOrderInfo tells the two cases
        // apart.
        OrderInfo orderInfo = new OrderInfo();
        Cursor cursor = database.query("order_info", null, "order_id =?", new String[]{orderId}, null, null, null);
        if (cursor != null) {
            // order_id is the primary key, so there is at most one row and only the first is read.
            if (cursor.moveToFirst()) {
                orderInfo.setOrderNo(cursor.getString(cursor.getColumnIndex("order_id")));
                orderInfo.setSiteName(cursor.getString(cursor.getColumnIndex("order_status")));
                orderInfo.setPileId(cursor.getString(cursor.getColumnIndex("pile_name")));
                orderInfo.setPileNumber(cursor.getString(cursor.getColumnIndex("pile_power")));
                orderInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("charge_start_time")));
                orderInfo.setEndTime(cursor.getLong(cursor.getColumnIndex("charge_end_time")));
                orderInfo.setPilePower(cursor.getString(cursor.getColumnIndex("charge_time")));
                orderInfo.setPileCurrent(cursor.getString(cursor.getColumnIndex("charge_total")));
                orderInfo.setPileName(cursor.getString(cursor.getColumnIndex("ble_address")));
                orderInfo.setPileSn(cursor.getString(cursor.getColumnIndex("interfaceCode")));
            }
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * 查询所有订单
     */
    public ArrayList<OrderInfo> queryAllOrderInfos() {
        ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
        // db only gates the query below; the rows themselves come from the shared database handle.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            // Sorted by charge_start_time descending, so the most recent charge comes first; an
            // empty table gives an empty list.
            Cursor cursor = database.query("order_info", new String[]{"order_id", "order_status", "pile_name", "pile_power", "charge_start_time", "charge_end_time", "charge_time", "charge_total", "ble_address", "interfaceCode"},
                    null, null, null, null, "charge_start_time desc");

            while (cursor.moveToNext()) {
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String orderStatus = cursor.getString(cursor.getColumnIndex("order_status"));
                String pileName = cursor.getString(cursor.getColumnIndex("pile_name"));
                String pilePower = cursor.getString(cursor.getColumnIndex("pile_power"));
                long chargeStartTime = cursor.getLong(cursor.getColumnIndex("charge_start_time"));
                long chargeEndTime = cursor.getLong(cursor.getColumnIndex("charge_end_time"));
                String chargeTime = cursor.getString(cursor.getColumnIndex("charge_time"));
                String chargeTotal = cursor.getString(cursor.getColumnIndex("charge_total"));
                String bleAddress = cursor.getString(cursor.getColumnIndex("ble_address"));
                String interfaceCode = cursor.getString(cursor.getColumnIndex("interfaceCode"));
                // Values go in by position: id, status, ble_address, interfaceCode, pile_name,
                // pile_power, the two times, charge_time, charge_total. The order must match the
                // OrderInfo constructor.
                OrderInfo orderInfo = new OrderInfo(orderId, orderStatus, bleAddress, interfaceCode, pileName, pilePower, chargeStartTime, chargeEndTime, chargeTime, chargeTotal);
                orderInfos.add(orderInfo);
            }

            cursor.close();
        }
        return orderInfos;
    }

    /**
     * 查询该蓝牙地址和接口下状态为1的订单
     *
     * @param bleAddress 蓝牙地址
     * @param sn         接口编号
     */
    public ArrayList<OrderInfo> queryActiveOrders(String bleAddress, String sn) {
        ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            // order_status is stored as text, so it is compared with the string "1". No sort order
            // is given, so rows come back in whatever order SQLite returns them.
            Cursor cursor = database.query("order_info", new String[]{"order_id", "order_status", "pile_name", "pile_power", "charge_start_time", "charge_end_time", "charge_time", "charge_total", "ble_address", "interfaceCode"},
                    "ble_address =? and interfaceCode = ?  and order_status = ?", new String[]{bleAddress, sn, "1"},
                    null, null, null);

            while (cursor.moveToNext()) {
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String orderStatus = cursor.getString(cursor.getColumnIndex("order_status"));
                String pileName = cursor.getString(cursor.getColumnIndex("pile_name"));
                String pilePower = cursor.getString(cursor.getColumnIndex("pile_power"));
                long chargeStartTime = cursor.getLong(cursor.getColumnIndex("charge_start_time"));
                long chargeEndTime = cursor.getLong(cursor.getColumnIndex("charge_end_time"));
                String chargeTime = cursor.getString(cursor.getColumnIndex("charge_time"));
                String chargeTotal = cursor.getString(cursor.getColumnIndex("charge_total"));
                String bleAddress2 = cursor.getString(cursor.getColumnIndex("ble_address"));
                String interfaceCode = cursor.getString(cursor.getColumnIndex("interfaceCode"));
                OrderInfo orderInfo = new OrderInfo(orderId, orderStatus, bleAddress2, interfaceCode, pileName, pilePower, chargeStartTime, chargeEndTime, chargeTime, chargeTotal);
                orderInfos.add(orderInfo);
            }
            cursor.close();
        }
        return orderInfos;
    }

    /**
     * Changes only the status of one order and returns how many rows changed, 0 for an unknown
     * order number.
     */
    public int updateOrderStatus(String orderNo, String orderStatus) {
        ContentValues values = new ContentValues();
        values.put("order_status", orderStatus);
        return database.update("order_info", values, "order_id =?", new String[]{orderNo});
    }

    /**
     * 在数据库中是否有该订单
     */
    public boolean hasOrderInfo(String orderId) {
        Cursor cursor = database.query("order_info", null, "order_id = ? ", new String[]{orderId}, null, null, null);
        boolean result = false;
        if (cursor != null) {
            // moveToFirst is true only if at least one row matches the id.
            result = cursor.moveToFirst();
            cursor.close();
        }
        return result;
    }

}
