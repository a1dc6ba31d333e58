/*
 * Two-button message dialog of the SDK. The first text and listener make the left (negative)
 * button, the second ones the right (positive) button; the dialog is shown and returned.
 */
package com.obvator.glolib.sdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;

public class YGSDKDialog {
    private static final String TAG = "YGSDKDialog";

    /**
     * Needs a context that can show a window, normally an Activity, and must run on the UI thread;
     * either listener may be null.
     */
    public static Dialog showDialog(Context context, String message, String leftText, String rightText,
                                    final YGSDKOnClickListener leftListener, final YGSDKOnClickListener rightListener) {
        Alog.i(TAG, "->showDialog message:" + message);
        // The builder leaves the dialog cancelable by default, so the back key closes it without
        // calling either listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the listener runs, so the listener can open
                        // another dialog.
                        dialog.dismiss();
                        if (leftListener != null) {
                            leftListener.onClick();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order for the right button: dismiss first, then the listener if one
                        // was given.
                        dialog.dismiss();
                        if (rightListener != null) {
                            rightListener.onClick();
                        }
                    }
                })
                .create();
        dialog.show();
        // Returned so the caller can dismiss it later.
        return dialog;
    }

    public static Dialog showDialog(Context context, String message, String leftText, String rightText,
                                    YGSDKOnClickListener leftListener, YGSDKOnClickListener rightListener,
                                    Constants.typeStyle style) {
        // The style reaches only this log line; the dialog comes from the overload above, so all
        // styles look the same.
        Alog.i(TAG, "->showDialog style:" + style);
        return showDialog(context, message, leftText, rightText, leftListener, rightListener);
    }
}
