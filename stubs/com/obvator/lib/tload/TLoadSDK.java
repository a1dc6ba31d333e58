/*
 * Stand-in for the maker's TLoad library (com.obvator.lib.tload.TLoadSDK), written from its
 * callers in SplashActivity and SDKWork_agl. Init opens the game's activity; the extra resources
 * live in a "tload" folder under the app's files dir, which Repair clears. Nothing is downloaded
 * here, so the folder is complete once it exists and no size remains.
 */
package com.obvator.lib.tload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class TLoadSDK {
    private static final String TAG = "TLoadSDK";
    private static TLoadSDK instance;

    private Context appContext;
    private String language = "";
    private ProgressDialog loadingDialog;

    private TLoadSDK() {
    }

    public static synchronized TLoadSDK getInstance() {
        if (instance == null) {
            instance = new TLoadSDK();
        }
        return instance;
    }

    /** Prepares the save folder and starts cls from act. */
    public void Init(Activity act, Class<?> cls) {
        Log.i(TAG, "Init: " + cls.getName());
        appContext = act.getApplicationContext();
        getSaveDir().mkdirs();
        act.startActivity(new Intent(act, cls));
    }

    private File getSaveDir() {
        return new File(appContext.getFilesDir(), "tload");
    }

    /** The save folder's path, or "" before Init. */
    public String getTLoadSavePath() {
        if (appContext == null) {
            return "";
        }
        return getSaveDir().getAbsolutePath();
    }

    public void showLoading(Activity act, boolean isShow) {
        if (isShow) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog(act);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Shows a message dialog of the given type (0, 1 or 2) with an OK button. */
    public void showDialog(Activity act, int type) {
        new AlertDialog.Builder(act)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(String.valueOf(type))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Clears the save folder and makes it again, empty. */
    public void Repair(Activity act) {
        if (appContext == null) {
            appContext = act.getApplicationContext();
        }
        File dir = getSaveDir();
        deleteTree(dir);
        dir.mkdirs();
        Log.i(TAG, "Repair: cleared " + dir.getAbsolutePath());
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    public void setLanguage(Activity act, String lan) {
        language = lan;
    }

    /** Nothing remains to download here; makes sure the save folder exists. */
    public void ToDownloadExt(Activity act) {
        if (appContext == null) {
            appContext = act.getApplicationContext();
        }
        getSaveDir().mkdirs();
    }

    public boolean getIsUseTLoad() {
        return appContext != null;
    }

    public boolean isTLoadComplete(Activity act) {
        if (appContext == null) {
            appContext = act.getApplicationContext();
        }
        return getSaveDir().isDirectory();
    }

    public long getExtRemainSize() {
        return 0L;
    }

    public void onResume(Activity act) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity act) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
