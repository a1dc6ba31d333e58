/*
 * The game's activity, opened by SplashActivity through TLoadSDK. It creates the channel's
 * SDKWork_agl, which the game reaches through getSDKWork, and passes its lifecycle, activity
 * results, new intents and the back key on to it. The login result and the 3auth uid and sid are
 * kept here for SDKWork_agl.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.utils.PrefUtils;

public class SupportActivity extends Activity {
    private static final String TAG = "SupportActivity";

    /**
     * The last photo share request, kept by SDKWork_agl.shareSendPhoto.
     */
    public static String lastSharePhotoString;

    private static SDKWork_agl sdkWork;

    /**
     * The login result {"openid":..., "access_token":...}, set on login success.
     */
    public String m_result;
    /**
     * uid and sid answered by the 3auth check.
     */
    public String result_uid;
    public String result_sid;

    public static SDKWork_agl getSDKWork() {
        return sdkWork;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "->onCreate");
        super.onCreate(savedInstanceState);
        sdkWork = new SDKWork_agl();
    }

    /**
     * The device id the SDK sends with its own calls: the advertising id, else the Android id.
     */
    public String getDid(Activity act) {
        String did = PrefUtils.getString("PREF_ADS_ID_GG");
        return did == null || did.isEmpty() ? Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID) : did;
    }

    /**
     * The channel the account signed in with (guest, facebook, google, line), from the profile
     * the login stored; "" before any login.
     */
    public String getLoginChannel() {
        UseSDKInfo useSDKInfo = PrefUtils.getObject("PREF_SDK_INFO", UseSDKInfo.class);
        if (useSDKInfo == null || useSDKInfo.getProduct() == null) {
            return "";
        }
        return useSDKInfo.getProduct().toLowerCase();
    }

    /**
     * The app's cps channel from the manifest meta-data cpsid; 0 when the app declares none.
     */
    public int getCpsChannel() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("cpsid", 0);
        } catch (Exception e) {
            Log.e(TAG, "getCpsChannel", e);
            return 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkWork.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkWork.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkWork.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkWork.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkWork.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkWork.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkWork.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkWork.onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        sdkWork.onBackPressed();
    }

}
