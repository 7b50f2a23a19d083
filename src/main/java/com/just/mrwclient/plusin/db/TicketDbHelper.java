/*
 * Creates the local SQLite database ticket.db with two tables: saved ticket orders and favorite
 * trains.
 */
package com.just.mrwclient.plusin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：车票订单和收藏的车次
 */
public class TicketDbHelper extends SQLiteOpenHelper {

    public TicketDbHelper(Context context) {
        // Schema version 1; onCreate runs only when ticket.db does not yet exist, so editing the
        // create statements does not alter an installed database.
        super(context, "ticket.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order and names match the fields of TicketOrder, with _id for its id.
        db.execSQL("create table TICKET_ORDERS(_id integer primary key autoincrement, ORDER_ID text,"
                + " ORDER_TIME text, TOTAL_FEE integer, TRAIN_CODE text, SEAT_TYPE text, START_STATION text,"
                + " END_STATION text, FETCH_TIME text, DISTANCE text, ORDER_DESCR text, CERTS text,"
                + " CERT_TYPES text, IS_ONE_TO_ONE text)");
        db.execSQL("create table MY_FAVOR(_id integer primary key autoincrement, TRAIN_CODE text,"
                + " FROM_STATION text, TO_STATION text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
