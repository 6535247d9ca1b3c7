package br.com.melmera.orcamento.repository.local.dao;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: opens the app's local SQLite database (created by DatabaseHelper).
 */
public class Dao {

    protected SQLiteDatabase db;

    /**
     * Opens the database for reading and writing, creating or upgrading it first when needed.
     * The helper keeps the application context, not the activity.
     */
    protected SQLiteDatabase open(Activity activity) {
        return new DatabaseHelper(activity.getApplicationContext()).getWritableDatabase();
    }
}
