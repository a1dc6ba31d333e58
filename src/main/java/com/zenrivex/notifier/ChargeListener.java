/*
 * Listener the game may hand to YcEasyUser.setChargeListener. It is stored as given, without a
 * notifier wrapper; this channel's charge call only logs, so nothing reports through it.
 */
package com.zenrivex.notifier;

public interface ChargeListener {
}
