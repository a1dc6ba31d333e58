/*
 * Supplies default behaviour for a game's platform SDK hooks: lifecycle, login, payment,
 * statistics, push and share calls that are mostly empty or return fixed results, so a subclass
 * overrides only what its SDK needs. init stores the activity and clears notifications through
 * NotificationConnector; requestAccountId later reads that stored activity, so init must run
 * first. Some defaults talk back to Unity by sending a message to the GameWorld object's
 * CallluaCallBack method, and exit ends the whole process.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.obvator.androidsupport.notification.NotificationConnector;

import java.util.logging.Logger;

public class SDKWorkBase {
    private String TAG = "SDKWorkBase";
    public static Logger logger = Logger.getLogger("DebugLog");
    /**
     * Set only by init; requestAccountId casts it to SupportActivity, so it must be that type.
     */
    private Activity act;

    //一些是在生命周期会调用到的函数
    public void initStatisticsSDK(Activity activity) {}
    public void OnLoginCallBack(Activity act, String uid, String token) {}
    public void onStart(Activity act) {}
    public void onStop(Activity act) {}

    public void submitUserInfoData(Activity act, String type, boolean offlineGuid) {}
    public void changeAccount(Activity act) {}
    public boolean hasChangeAccount() {
        return false;
    }

    public void onRestart(Activity act) {}
    public void onResume(Activity act) {}
    public void onPause(Activity act) {}
    public void onDestroy(Activity act) {}
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent dataIntent) {}//activityResult,不一定有回调
    public void onNewIntent(Activity act, Intent intent) {}
    public void onLoginCancelCallBack(Activity act) {
        // Tells the Lua side the login was cancelled; the payload is a callback name followed by a
        // pipe, the same form showExitView uses.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginCancelCallBack|");
    }

    public void onBackPressed() {}

    public void init(Activity act, final String initParam) {
        this.act = act;
        initPush(act);
    }

    public void login(Activity act, String loginParam) {}
    public void logout(Activity act) {}

    public String GetStatisticsSDKID(Activity act) {
        PackageManager pm = act.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // The cast to SupportActivity sits inside the try, so an activity of another type
            // lands in the catch and yields the fallback ID.
            appInfo = pm.getApplicationInfo(((SupportActivity) act).getPackageName(),PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return "F3081B2B24674EF1A19B15C1D9ACFD7B";
        }
        if (appInfo == null || appInfo.metaData == null)
            return "F3081B2B24674EF1A19B15C1D9ACFD7B";
        // Reads the reyunId meta-data entry from the manifest; a missing or empty entry returns
        // the same fixed fallback ID as a failed lookup.
        String reyunId = appInfo.metaData.getString("reyunId");
        if (reyunId == null || reyunId.isEmpty())
            return "F3081B2B24674EF1A19B15C1D9ACFD7B";
        return reyunId;
    }

    public void RegisterStatisticsSDK(String strDataPath) {}
    public void LoginStatisticsSDK(String strDataPath) {}
    public void PostInfoStatisticsRegister(String uid) {}
    public void PostInfoStatisticsLogin(String strDataPath) {}

    public void pay(Activity act, String payParam, String extraParam) {}
    public void payVerify(Activity act) {}
    public void openWebPage(Activity act, String param) {}
    public void showLoginView(Activity act) {
        // Passes an empty parameter string, so a subclass that overrides login also handles this
        // path.
        this.login(act, "");
    }

    public void showExitView(Activity act) {
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "backKeyDownCallBack|");
    }

    public void exit(Activity act) {
        // Finishes the activity, then kills the app's own process by its pid, so everything in the
        // process ends, not just this activity.
        act.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void initPush(Activity act) {
        try {
            // Exceptions are printed and swallowed so a failing clean does not stop init.
            NotificationConnector.clean(act);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ReportNotification(Activity act, String data) {
        boolean ret = false;
        try {
            // Stays false if the connector throws, so callers see a failure result rather than an
            // exception.
            ret = NotificationConnector.ReportNotificationID(act, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String requestAccountId() {
        // Reads result_uid from the activity stored by init; before init, act is still null.
        return ((SupportActivity) act).result_uid;
    }

    //分享需要的一些函数
    public void initShare(Activity activity) {}
    public boolean shareSetup(Activity activity, String param) {
        // The share defaults report setup and condition checks as passing, while every send method
        // reports false.
        return true;
    }
    public boolean shareCheckCondition(Activity activity, String param) {
        return true;
    }
    public boolean shareSendMusic(Activity activity, String param) {
        return false;
    }
    public boolean shareSendVideo(Activity activity, String param) {
        return false;
    }
    public boolean shareSendWebpage(Activity activity, String param) {
        return false;
    }
    public boolean shareSendPhoto(Activity activity, String param) {
        Log.i("share:", "shareSendPhoto:" + param);
        return false;
    }
    public void shareShowAlert(Activity activity, String titleKeyStr, String descKeyStr) {}
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, final int[] grantResults) {}

    // 安卓部分
    public String getTdid(Activity act) {
        return "123456789";
    }

    public void advanceFeatures(Activity act, String paramStr) {

    }

    public String advanceFeaturesRet(Activity act, String paramStr) {
        return null;
    }

    public boolean hasLogout(){
        return false;
    }

    public String[] getRequestPermissions(){
        Log.i("SDKWorkBase", "getRequestPermissions be called");
        // An empty array, so the base class names no permissions.
        return new String[] {  };
    }
}
