package com.zenrivex.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 监听activity
 * 所有activity调用的地方都需要调用到开放接口中去
 */
public interface IActivityAdapter {
    /**
     * applocation的onCreate
     * @param application
     * @param context
     */
    void onApplicationInit(Application application, Context context);
    /**
     * activity的onActivityResult
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
    /**
     * activity的oncreate
     * @param activity
     */
    void onCreate(Activity activity);
    /**
     * activity的ondestroy
     * @param activity
     */
    void onDestroy(Activity activity);
    /**
     * activity的onnewintent
     * @param intent
     */
    void onNewIntent(Intent intent);
    /**
     * activity的onpause
     * @param activity
     */
    void onPause(Activity activity);
    /**
     * acitivty的onstart
     * @param activity
     */
    void onStart(Activity activity);
    /**
     * acitivty的onrestart
     * @param activity
     */
    void onRestart(Activity activity);
    /**
     * acitivty的onresume
     * @param activity
     */
    void onResume(Activity activity);
    /**
     * acitivty的onstop
     * @param activity
     */
    void onStop(Activity activity);

    /**
     * activity的onrequestPermissionResult
     */
    void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults);
}
