/*
 * Holds one statically registered ChInitBase and exposes its name and launch setup. When none is
 * registered, they return "" and false.
 */
package com.obvator.glolib.sdk.base;

import android.app.Application;

public class ChInit {
    private static ChInitBase base = null;
    public static void Init(ChInitBase b){
        base = b;
    }
    public static String getChName(){
        if(base == null){
            return "";
        }
        return base.getName();
    }

    public static boolean InitOnApplicationLaunch(Application application){
        if(base == null){
            return false;
        }
        return base.InitOnApplicationLaunch(application);
    }

    /**
     * Maps the registered name to a channel: "agl" gives line, "ogl" gives line2, and anything
     * else, including an empty name, gives line3.
     */
    public  static  String getLineChannel(){
        if(getChName().equals("agl")){
            return "line";
        }else if(getChName().equals("ogl")){
            return "line2";
        }
        return "line3";
    }
}
