/*
 * Generic completion callback of the extension calls (YcEasyExtend / IExtendAdapter). Each function
 * code decides how many values it passes and of which types.
 */
package com.zenrivex.notifier;

public interface BaseListener {
    void onComplete(Object... args);
}
