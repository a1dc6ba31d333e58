/*
 * Entry point of the adapter layer for the game's activity: init keeps the activity and starts the
 * channel SDK through its ISdkAdapter, which reports to the InitListener held by YcEasyUser. The
 * activity lifecycle calls are passed on to the channel's IActivityAdapter, and exit and the exit
 * dialog query go to the ISdkAdapter.
 */
package com.zenrivex;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.utility.AdtGenerate;

public class YcEasySdk {
    private static final String TAG = "BaseLib.Sdk";
    private static YcEasySdk sdk;
    private IAdapterFactory adapterFactory = null;
    /**
     * The activity given to init; YcEasyUser hands it to the SET_GAME_ROLE plugin hook.
     */
    private Activity activity;

    private YcEasySdk() {
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasySdk getInstance() {
        if (null == sdk) {
            sdk = new YcEasySdk();
        }
        return sdk;
    }

    public void init(Activity activity) {
        Log.d(TAG, "init");
        this.activity = activity;
        adapterFactory.adtSdk().init(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isSDKShowExitDialog() {
        return adapterFactory.adtSdk().isShowExitDialog();
    }

    public void exit(Activity activity) {
        adapterFactory.adtSdk().exit(activity);
    }

    public void onStart(Activity activity) {
        adapterFactory.adtActivity().onStart(activity);
    }

    public void onRestart(Activity activity) {
        adapterFactory.adtActivity().onRestart(activity);
    }

    public void onResume(Activity activity) {
        adapterFactory.adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        adapterFactory.adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        adapterFactory.adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        adapterFactory.adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        adapterFactory.adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }
}
