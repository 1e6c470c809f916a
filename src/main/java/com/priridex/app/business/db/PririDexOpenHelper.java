/*
 * Creates the priridex.db schema at version 1: the pileinfo, order_info and card_info tables.
 * PileOrderDao reads and writes order_info through this helper.
 */
package com.priridex.app.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PririDexOpenHelper extends SQLiteOpenHelper{

    public PririDexOpenHelper(Context context) {
        // Version 1. onCreate runs only when priridex.db does not exist yet, so edits to these
        // statements never reach databases already installed.
        super(context, "priridex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table pileinfo(pile_id varchar(20) primary key," +
                "ble_name varchar(50)," +
                "ble_address varchar(20), pile_name varchar(50)," +
                "pile_number varchar(50),pile_psw varchar(20)," +
                "pile_power varchar(50)," +
                " pile_sn varchar(50)," +
                "is_have_ammeter int," +
                "pile_current varchar(50)," +
                "pile_voltage varchar(50)," +
                "is_auto_connect int)");

        // order_id is the primary key, so a second insert with the same id fails. The two time
        // columns are read back with getLong.
        db.execSQL("create table order_info(order_id varchar(20) primary key,order_status varchar(50), pile_name varchar(50),pile_power varchar(50), charge_start_time long, charge_end_time long,charge_time varchar(50),charge_total varchar(50),ble_address varchar(20),interfaceCode varchar(50))");

        // card_info uses an autoincrement id, so ids of deleted cards are never reused.
        db.execSQL("create table card_info(id integer primary key autoincrement,card_id varchar(50), card_name varchar(50),bind_time long)");
        Log.i("DbOpenHelper","onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
