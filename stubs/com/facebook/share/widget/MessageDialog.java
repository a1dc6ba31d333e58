// Stand-in for the Facebook SDK's MessageDialog (Messenger share): no Messenger here; show() comes
// back at once as cancelled through the registered CallbackManager, so the callback gets onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class MessageDialog {
    private static final String TAG = "MessageDialog";
    private static final int REQUEST_CODE_MESSAGE = 64208;

    private final Activity activity;
    private CallbackManager callbackManager;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(REQUEST_CODE_MESSAGE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        Log.i(TAG, "show (stand-in) " + content + ": no Messenger, cancelled");
        // Without a registered callback, show only logs here, whereas the SDK's MessageDialog
        // still opens Messenger when no callback was registered.
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE_MESSAGE, Activity.RESULT_CANCELED, null);
        }
    }
}
