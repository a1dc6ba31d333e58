package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.base.YGSDKStatus;

/**
 * Receives every status step the SDK reports.
 */
public interface StatusListener {
    void onStatusUpdate(YGSDKStatus status);
}
