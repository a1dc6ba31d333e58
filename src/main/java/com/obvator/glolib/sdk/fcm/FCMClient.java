/*
 * Fetches the Firebase messaging token. Token is the last token seen, set here and by
 * FCMMessagingService.onNewToken; a failed fetch answers that last token.
 */
package com.obvator.glolib.sdk.fcm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMClient {
    private static final String TAG = FCMClient.class.getSimpleName();
    public static String Token;

    public static void getFcmToken(final FCMCallback callback) {
        Alog.i(TAG, "->getFcmToken");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    Token = task.getResult();
                } else {
                    Alog.e(TAG, "->getFcmToken failed:" + task.getException());
                }
                Alog.i(TAG, "->getFcmToken Token=" + Token);
                callback.onSuccess(Token);
            }
        });
    }
}
