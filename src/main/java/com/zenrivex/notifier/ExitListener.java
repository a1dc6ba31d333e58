/*
 * Result of the channel's exit dialog: onSuccess when the player confirms leaving the game.
 */
package com.zenrivex.notifier;

public interface ExitListener {
    void onSuccess();

    void onCancel();

    void onFailed(int resultCode, String msg);
}
