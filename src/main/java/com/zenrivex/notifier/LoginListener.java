/*
 * Result of a channel login; a success carries the logged-in UserInfo.
 */
package com.zenrivex.notifier;

import com.zenrivex.entity.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message);
}
