/*
 * The app's notifications: clean removes all of them, ReportNotificationID reports the
 * notification whose id it gets as handled by removing it.
 */
package com.obvator.androidsupport.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class NotificationConnector {
    private static final String TAG = "NotificationConnector";

    public static void clean(Activity act) {
        NotificationManager manager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * data is the notification id; returns false when it is not a number.
     */
    public static boolean ReportNotificationID(Activity act, String data) {
        int id;
        try {
            id = Integer.parseInt(data.trim());
        } catch (Exception e) {
            Log.e(TAG, "ReportNotificationID: bad id " + data);
            return false;
        }
        NotificationManager manager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        Log.i(TAG, "ReportNotificationID: " + id);
        return true;
    }
}
