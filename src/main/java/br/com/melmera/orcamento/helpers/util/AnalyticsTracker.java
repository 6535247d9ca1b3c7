/*
 * Builds Firebase Analytics events from the values passed in and logs each one through
 * FirebaseAnalytics.getInstance for the given context. Every method is static and independent,
 * with no shared state, so they can be called in any order. Each method wraps its work in a try
 * block and passes any exception to CrashlyticsUtil.logException, whose body is empty, so a failed
 * event is dropped and never reaches the caller.
 */
package br.com.melmera.orcamento.helpers.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.Param;

public class AnalyticsTracker {

    public AnalyticsTracker() {}


    public static void logEventViewCart(Context context) {
        try {
            Bundle cartParams = new Bundle();
            // The brand is a fixed string literal, not taken from any argument.
            cartParams.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Google");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_CART, cartParams);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void logEventBeginCheckout(Context context, String itemId, String currency, Double value, String coupon) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            // The Double is unboxed here, so a null value throws NullPointerException, which the
            // catch below absorbs and no event is sent.
            params.putDouble(FirebaseAnalytics.Param.VALUE, value);
            params.putString(FirebaseAnalytics.Param.COUPON, coupon);


            Bundle items = new Bundle();
            items.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            // The item id doubles as the item name.
            items.putString(FirebaseAnalytics.Param.ITEM_NAME, itemId);
            // The single item carries the whole order value as its price, with quantity 1, so
            // price times quantity equals VALUE.
            items.putDouble(FirebaseAnalytics.Param.PRICE, value);
            items.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
            items.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Google");

            // The item list is an array holding exactly one item Bundle.
            params.putParcelableArray("items", new Bundle[]{items});
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void logEventPurchase(Context context, String transactionId, String itemId, String currency, Double value, String coupon) {
        try {
            Bundle params = new Bundle();
            String transactionIdstring = transactionId;
            // The affiliation is a fixed literal, not a parameter.
            String affiliation = "Google Store";
            String currencystring = currency;
            Double purchaseValue = value;
            String coupon_code=coupon;
            params.putString(FirebaseAnalytics.Param.AFFILIATION, affiliation);
            params.putString(Param.TRANSACTION_ID, transactionIdstring);
            params.putString(Param.ITEM_ID, itemId);
            params.putString(Param.ITEM_NAME, itemId);
            params.putString(Param.CURRENCY, currencystring);
            params.putDouble(Param.VALUE, purchaseValue);
            // PRICE and VALUE both receive the same amount.
            params.putDouble(Param.PRICE, purchaseValue);
            params.putString(Param.COUPON, coupon_code);
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendScreenName(Activity activity, final String screenName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            // The activity only serves as the Context for getInstance, and the event is named
            // "screen_view".
            FirebaseAnalytics.getInstance(activity).logEvent("screen_view", bundle);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendEventLabelValue(Context ctx, String category, String label, String value) {
        try {
            Bundle params = new Bundle();

            params.putString("event_label", label);
            
            // event_value is added only when Util.isNullOrEmpty reports false, so an empty value
            // yields an event with the label alone.
            if (!Util.isNullOrEmpty(value)) {
                params.putString("event_value", value);
            }

            // The category argument becomes the event name, and the label and value travel as
            // parameters.
            FirebaseAnalytics.getInstance(ctx).logEvent(category, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendEventAction(Context ctx, String category, String action) {
        try {
            Bundle params = new Bundle();

            params.putString("event_action", action);
            FirebaseAnalytics.getInstance(ctx).logEvent(category, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendEvent(Context ctx, String action) {
        try {
            Bundle params = new Bundle();

            // The action is the event name, and it is sent with an empty parameter Bundle.
            FirebaseAnalytics.getInstance(ctx).logEvent(action, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendEvent(Context ctx, String action, String value) {
        try {
            Bundle params = new Bundle();

            params.putString("value", value);
            FirebaseAnalytics.getInstance(ctx).logEvent(action, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendEvent(Context ctx, String action, String key, String value) {
        try {
            Bundle params = new Bundle();

            // The caller picks both the parameter key and its value, and a single pair is sent.
            params.putString(key, value);
            FirebaseAnalytics.getInstance(ctx).logEvent(action, params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void sendButtonAnalytics(Context ctx, String contentDescription) {
        try {
            Bundle params = new Bundle();

            params.putString("content", contentDescription);
            // Every press is logged under the one event name "button_press", with the description
            // in "content".
            FirebaseAnalytics.getInstance(ctx).logEvent("button_press", params);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
}
