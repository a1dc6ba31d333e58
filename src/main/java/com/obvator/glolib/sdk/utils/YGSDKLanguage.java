/*
 * Languages the game may pass to YGSDK.setLanguage.
 */
package com.obvator.glolib.sdk.utils;

public enum YGSDKLanguage {
    EN,
    CN,
    TH,
    TW
}
