/*
 * Gathers static helpers for the SDK: a short toast, time in seconds and day of year, URL and
 * network checks, device identifiers, the status bar height, and the MD5 request signature, which
 * takes the app secret from the init model PrefUtils stored under PREF_INIT_MODEL.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvator.glolib.sdk.init.model.InitModel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Utils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Current Unix time in seconds, the unit of the server's token expiries.
     */
    public static long getTimestamp() {
        // Integer division drops the milliseconds, e.g. 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Day of the year, used to show the guest reminder once a day.
     */
    public static int getDay() {
        // Runs from 1 to 366 in the device's default time zone.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isValid(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimen is absent, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Signs a request: the fields sorted by key as k=v joined with '&', then the app secret of
     * client.txt, hashed with MD5 as lower-case hex.
     */
    public static String getSign(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, e.g. {b=2, a=1} gives a=1&b=2; a null value prints as null.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        if (initModel != null && initModel.getAppSecret() != null) {
            // The secret follows the last pair with no separator; without a stored init model only
            // the fields are hashed.
            sb.append(initModel.getAppSecret());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros, so
            // the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            Alog.e("Utils", "getSign: " + e.getMessage());
            return "";
        }
    }
}
