// Stand-in for Firebase's FirebaseApp: initializeApp logs and returns the one app; no Firebase
// service here.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initializeApp (stand-in)");
        }
        return instance;
    }
}
