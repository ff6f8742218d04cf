/*
 * Keeps a local history of shipment tracking results in the cekongkir database. Each row holds a
 * waybill number and the whole ShippingResultObject serialized as Gson JSON. The helper creates
 * the HISTORY table on first open and drops and rebuilds it on a version change, so saved history
 * does not survive an upgrade. Writes go through createHistory and deleteHistory. Lookups by
 * waybill use a bound LIKE parameter, and every read turns the JSON back into
 * ShippingResultObject.
 */
package com.velrezo.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.velrezo.model.shipping.ShippingResultObject;

import java.util.ArrayList;

public class ShippingDatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG = "SQLiteOpenHelper";
    private static final String DATABASE_NAME = "cekongkir";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "HISTORY";
    private static final String KEY_WAY_BILL = "waybill";
    private static final String KEY_DETAILS = "details";


    /**
     * This is set only inside onCreate, so it stays null on runs where the table already existed.
     */
    SQLiteDatabase myDb;
    /**
     * There is no primary key or unique constraint, so the same waybill can be stored more than
     * once.
     */
    private static final String CREATE_TABLE_HISTORY = "CREATE TABLE "
            + TABLE_HISTORY + "(" + KEY_WAY_BILL + " TEXT," + KEY_DETAILS
            + " TEXT" + ")";

    public ShippingDatabaseHelper(Activity activity) {

        super(activity, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        myDb = db;
        db.execSQL(CREATE_TABLE_HISTORY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        // create new tables
        onCreate(db);
    }


    public String getPath() {
        SQLiteDatabase db;
        if (Build.VERSION.SDK_INT >= 28) {
            db = this.getReadableDatabase();
        } else {
            db = this.getWritableDatabase(); // Write Database
            Log.d("str_path", db.getPath());
        }
        return db.getPath();
    }

    /**
     * Stores the JSON of the whole object under its waybill number. Nothing here checks for an
     * existing row; checkIsHistoryExist answers that separately. Returns the row id, or -1 on
     * failure.
     */
    public long createHistory(ShippingResultObject brDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        Gson gson = new Gson();
        String result = gson.toJson(brDetails);

        ContentValues values = new ContentValues();
        values.put(KEY_WAY_BILL, brDetails.getSummary().getWaybillNumber());
        values.put(KEY_DETAILS, result);

        // insert row
        long Id = db.insert(TABLE_HISTORY, null, values);
        Log.d("Id", Id + "");

        return Id;
    }

    public void deleteHistory() {

        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row.
        db.delete(TABLE_HISTORY, null, null);

    }

    public boolean checkIsHistoryExist(ShippingResultObject brDetails) {
        boolean isExist = false;
        int count = 0;
        // LIKE with a bound value matches ASCII letters case-insensitively, and % or _ inside the
        // waybill act as wildcards. Without them, it behaves as an equality test.
        final String selectQuery = "SELECT  * FROM " + TABLE_HISTORY + " WHERE " + KEY_WAY_BILL + " LIKE ?";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(brDetails.getSummary().getWaybillNumber())});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // Counts the matching rows; any count above zero means at least one saved entry.
            do {
                count++;
            } while (c.moveToNext());
        }
        if (count != 0)
            isExist = true;
        c.close();

        return isExist;
    }


    public ShippingResultObject getResult(String waybill) {
        String result;
        int count = 0;
        Gson gson = new Gson();

        final String selectQuery = "SELECT  * FROM " + TABLE_HISTORY + " WHERE " + KEY_WAY_BILL + " LIKE ?";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(waybill)});

        // Starts from an empty object that the loop overwrites. With several matching rows the
        // last one read wins, and with none the method returns null.
        ShippingResultObject details = new ShippingResultObject();
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                count++;
                result = c.getString(c.getColumnIndex(KEY_DETAILS));
                details = gson.fromJson(result, ShippingResultObject.class);
            } while (c.moveToNext());
        }
        if (count == 0)
            details = null;
        c.close();
        return details;
    }

    /**
     * Returns every saved result, one object per row, in whatever order SQLite yields, since the
     * query has no ORDER BY.
     */
    public ArrayList<ShippingResultObject> getHistories() {
        String result;
        Gson gson = new Gson();
        ArrayList<ShippingResultObject> brArrayList = new ArrayList<ShippingResultObject>();
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                ShippingResultObject br = new ShippingResultObject();
                result = c.getString(c.getColumnIndex(KEY_DETAILS));
                br = gson.fromJson(result, ShippingResultObject.class);

                brArrayList.add(br);
            } while (c.moveToNext());
        }
        c.close();
        return brArrayList;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    /**
     * Gets the helper's connection, opening one if none is open, and closes it. The helper opens a
     * fresh connection on the next read or write.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

}
