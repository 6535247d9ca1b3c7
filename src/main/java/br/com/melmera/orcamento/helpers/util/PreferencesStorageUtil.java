package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's stored preferences. The setters only queue the change; save() commits it.
 */
public class PreferencesStorageUtil {

    private static final String PREFS_NAME = "br.com.melmera.orcamento.preferences";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public PreferencesStorageUtil(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
    }

    /** Returns null when the key was never written. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /** Returns false when the key was never written. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
    }

    /** Returns 0 when the key was never written. */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
    }

    /** Returns 0 when the key was never written. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /** Writes the queued changes at once; returns false when the write failed. */
    public boolean save() {
        return editor.commit();
    }
}
