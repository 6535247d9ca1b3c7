/*
 * Creates and versions the local SQLite database that holds product, place, event and
 * event-product tables. SQLiteOpenHelper opens the file lazily and calls onCreate when it does not
 * exist yet, which runs the four CREATE TABLE statements. It calls onUpgrade when the stored
 * version is lower than DATABASE_VERSION, which drops all four tables and rebuilds them empty, so
 * raising the version discards every local row. getDbPath gives the file's location, and closeDB
 * closes the open connection.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

@SuppressWarnings("ALL")
public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String TAG = "DatabaseHelper";

    // Database Version
    public static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "barcode_master";

    // Table Names
    public static final String TABLE_PRODUCT = "product";
    public static final String TABLE_PLACE = "place";
    public static final String TABLE_EVENT = "event";
    public static final String TABLE_EVENT_PRODUCT = "event_product";
    public static final String TABLE_EVENT_TYPE = "event_type";

    private Context mContext;
    /**
     * Returns the path only; it neither opens nor creates the database, so the file may not exist
     * yet.
     */
    public static File getDbPath(Context context) {

        return context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * getReadableDatabase can itself open or create the database just to close it, and any failure
     * is printed rather than passed to the caller.
     */
    public void closeDB() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null && db.isOpen())
                db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * PRODUCT - Start
     ***/
    public static final String CREATE_TABLE_PRODUCT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT + "(" +
                "    uid TEXT," +
                "    user_uid TEXT," +
                "    gtin_ean TEXT," +
                "    product_code TEXT," +
                "    product_price REAL," +
                "    name TEXT," +
                "    brand TEXT," +
                "    owner TEXT," +
                "    country TEXT," +
                "    metric TEXT," +
                "    description TEXT," +
                "    image TEXT," +
                "    average_price REAL," +
                "    is_weight INTEGER," +
                "    enable INTEGER," +
            "    PRIMARY KEY (uid, user_uid) " +
            "); ";
    /***
     * PRODUCT - End
     ***/

    /***
     * PLACE - Start
     ***/
    public static final String CREATE_TABLE_PLACE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PLACE + "(" +
            "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    uid TEXT," +
            "    user_uid TEXT," +
            "    name TEXT," +
            "    description TEXT," +
            "    phone TEXT," +
            "    addresss TEXT," +
            "    image TEXT," +
            "    latitude REAL," +
            "    longitude REAL," +
            "    enable INTEGER " +
            "); ";
    /***
     * PLACE - End
     ***/

    /***
     * EVENT - Start
     ***/
    public static final String CREATE_TABLE_EVENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + "(" +
            "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    uid TEXT," +
            "    user_uid TEXT," +
            "    event_type_uid TEXT," +
            "    place_uuid TEXT," +
            "    name TEXT," +
            "    description TEXT," +
            "    total_price REAL," +
            "    quantity REAL," +
            "    latitude REAL," +
            "    longitude REAL," +
            "    start_date TEXT," +
            "    end_date TEXT," +
            "    enable INTEGER " +
            "); ";
    /***
     * EVENT - End
     ***/

    /***
     * EVENT_PRODUCT - Start
     ***/
    public static final String CREATE_TABLE_EVENT_PRODUCT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_PRODUCT + "(" +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    event_uid TEXT NOT NULL," +
            "    product_uid TEXT," +
            "    quantity INTEGER," +
            "    price INTEGER," +
            "    description TEXT," +
            "    created_at INTEGER " +
            ");";
    /***
     * EVENT_PRODUCT - End
     ***/


    public DatabaseHelper(Context context) {
        // No cursor factory is given, and nothing is opened here; the database is created or
        // upgraded on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    /**
     * Product rows are keyed by (uid, user_uid), so the same product uid can exist once per user,
     * while the other three tables use an autoincrement id with no uniqueness on uid.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i(TAG, "Criando as tabelas...");

        // IF NOT EXISTS in each statement lets this method run again from onUpgrade without
        // failing on a table that is still there.
        db.execSQL(CREATE_TABLE_PRODUCT);
        Log.i(TAG, "CREATE_TABLE_PRODUCT ok");
        db.execSQL(CREATE_TABLE_PLACE);
        Log.i(TAG, "CREATE_TABLE_PLACE ok");
        db.execSQL(CREATE_TABLE_EVENT);
        Log.i(TAG, "CREATE_TABLE_EVENT ok");
        db.execSQL(CREATE_TABLE_EVENT_PRODUCT);
        Log.i(TAG, "CREATE_TABLE_EVENT_PRODUCT ok");
    }

    /**
     * These statements are used only by onUpgrade; IF EXISTS keeps a missing table from aborting
     * the upgrade.
     */
    private static final String DROP_TABLE_PRODUCT = "DROP TABLE IF EXISTS " + TABLE_PRODUCT;
    private static final String DROP_TABLE_EVENT = "DROP TABLE IF EXISTS " + TABLE_EVENT;
    private static final String DROP_TABLE_EVENT_PRODUCT = "DROP TABLE IF EXISTS " + TABLE_EVENT_PRODUCT;
    private static final String DROP_TABLE_PLACE = "DROP TABLE IF EXISTS " + TABLE_PLACE;

    /**
     * The old and new versions are ignored: moving from version 1 to 2 runs the same
     * drop-and-recreate as any later step, leaving all four tables empty.
     */
    @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(DROP_TABLE_PRODUCT);
        Log.i(TAG, "DROP_TABLE_PRODUCT ok");
        db.execSQL(DROP_TABLE_EVENT);
        Log.i(TAG, "DROP_TABLE_EVENT ok");
        db.execSQL(DROP_TABLE_EVENT_PRODUCT);
        Log.i(TAG, "DROP_TABLE_EVENT_PRODUCT ok");
        db.execSQL(DROP_TABLE_PLACE);
        Log.i(TAG, "DROP_TABLE_PLACE ok");

        // Create tables again
        onCreate(db);
    }
}
