/*
 * JSON envelope of the auth server's answers: ErrorCode 0 means success and Data holds the
 * payload; any other code comes with ErrorMessage.
 */
package com.obvator.glolib.sdk.base;

public class BaseResponse<T> {
    public int ErrorCode;
    public String ErrorMessage;
    public T Data;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "ErrorCode=" + ErrorCode +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", Data=" + Data +
                '}';
    }
}
