/*
 * Stand-in for FirebaseAnalytics of Google Analytics for Firebase
 * (com.google.firebase:firebase-analytics, not served here): events are recorded in memory in this
 * process, in order, and sent nowhere.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String PURCHASE = "purchase";
        public static final String SEARCH = "search";
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_CART = "view_cart";

        private Event() {}
    }

    public static final class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String CONTENT_TYPE = "content_type";
        public static final String COUPON = "coupon";
        public static final String CURRENCY = "currency";
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String SEARCH_TERM = "search_term";
        public static final String START_DATE = "start_date";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";

        private Param() {}
    }

    private static FirebaseAnalytics instance;

    /** Each event as a Bundle of its parameters, its name under "event_name". */
    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {}

    /**
     * The context is ignored; the real FirebaseAnalytics reads it to set up on first use.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Every name and parameter is kept here, while the real FirebaseAnalytics drops events whose
     * names are reserved or longer than 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event_name", name);
        synchronized (events) {
            events.add(event);
        }
    }

    /** Recorded as a "screen_view" event with the screen's name and class. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent("screen_view", params);
    }
}
