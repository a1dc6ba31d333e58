/*
 * Sends tracking events to AppsFlyer and Firebase Analytics, including the purchase events of a
 * verified payment.
 */
package com.obvator.glolib.sdk.tracking;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.utils.Alog;

import java.util.HashMap;
import java.util.Map;

public class YGSDKTracker {
    private static final String TAG = "YGSDKTracker";

    /**
     * The map goes to AppsFlyer unchanged, together with the application context from
     * YGSDKContext.
     */
    public static void sendAppsflyerEvent(String eventName, Map<String, Object> eventValues) {
        Alog.i(TAG, "->sendAppsflyerEvent " + eventName);
        AppsFlyerLib.getInstance().logEvent(YGSDKContext.getApplicationContext(), eventName, eventValues);
    }

    public static void sendFirebaseEvent(String eventName, Map<String, Object> eventValues) {
        Alog.i(TAG, "->sendFirebaseEvent " + eventName);
        // A null or empty map still logs the event, with an empty Bundle.
        Bundle bundle = new Bundle();
        if (eventValues != null) {
            for (Map.Entry<String, Object> entry : eventValues.entrySet()) {
                Object value = entry.getValue();
                // Bundle needs typed values: Integer and Long become longs, other Number types
                // such as Float or Double become doubles, and everything else, Boolean included,
                // becomes its String.valueOf text, so a null value is sent as the string null.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else {
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        FirebaseAnalytics.getInstance(YGSDKContext.getApplicationContext()).logEvent(eventName, bundle);
    }

    public static void sendPurchaseAppsflyer(String productId, String orderId, String currency, float revenue) {
        Map<String, Object> eventValues = new HashMap<>();
        // Keys are AppsFlyer's purchase parameters; revenue is stored as a boxed Float.
        eventValues.put("af_content_id", productId);
        eventValues.put("af_order_id", orderId);
        eventValues.put("af_currency", currency);
        eventValues.put("af_revenue", revenue);
        sendAppsflyerEvent("af_purchase", eventValues);
    }

    /**
     * Builds Firebase's purchase event; affiliation is passed through as text.
     */
    public static void sendPurchaseFirebase(String productId, String orderId, String currency, float value, String affiliation) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("item_id", productId);
        eventValues.put("transaction_id", orderId);
        eventValues.put("currency", currency);
        // The float is widened to double, so it takes the putDouble branch and keeps the float's
        // rounding, e.g. 0.99f arrives as 0.9900000095367432.
        eventValues.put("value", (double) value);
        eventValues.put("affiliation", affiliation);
        sendFirebaseEvent("purchase", eventValues);
    }
}
