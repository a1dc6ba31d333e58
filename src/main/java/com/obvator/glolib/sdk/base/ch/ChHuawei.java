/*
 * Channel initializer for SDKName.HGL whose launch-time initialization does nothing and always
 * reports success.
 */
package com.obvator.glolib.sdk.base.ch;

import android.app.Application;

import com.obvator.glolib.sdk.base.ChInitBase;
import com.obvator.glolib.sdk.base.Constants;

public class ChHuawei extends ChInitBase {
    @Override
    public boolean InitOnApplicationLaunch(Application ctx) {
        return true;
    }

    @Override
    public String getName() {
        return Constants.SDKName.HGL;
    }
}
