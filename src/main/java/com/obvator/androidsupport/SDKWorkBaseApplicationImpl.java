/*
 * The implementation SDKWorkBaseApplication creates by reflection: runs the channel adapter
 * layer's application init.
 */
package com.obvator.androidsupport;

import android.app.Application;
import android.util.Log;

import com.zenrivex.utility.AdtGenerate;

public class SDKWorkBaseApplicationImpl extends SDKWorkBaseApplication {
    private static final String TAG = "SDKWorkBaseApplicationImpl";

    public SDKWorkBaseApplicationImpl() {
    }

    @Override
    public boolean onCreate(Application application) {
        Log.i(TAG, "onCreate");
        AdtGenerate.GenerateAdtFac().adtActivity().onApplicationInit(application, application);
        return true;
    }
}
