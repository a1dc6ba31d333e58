/*
 * Initializes Firebase for the given context through FirebaseApp.initializeApp and logs the call.
 * It keeps no state of its own.
 */
package com.obvator.glolib.sdk.fcm;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMInit {
    private static final String TAG = FCMInit.class.getSimpleName();

    public static void initFirebase(Context mContext) {
        Alog.i(TAG,"->initFirebase");
        FirebaseApp.initializeApp(mContext);
    }
}
