/*
 * Channel initializer for SDKName.AGL whose launch-time initialization does nothing and always
 * reports success.
 */
package com.obvator.glolib.sdk.base.ch;

import android.app.Application;

import com.obvator.glolib.sdk.base.ChInitBase;
import com.obvator.glolib.sdk.base.Constants;

public class ChAgl extends ChInitBase {
    @Override
    public boolean InitOnApplicationLaunch(Application ctx) {
        return true;
    }

    @Override
    public String getName() {
        return Constants.SDKName.AGL;
    }
}
