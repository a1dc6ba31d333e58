/*
 * Result of a channel account switch; a success carries the new account's UserInfo.
 */
package com.zenrivex.notifier;

import com.zenrivex.entity.UserInfo;

public interface SwitchAccountListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message);
}
