/*
 * One status report of the SDK: the step, the channel, a result code (0 start or success) and a
 * message.
 */
package com.obvator.glolib.sdk.base;

public class YGSDKStatus {
    public String step;
    public String channel;
    public int code;
    public String msg;

    public YGSDKStatus(String step, String channel, int code, String msg) {
        this.step = step;
        this.channel = channel;
        this.code = code;
        this.msg = msg;
    }
}
