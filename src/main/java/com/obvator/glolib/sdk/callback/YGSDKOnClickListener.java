package com.obvator.glolib.sdk.callback;

/**
 * Click on a button of a YGSDKDialog.
 */
public interface YGSDKOnClickListener {
    void onClick();
}
