/*
 * Creates the adapter factory of the channel this build ships, the agl channel, once, and hands the
 * same factory to every YcEasy class, so they all reach the same adapters.
 */
package com.zenrivex.utility;

import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.apiadapter.agl.AdapterFactory;

public class AdtGenerate {
    private static final String TAG = "BaseLib.AdtGenerate";
    private static IAdapterFactory adapterFactory;

    public static synchronized IAdapterFactory GenerateAdtFac() {
        if (adapterFactory == null) {
            Log.d(TAG, "GenerateAdtFac: agl");
            adapterFactory = new AdapterFactory();
        }
        return adapterFactory;
    }
}
