package com.obvator.glolib.sdk.login.model;

/**
 * Outcome of a login or bind step as reported by the presenter to the login views.
 */
public enum Result {
    SUCCESS,
    FAILED,
    CANCEL,
    EXIST
}
