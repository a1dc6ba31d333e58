/*
 * Lazily creates one shared instance by reflection from the class named like this one with Impl
 * appended, and onCreateStatic forwards an Application's creation to it; the empty onCreate here
 * runs when that subclass does not override it.
 */
package com.obvator.androidsupport;

import android.app.Application;
import android.util.Log;

public class SDKWorkBaseApplication {
    private static final String TAG = SDKWorkBaseApplication.class.getCanonicalName();

    private static SDKWorkBaseApplication sdkWorkBaseApplication;

    public static SDKWorkBaseApplication getInstance() {
        try {
            if(null != sdkWorkBaseApplication) {
                return sdkWorkBaseApplication;
            }

            // For example this yields com.obvator.androidsupport.SDKWorkBaseApplicationImpl, which
            // needs a public no-argument constructor for newInstance.
            String sdkClassName = TAG + "Impl";
            Class mSDKClass = Class.forName(sdkClassName);
            sdkWorkBaseApplication = (SDKWorkBaseApplication) mSDKClass.newInstance();
            return sdkWorkBaseApplication;
        } catch (ClassNotFoundException ex) {
            Log.e(TAG, "SDKWorkBaseApplication::initSdk. not found class, ex=" + ex.getMessage());
        } catch (Exception ex) {
            Log.e(TAG, "SDKWorkBaseApplication::initSdk." + "ex=" + ex.getMessage());
            ex.printStackTrace();
        }
        // Nothing is cached on failure, so each later call tries the lookup again.
        return null;
    }

    public static boolean onCreateStatic(Application application) {
        SDKWorkBaseApplication sdkbase = getInstance();
        if(null != sdkbase) {
            return sdkbase.onCreate(application);
        }
        // False tells the caller no implementation was found or created.
        return false;
    }

    public boolean onCreate(Application application) {
        Log.i(TAG, "SDKWorkBaseApplication::init: empty");
        return true;
    }
}
