/*
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config
 * (com.google.firebase:firebase-config, not served here): there is no remote here, so the values
 * are the in-app defaults, read from an XML resource (<defaultsMap><entry><key/><value/></entry>)
 * through the application's Resources. fetchAndActivate finds nothing new and completes with false.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.StandIn;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Reads the defaults file at once; the Task completes on the main looper. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        return StandIn.complete(() -> {
            Context context = StandIn.appContext();
            if (context == null) throw new IllegalStateException("No application to read the defaults from");
            Map<String, String> defaults = new HashMap<>();
            try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
                String tag = null, key = null, value = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) key = parser.getText();
                        else if ("value".equals(tag)) value = parser.getText();
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName()) && key != null) defaults.put(key, value == null ? "" : value);
                        if ("entry".equals(parser.getName())) key = value = null;
                        tag = null;
                    }
                }
            }
            synchronized (values) {
                values.clear();
                values.putAll(defaults);
            }
            return null;
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return StandIn.complete(() -> false);
    }

    /** The value of the key, or "" when it has none. */
    public String getString(String key) {
        synchronized (values) {
            String v = values.get(key);
            return v == null ? "" : v;
        }
    }

    /** True for "1", "true", "t", "yes", "y" and "on" (any case); false otherwise. */
    public boolean getBoolean(String key) {
        return getString(key).trim().toLowerCase(Locale.ROOT).matches("1|true|t|yes|y|on");
    }
}
