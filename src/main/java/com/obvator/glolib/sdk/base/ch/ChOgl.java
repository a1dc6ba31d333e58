/*
 * Channel initializer for SDKName.OGL whose launch-time initialization does nothing and always
 * reports success.
 */
package com.obvator.glolib.sdk.base.ch;

import android.app.Application;

import com.obvator.glolib.sdk.base.ChInitBase;
import com.obvator.glolib.sdk.base.Constants;

public class ChOgl extends ChInitBase {
    @Override
    public String getName() {
        return Constants.SDKName.OGL;
    }

    @Override
    public boolean InitOnApplicationLaunch(Application ctx) {
        return true;
    }
}
