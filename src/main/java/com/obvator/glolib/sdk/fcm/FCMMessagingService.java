/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages are only logged. Each new
 * registration token goes to AppsFlyer as the uninstall-tracking token and is stored in the static
 * FCMClient.Token, and then the superclass handler runs.
 */
package com.obvator.glolib.sdk.fcm;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getSimpleName();
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Alog.d( TAG,"->onMessageReceived From: " + remoteMessage.getFrom());
        // Only notification messages carry a notification part. For other messages
        // getNotification() returns null, so the body is logged only when that part is present.
        if (remoteMessage.getNotification() != null) {
            Alog.d(TAG,"onMessageReceived: Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        Alog.i(TAG,"->onNewToken : Token ="+token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        // This static field is the shared copy that other classes can read. It is overwritten each
        // time Firebase issues a new token.
        FCMClient.Token=token;
        super.onNewToken(token);
    }
}
