/*
 * Relays host application and activity lifecycle events to the YGSDK library through one lazily
 * created instance. Only application init, activity results, destroy, pause and resume are
 * forwarded; the other callbacks only log.
 */
package com.zenrivex.apiadapter.agl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.YGSDKApplication;

public class ActivityAdapter implements IActivityAdapter {

    private static ActivityAdapter activityAdapter;
    private static final String TAG = "channel.agl";

    /**
     * Returns the same instance on every call after the first.
     */
    public static ActivityAdapter getInstance(){

        if(activityAdapter == null){

            activityAdapter = new ActivityAdapter();
        }

        return activityAdapter;
    }

    @Override
    public void onApplicationInit(Application application, Context context) {
        Log.d(TAG, "onApplicationInit: ");
        // Application-level init goes to YGSDKApplication, not to the YGSDK singleton that the
        // activity callbacks use.
        YGSDKApplication.getInstance().onCreate(application,context);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        YGSDK.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Activity activity) {

        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy(Activity activity) {

        Log.d(TAG, "onDestroy: ");
        YGSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {

        Log.d(TAG, "onNewIntent: ");
    }

    @Override
    public void onPause(Activity activity) {

        Log.d(TAG, "onPause: ");
        YGSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {

        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onRestart(Activity activity) {

        Log.d(TAG, "onRestart: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: ");
        YGSDK.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {

        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only logged here; permission results reach YGSDK through ExtendAdapter function type 220
        // instead. Both arrays must be non-null, since their lengths are read.
        Log.d(TAG, "onRequestPermissionsResult: requestCode="+requestCode+" permissions.length="+permissions.length+" grantResults.length"+grantResults.length);
    }
}
