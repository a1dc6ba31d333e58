/*
 * Default registration for ChInit: an empty name and a launch setup that succeeds.
 */
package com.obvator.glolib.sdk.base;

import android.app.Application;

public   abstract  class ChInitBase {
    public  String getName(){
        return  "";
    }

    public  boolean  InitOnApplicationLaunch(Application application){
        return  true;
    }
}
