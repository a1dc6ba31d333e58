// Stand-in for the Facebook SDK's LoginManager: no Facebook sign-in here; a login comes back at
// once as cancelled through the CallbackManager it was registered on, so the callback gets onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final int REQUEST_CODE_LOGIN = 64206;
    private static LoginManager instance;

    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        Log.i(TAG, "logOut (stand-in)");
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(REQUEST_CODE_LOGIN, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // No Facebook app or service answers here, so every result is a cancel.
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions (stand-in) " + permissions + ": no Facebook sign-in, cancelled");
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE_LOGIN, Activity.RESULT_CANCELED, null);
        }
    }
}
