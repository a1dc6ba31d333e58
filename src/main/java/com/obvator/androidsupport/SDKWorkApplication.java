/*
 * The app's Application class named in the manifest; its creation is handed to the
 * SDKWorkBaseApplication implementation found by reflection.
 */
package com.obvator.androidsupport;

import android.app.Application;

public class SDKWorkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKWorkBaseApplication.onCreateStatic(this);
    }
}
