/*
 * Bootstraps the SDK from the host application: onCreate sets the locale, runs init, then reads
 * the "sdkname" manifest meta-data to choose the channel implementation given to ChInit. init
 * first stores the application context in YGSDKContext, which most later steps read back. Facebook
 * and AppsFlyer setup both load an InitModel saved under "PREF_INIT_MODEL" and skip their SDK
 * setup when it is absent. The advertising id is resolved on a background thread and cached in
 * prefs under "PREF_ADS_ID_GG".
 */
package com.obvator.glolib.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvator.glolib.sdk.base.ChInit;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.base.ch.ChAgl;
import com.obvator.glolib.sdk.base.ch.ChHuawei;
import com.obvator.glolib.sdk.base.ch.ChOgl;
import com.obvator.glolib.sdk.fcm.FCMInit;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.tracking.ProcessLifecycleOwnerTracking;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKUtilData;
import com.obvator.glolib.sdk.utils.crash.CrashReporter;

import java.util.Map;

public class YGSDKApplication {

    /**
     * Created lazily by getInstance on first call; every later call returns this same object.
     */
    private static YGSDKApplication ygsdkApplication;

    public static YGSDKApplication getInstance() {
        if (ygsdkApplication == null) {
            ygsdkApplication = new YGSDKApplication();
        }
        return ygsdkApplication;
    }

    /**
     * Channel selection runs only after init, so each third-party SDK is already set up when
     * ChInit.Init is called.
     */
    public void onCreate(Application application, Context context) {

        Alog.i(TAG, "->onCreate on YGSDKApplication");
        LocaleManager.getInstance().setLocale(context);
        init(application, context);

        try {
            String appId = application.getPackageName();
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A missing "sdkname" key, or no meta-data at all, yields an empty string, which falls
            // through to the default ChAgl branch.
            String sdkName = bundle == null ? "" : bundle.getString("sdkname", "");
            Log.i(TAG, "sdkname=" + sdkName);
            // Only the "hgl" channel also gets InitOnApplicationLaunch with the Application
            // object.
            if (sdkName.equals("hgl")) {
                ChInit.Init(new ChHuawei());
                ChInit.InitOnApplicationLaunch(application);
            } else  if (sdkName.equals("ogl")) {
                ChInit.Init(new ChOgl());
                Log.i(TAG, "onCreate: init ogl channel");
            }else
            {
                ChInit.Init(new ChAgl());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void init(Application application, Context context) {
        Alog.i(TAG, "->init on YGSDKApplication");
        // Must run first, because the steps below read the context through
        // YGSDKContext.getApplicationContext().
        YGSDKContext.setApplicationContext(context.getApplicationContext());
        // Returns at once when a lookup is needed; the id may be stored only after init has
        // finished.
        getAdvertisingIdClient();
        getAFID(context);
        // Runs before initFacebook and initAppsflyer, which both read the init model from prefs.
        InitPresenter.readParamsFromAssets(YGSDKContext.getApplicationContext());
        initFirebase(YGSDKContext.getApplicationContext());
        initFacebook();
        ProcessLifecycleOwnerTracking.init(application);
        initAppsflyer(application);
        CrashReporter.initialize(context);
    }


    private void getAFID(Context context){
        String AFUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        Alog.i(TAG,"AFUid:"+AFUid);
        // Kept in the static YGSDKUtilData.AFID for other code to read.
        YGSDKUtilData.AFID = AFUid;
    }
    private void initFacebook() {
        Alog.i(TAG, "->initFacebook on YGSDKApplication");
        InitModel mInitModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        // With no saved init model, the user only sees an error toast and the Facebook SDK is not
        // initialized.
        if (mInitModel == null) {
            Utils.showToast(YGSDKContext.getApplicationContext(), YGSDKContext.getApplicationContext().getString(R.string.ygsdk_error_init));
        } else {
            FacebookSdk.setApplicationId(mInitModel.getAppIdFacebook());
            FacebookSdk.sdkInitialize(YGSDKContext.getApplicationContext());
        }
    }

    private void initFirebase(Context context) {
        Alog.i(TAG, "->initFirebase on YGSDKApplication");
        FCMInit.initFirebase(context);
    }

    private void initAppsflyer(Application application) {
        Alog.i(TAG, "->initAppsflyer on YGSDKApplication");
        final InitModel mInitModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        // Only the attribution callbacks log anything; the conversion callbacks have empty bodies.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

            }

            @Override
            public void onConversionDataFail(String s) {

            }

            /**
             * called when open app (launch from installation)
             *
             * @param conversionData
             */
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Alog.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            // Without @Override, these two methods are not checked against the listener interface.
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

            }

            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAttributionFailure(String s) {
                Alog.d(TAG, "error onAttributionFailure : " + s);
            }
        };
        // Without init params there is no AppsFlyer dev key to start with
        if (mInitModel == null) {
            return;
        }
        // The dev key is the AppsFlyer app id taken from the init model.
        String AF_DEV_KEY = mInitModel.getAppIdAppsflyer();
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, YGSDKContext.getApplicationContext());
        // start is called after init, so the SDK already has its dev key and listener.
        AppsFlyerLib.getInstance().start(application);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    private void getAdvertisingIdClient() {
        Alog.i(TAG, "->getAdvertisingIdClient on YGSDKApplication");
        String idAds = PrefUtils.getString("PREF_ADS_ID_GG");
        Alog.d(TAG, "idAds: " + idAds);
        final String androidId = Utils.getAndroidId(YGSDKContext.getApplicationContext());
        Alog.d(TAG, "androidId: " + androidId);
        // Skips the lookup when a stored id exists and differs from the Android id. A stored value
        // equal to the Android id is an earlier fallback, so the lookup is retried on the next
        // launch.
        if (!TextUtils.isEmpty(idAds) && !idAds.equals(androidId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts from the Android id so that a failed lookup still has a value.
                String idAds = androidId;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(YGSDKContext.getApplicationContext());
                    idAds = adInfo.getId();
                    Alog.i(TAG, "idAds: " + idAds);
                } catch (Exception e) {
                    // Any failure, such as Google Play services being unavailable, falls back to
                    // the Android id.
                    idAds = androidId;
                    Alog.e(TAG, "->getAdvertisingIdClient:" + e.getMessage());
                    Alog.i(TAG, "androidId: " + androidId);
                }

                // The id is null only when both the ad id and the Android id are null; a random
                // UUID is then stored instead.
                if (idAds != null) {
                    PrefUtils.putString("PREF_ADS_ID_GG", idAds);
                } else {
                    String uuid = Utils.getUUID();
                    Alog.d(TAG, "idAds = null, androidId=null, uuid: " + uuid);
                    PrefUtils.putString("PREF_ADS_ID_GG", uuid);
                }
            }
        }).start();
    }

    /**
     * Log tag shared by all messages from this class.
     */
    private static final String TAG = "YGSDKApplication";
}
