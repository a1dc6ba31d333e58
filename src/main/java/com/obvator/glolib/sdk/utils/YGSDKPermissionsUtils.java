/*
 * Runs the two steps of a runtime permission request: the first method asks only for what is not
 * yet granted, the activity hands the permissions from its onRequestPermissionsResult to the
 * second method, which checks the grants again and picks exactly one callback, and toAppSetting
 * opens the app's system settings page for permissions that can no longer be asked for.
 */
package com.obvator.glolib.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for YGSDK.requestPermissions and its result.
 */
public class YGSDKPermissionsUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Calls back at once when every permission is granted; otherwise asks for the missing ones,
     * whose answer arrives through the activity's onRequestPermissionsResult.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // E.g. asking for CAMERA and RECORD_AUDIO with CAMERA already granted requests only
            // RECORD_AUDIO; an empty array calls back at once.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onHasPermission();
        } else {
            // No callback is made on this path; requestCode comes back with the answer.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Sorts the result: all granted, refused (may ask again), or refused with "don't ask again".
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> refused = new ArrayList<>();
        List<String> refusedForGood = new ArrayList<>();
        for (String permission : permissions) {
            // Reads the current grant state, so the grant result array is not needed.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // When the system offers no rationale, the permission counts as refused for good,
                // the case of a don't-ask-again refusal.
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    refused.add(permission);
                } else {
                    refusedForGood.add(permission);
                }
            }
        }
        // A permanent refusal wins: with A refused for good and B only refused, just A is
        // reported.
        if (!refusedForGood.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(refusedForGood.toArray(new String[0]));
        } else if (!refused.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDown(refused.toArray(new String[0]));
        } else {
            callBack.onHasPermission();
        }
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
