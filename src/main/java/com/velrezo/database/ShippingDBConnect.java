/*
 * Opens a SQLite database that ships prebuilt in the app's assets under the same name as dbName,
 * copies it into the app's database path when the helper first creates the file, and reads address
 * rows from it. Construction runs a fixed sequence. First, getPath opens the file through the
 * helper, which triggers onCreate for a new file. Next, createDataBase copies the asset over a
 * newly created file. Last, openDataBase opens the shared static handle that execNonQuery uses.
 * The path, context, asset name and handle are static, so every instance and the static methods
 * use the values set by the most recently constructed instance. addAddress and
 * getDomesticAddresses use the helper's own connection instead.
 */
package com.velrezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.velrezo.common.Preferences;
import com.velrezo.model.shipping.ShippingAddressObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShippingDBConnect extends SQLiteOpenHelper {

    private static String databasePath;
    private static String databaseOutputName;
    private static Context myContext;
    private static int DATABASE_VERSION = 1;

    /**
     * This shared static connection is opened by openDataBase and used by execNonQuery; close
     * shuts it together with the helper's own connection.
     */
    public static SQLiteDatabase db;
    /**
     * onCreate sets this flag when the helper has just made an empty file, telling createDataBase
     * to copy the asset over it.
     */
    private boolean created;

    /**
     * The prebuilt asset must contain this table with the four columns below.
     */
    private static final String TABLE_ADDRESS = "addresses";

    // city table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PARENT_CITY = "parent_city";


    public ShippingDBConnect(Context context, String dbName) {

        // dbName is both the on-disk database name and the asset file name that copyDataBase
        // reads.
        super(context, dbName, null, DATABASE_VERSION);

        myContext = context;
        // getPath must run first. Opening through the helper creates the file and may call
        // onCreate, which sets created before createDataBase reads it.
        databasePath = getPath();
        databaseOutputName = dbName;
        // Exceptions from copying or opening are printed and not rethrown. An Error thrown from
        // createDataBase is not an Exception, so these catches let it through.
        try {
            createDataBase();
            openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the file at databasePath opens read-write. The probe connection is closed
     * straight away, so the check leaves no handle open.
     */
    public static boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // database does't exist yet.
            System.out.println("database does't exist yet.");
        }

        if (checkDB != null) {
            // Closing sql file
            checkDB.close();
            System.out.println("My db is:- " + checkDB.isOpen());
        }

        return checkDB == null ? false : true;
    }

    /**
     * Streams the asset named databaseOutputName over the file at databasePath, replacing whatever
     * the file held. Errors are printed and rethrown to the caller.
     */
    private static void copyDataBase() throws Exception {
        try {
            // Path to the just created empty db
            String outFileName = databasePath;
            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // Open your local db as the input stream
            InputStream myInput = myContext.getAssets().open(databaseOutputName);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
            System.out.println(databaseOutputName + "Database Copied !");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public static void openDataBase() throws SQLException {
        // Open the database
        String myPath = databasePath;
        // Any previous static handle is closed first, so the shared field only ever holds the
        // latest connection.
        if (db != null && db.isOpen())
            db.close();
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Runs a statement that returns no rows on the shared static connection. The method is
     * synchronized on the class, so calls from different threads run one at a time. Any SQL error
     * is logged and swallowed, so callers get no sign of failure.
     */
    public static synchronized void execNonQuery(String query) {

        if (db == null)
            Log.d("DB", "its null");
        else
            Log.d("DB", "its not null");

        try {

            db.execSQL(query);
            Log.d("SQL", query);
            Log.d("TABLE CREATED", "true");
        } catch (Exception e) {
            Log.e("Err", e.getMessage());
        }

    }

    /**
     * Both branches open the database through the helper, which creates the file if needed and
     * runs onCreate for a new one. The path is then read from that connection.
     */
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
     * The asset is copied over the file only when the helper has just created it empty (onCreate),
     * so rows added through addAddress survive a new instance.
     */
    public void createDataBase() throws Exception {

        if (created) copyDataBase();

        // After getPath has created the file, this check normally succeeds. The else branch covers
        // a file that still cannot be opened: it creates the file through the helper and copies
        // the asset, and a copy failure is raised as an Error.
        if (checkDataBase()) {

            System.out.println("Database Exist");
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.

            this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (Exception e) {

                e.printStackTrace();
                throw new Error(e.getMessage());

            }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This only marks the file as new. No tables are created here because the asset copy
        // supplies them.
        created = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turning off write-ahead logging keeps all changes in the single database file that
        // copyDataBase writes and the static handle opens.
        db.disableWriteAheadLogging();
    }

    @Override
    public synchronized void close() {

        // The shared static handle is closed first, then the helper's own connection through
        // super.close. Because the handle is static, every other instance loses it too.
        if (db != null) {
            db.close();
            System.out.println("My db is:- " + db.isOpen());
        }

        super.close();

    }

    /**
     * Inserts through the helper's writable connection, not the static db. Returns the new row id,
     * or -1 when the insert fails, such as on a constraint violation.
     */
    public long addAddress(String id, String name, String type, String parentCity) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_NAME, name);
        values.put(KEY_TYPE, type);
        values.put(KEY_PARENT_CITY, parentCity);

        // insert row
        long Id = db.insert(TABLE_ADDRESS, null, values);
        Log.d("Id", Id + "");

        return Id;
    }

    public ArrayList<ShippingAddressObject> getDomesticAddresses() {
        // Rows whose Preferences flag domestic<id>_<type> is true are marked checked and placed
        // first, and the rest follow, each group keeping query order. For id 12 and type city, the
        // key is domestic12_city.
        ArrayList<ShippingAddressObject> list_address = new ArrayList<ShippingAddressObject>();
        ArrayList<ShippingAddressObject> list_addressItem = new ArrayList<ShippingAddressObject>();
        String selectQuery = "SELECT  * FROM " + TABLE_ADDRESS;
        Log.e("QUERY" ,selectQuery );

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                ShippingAddressObject shippingAddressObject = new ShippingAddressObject();
                shippingAddressObject.id = c.getString(c.getColumnIndex(KEY_ID));
                shippingAddressObject.name = c.getString(c.getColumnIndex(KEY_NAME));
                shippingAddressObject.type = c.getString(c.getColumnIndex(KEY_TYPE));
                shippingAddressObject.parent_city = c.getString(c.getColumnIndex(KEY_PARENT_CITY));
                if (Preferences.GetBooleanValues("domestic" + shippingAddressObject.id + "_" + shippingAddressObject.type)) {
                    shippingAddressObject.ischecked = true;
                    list_addressItem.add(shippingAddressObject);
                } else {
                    list_address.add(shippingAddressObject);
                }
            } while (c.moveToNext());


        }

        // Copying through sb and then into list_addressFInalList keeps the same order, and
        // clearing sb afterwards does not affect the returned list.
        ArrayList<ShippingAddressObject> sb = new ArrayList<ShippingAddressObject>();

        sb.addAll(list_addressItem);
        sb.addAll(list_address);

        ArrayList<ShippingAddressObject> list_addressFInalList = new ArrayList<ShippingAddressObject>();
        list_addressFInalList.addAll(sb);
        sb.clear();
        c.close();
        return list_addressFInalList;
    }
}
