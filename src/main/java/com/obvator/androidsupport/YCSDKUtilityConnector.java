/*
 * Reads the client id (app_id of the asset client.txt, stored by InitPresenter as the InitModel)
 * and the channel (the manifest meta-data sdkname) that are sent with init and 3auth.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.utils.PrefUtils;

public class YCSDKUtilityConnector {
    private static final String TAG = "YCSDKUtilityConnector";

    /**
     * The client id: app_id of client.txt, "" when the init model was not stored.
     */
    public static String showmeyourmoney(Activity act) {
        InitModel model = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        if (model == null) {
            Log.e(TAG, "showmeyourmoney: no init model");
            return "";
        }
        return model.getAppId();
    }

    /**
     * The channel: the sdkname meta-data of the manifest, "" when it cannot be read.
     */
    public static String whoisyourdaddy(Activity act) {
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("sdkname", "");
        } catch (Exception e) {
            Log.e(TAG, "whoisyourdaddy", e);
            return "";
        }
    }
}
