/*
 * Defines the schema of the local SQLite database, and lets Android's SQLiteOpenHelper create it
 * on first open and rebuild it when the version changes. The table names and CREATE statements are
 * public constants. onUpgrade drops the same four tables that onCreate builds and then calls
 * onCreate again, so any version increase discards all stored rows. getDbPath and closeDB give
 * callers the file location and a way to close the helper's connection.
 */
package br.com.melmera.orcamento.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {


    private static final String TAG = "DatabaseHelper";

    // Versão do Banco de Dados
    public static final int DATABASE_VERSION = 2;

    // Nomer do Banco de Dados
    private static final String DATABASE_NAME = "barcode_master";

    // Tabela event_type
    public static final String TABLE_EVENT_TYPE = "event_type";
    /**
     * These four drops match the four tables onCreate creates, so the whole schema comes back
     * after an upgrade.
     */
    private static final String DROP_TABLE_PRODUCT = "DROP TABLE IF EXISTS product";
    private static final String DROP_TABLE_EVENT = "DROP TABLE IF EXISTS event";
    private static final String DROP_TABLE_EVENT_PRODUCT = "DROP TABLE IF EXISTS event_product";
    private static final String DROP_TABLE_PLACE = "DROP TABLE IF EXISTS place";

    // Nomes de Tabelas e Colunas
    public static final String TABLE_EVENT_PRODUCT = "event_product";
    public static final String TABLE_PRODUCT = "product";
    public static final String TABLE_PLACE = "place"; //Lojas
    public static final String TABLE_EVENT = "event"; //Evento

    /**
     * Products are keyed by the pair (uid, user_uid), so a product uid may appear once per user. A
     * second plain insert with the same pair fails with a constraint error.
     */
    public static final String CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT + "(" +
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
            "    PRIMARY KEY (uid, user_uid)" +
            " ); ";

    /**
     * place and event use an autoincrement integer id, and their uid columns have no uniqueness
     * constraint.
     */
    public static final String CREATE_TABLE_PLACE = "CREATE TABLE IF NOT EXISTS " + TABLE_PLACE + "(" +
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
            "    enable INTEGER" +
            " ); ";

    public static final String CREATE_TABLE_EVENT = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + "(" +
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
            "    enable INTEGER" +
            " ); ";

    /**
     * event_uid is the only NOT NULL column outside the primary keys. Rows link to event and
     * product by text uid, with no foreign key constraints.
     */
    public static final String CREATE_TABLE_EVENT_PRODUCT = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_PRODUCT + "(" +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    event_uid TEXT NOT NULL," +
            "    product_uid TEXT," +
            "    quantity INTEGER," +
            "    price INTEGER," +
            "    description TEXT," +
            "    created_at INTEGER" +
            " );";

    private Context mContext;

    /**
     * Returns where the database file lives, whether or not it exists yet. getDatabasePath neither
     * opens nor creates the file.
     */
    public static File getDbPath(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * getReadableDatabase opens the database if needed, which can run onCreate or onUpgrade,
     * before it is closed. Any error is printed and swallowed.
     */
    public void closeDB() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null && db.isOpen())
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing is opened here. The file is created or upgraded lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs when the database file does not exist yet. IF NOT EXISTS in each statement also lets
     * onUpgrade call it again after the drops.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i(TAG, "Criando as tabelas...");

        //CREATE TABLE PRODUCT
        db.execSQL(CREATE_TABLE_PRODUCT);
        Log.i(TAG, "CREATE_TABLE_PRODUCT ok");

        //CREATE TABLE PLACE
        db.execSQL(CREATE_TABLE_PLACE);
        Log.i(TAG, "CREATE_TABLE_PLACE ok");

        //CREATE TABLE EVENT
        db.execSQL(CREATE_TABLE_EVENT);
        Log.i(TAG, "CREATE_TABLE_EVENT ok");

        //CREATE TABLE EVENT_PRODUCT
        db.execSQL(CREATE_TABLE_EVENT_PRODUCT);
        Log.i(TAG, "CREATE_TABLE_EVENT_PRODUCT ok");

    }

    /**
     * Ignores oldVersion and newVersion, so any increase of DATABASE_VERSION wipes the four tables
     * and recreates them empty. A lower version is not handled here, and SQLiteOpenHelper's
     * default onDowngrade throws.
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


        onCreate(db);
    }


}
