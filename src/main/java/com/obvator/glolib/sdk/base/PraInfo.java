/*
 * The game's player account: uid and sid handed in through setPraInfo.
 */
package com.obvator.glolib.sdk.base;

public class PraInfo {
    private String uid;
    private String sid;

    public PraInfo(String uid, String sid) {
        this.uid = uid;
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        return "PraInfo{" +
                "uid='" + uid + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
