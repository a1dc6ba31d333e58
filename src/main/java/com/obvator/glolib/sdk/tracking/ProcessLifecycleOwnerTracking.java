/*
 * Follows the whole app moving to the foreground and the background: counts the started
 * activities, and logs ON_START when the first one starts and ON_STOP when the last one stops.
 */
package com.obvator.glolib.sdk.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.obvator.glolib.sdk.utils.Alog;

public class ProcessLifecycleOwnerTracking implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ProcessLifecycleTracking";
    /**
     * Number of activities between onStart and onStop; it goes from 0 to 1 when the app comes to
     * the foreground and back to 0 when it leaves.
     */
    private int startedCount = 0;

    public static void init(Application application) {
        Alog.i(TAG, "->init");
        // Each call registers a new instance with its own counter.
        application.registerActivityLifecycleCallbacks(new ProcessLifecycleOwnerTracking());
    }

    /**
     * Only logs the event; nothing else is dispatched.
     */
    private void onProcessEvent(Lifecycle.Event event) {
        Alog.i(TAG, "->onProcessEvent " + event);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Moving from activity A to activity B starts B before A stops, so the count goes 1, 2, 1
        // and no ON_STOP is logged in between.
        if (startedCount == 1) {
            onProcessEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Reached only when the last started activity stops.
        if (startedCount == 0) {
            onProcessEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
