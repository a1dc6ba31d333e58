/*
 * Connects a Unity game to a channel SDK (the YcEasy classes), Facebook share dialogs, the TLoad
 * resource SDK, notch adaptation and a web view. Most results go back to Unity as
 * UnitySendMessage("GameWorld", "CallluaCallBack", "name|payload"). init registers every SDK
 * listener and then starts SDK initialization. The static eInitState moves WAIT → DOING → DONE or
 * FAIL, and login, openWebPage and event reporting check it first. A login runs login →
 * YcEasyUser.login → LoginListener.onSuccess → OnLoginCallBack. That last step verifies openid and
 * token with an auth server on a background thread and hands the reply to Unity. advanceFeatures
 * routes JSON commands by their "domain" and "feature" keys, and the Activity lifecycle callbacks
 * are passed on to the SDKs.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrivex.YcEasyExtend;
import com.zenrivex.YcEasyPayment;
import com.zenrivex.YcEasySdk;
import com.zenrivex.YcEasyUser;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.notifier.BaseListener;
import com.zenrivex.notifier.ExitListener;
import com.zenrivex.notifier.InitListener;
import com.zenrivex.notifier.LoginListener;
import com.zenrivex.notifier.LogoutListener;
import com.zenrivex.notifier.PayListener;
import com.zenrivex.notifier.SwitchAccountListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.lib.tload.TLoadSDK;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;
import com.obvator.notchtool.NotchTool;
import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.OnCallBack;
import com.obvator.sdk.ycwebview.YCWebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Channel-specific SDKWorkBase subclass. Most lifecycle overrides call the base class first and
 * then forward to the SDKs. Several methods cast the Activity to SupportActivity, so any Activity
 * passed in must be of that type or a ClassCastException follows.
 */
public class SDKWork_agl extends SDKWorkBase {

    /**
     * Instance log tag. Some log lines use other literal tags instead.
     */
    private String TAG = "SDKWork_agl";

    /**
     * Runs NotchTool.adapt on the UI thread. Its callback packs the notch flag, the Android
     * version and the four safe-area insets into one JSON object and sends "OnNotchAdapt|{...}" to
     * Unity. The reply is asynchronous, so callers get nothing back directly.
     */
    public void NotchAdapt(final Activity act) {
        Log.i(TAG, "do NotchAdapt");

        // Wrapped in runOnUiThread so adaptation happens on the main thread whichever thread
        // called NotchAdapt (advanceFeatures may run off it).
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 异形屏适配
                NotchTool.adapt(act, new OnCallBack() {
                    @Override
                    public void onGetProperty(NotchProperty property) {
                        // 刘海屏状态
                        JSONObject jsonObj = new JSONObject();
                        // If any put throws, the catch only prints the trace and the partly filled
                        // object is still sent below.
                        try {
                            jsonObj.put("notchEnable", property.isNotchEnable());
                            // Android版本
                            jsonObj.put("androidVersion", property.getAndroidVersion());
                            // 顶部安全区域
                            jsonObj.put("safeInsetTop", property.getSafeInsetTop());
                            // 底部安全区域
                            jsonObj.put("safeInsetBottom", property.getSafeInsetBottom());
                            // 左部安全区域
                            jsonObj.put("safeInsetLeft", property.getSafeInsetLeft());
                            // 右侧安全区域
                            jsonObj.put("safeInsetRight", property.getSafeInsetRight());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent whether or not every field was filled, e.g.
                        // "OnNotchAdapt|{\"notchEnable\":true,\"androidVersion\":...,\"safeInsetTop\":...}".
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnNotchAdapt" + "|" + jsonObj.toString());
                    }
                });
            }
        });
    }

    /**
     * Set in init. onBackPressed and requestAccountId read this field instead of taking an
     * Activity argument, so both depend on init having run.
     */
    private Activity act;
    private ProgressDialog dialog;
    /**
     * Channel name taken from args[1] of each function-240 status event. It is used in the
     * channel= part of auth log messages and stays null until the first event arrives.
     */
    private String sdkChannel;
    private String payWebJsonStr = "";

    /**
     * Created once in init and shared by the FB branches of shareSendWebpage and shareSendPhoto.
     * Its single registered callback reports either kind of share as PhotoSdkBackMsg with FB.
     */
    ShareDialog facebookShareDialog = null;
    /**
     * Receives share results only because onActivityResult forwards them to it. Stays null until
     * init runs.
     */
    CallbackManager facebookCallbackManager = null;

    @Override
    public String getTdid(Activity act) {
        // This channel has no tdid and always returns null.
        return null;
    }

    /**
     * The order matters. Base init runs first, then optional function 260, then act is stored, the
     * Facebook objects are built and all YcEasy listeners are registered. SdkInit runs last, so
     * the InitListener is already in place when the SDK reports the init result.
     */
    @Override
    public void init(final Activity act, String initParam) {
        super.init(act, initParam);
        // Function 260 is called only when the extension reports support. It receives the OS
        // version, the two YCSDKUtilityConnector values and the activity's did, all in that order.
        if (YcEasyExtend.getInstance().isFunctionSupported(260)) {
            String deviceName = DeviceInfoUtil.getOSVersion();
            String client_id = YCSDKUtilityConnector.showmeyourmoney(act);
            String ychannel = YCSDKUtilityConnector.whoisyourdaddy(act);
            String did = ((SupportActivity) act).getDid(act);
            YcEasyExtend.getInstance().callFunctionWithParams(act, 260, deviceName, client_id, ychannel, did);
        }
        this.act = act;

        // Two separate managers. This one belongs to the shared ShareDialog, and
        // messengerCallbackManager is used by the per-call MessageDialog in shareSendWebpage.
        facebookCallbackManager = CallbackManager.Factory.create();
        messengerCallbackManager = CallbackManager.Factory.create();

        Log.i(TAG, "init facebookShareDialog");
        facebookShareDialog = new ShareDialog(act);
        // A success sends "PhotoSdkBackMsg|1;FB". Cancel and error both send
        // "PhotoSdkBackMsg|0;FB", so Unity cannot tell a cancel from a failure.
        facebookShareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("tag", "OnSuccess");
                Log.i(TAG, "facebookShareDialog::onSuccess");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;FB");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "facebookShareDialog::onCancel");
                Log.d("tag", "onCancel");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i(TAG, "facebookShareDialog::onError");
                Log.d("tag", "onError");
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            }
        });

        // The setters chain, so every listener is attached to the same YcEasyUser instance in one
        // expression.
        YcEasyUser.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                // Marks init DONE first, then replays a login that login() deferred while init was
                // pending. login now sees DONE and really opens the login UI.
                SetInitState(EInitState.DONE);
                if (cacheCallLoginFlag) {
                    Log.i(TAG, "call login by cache data");
                    login(act, cacheCallLoginJson);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Log.i(TAG, "初始化失败");
                // FAIL lets the next login() call restart SdkInit rather than wait forever.
                SetInitState(EInitState.FAIL);
            }
        }).setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Builds {"openid":..., "access_token":...}. OnLoginCallBack reads exactly these
                // two keys with getString, so renaming either one breaks verification.
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("openid", userInfo.getOpenId());
                    jsonobject.put("access_token", userInfo.getAccessToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((SupportActivity) act).m_result = jsonobject.toString();
                Log.d(TAG, "login onSuccess 开始验证：" + userInfo.getOpenId());
                Log.d(TAG, "update status : " + LoginStep.START_3AUTH + " " + sdkChannel + " " + 0 + " " + "3auth");
                // Reports step 5 (START_3AUTH) before the server check. OnLoginCallBack later
                // reports step 6 (END_3AUTH) with code 0 or 1.
                SendLoginLog(LoginStep.START_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 0, "openid=" + userInfo.getOpenId()));
                OnLoginCallBack(act, ((SupportActivity) act).getLoginChannel(), jsonobject.toString());
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "login cancel");
                // Cancelling reopens login at once, so the user cannot leave the login step by
                // cancelling. login does not read its JSON argument once init is DONE, so the null
                // cached value makes no difference here.
                login(act, cacheCallLoginJson);
            }

            @Override
            public void onFailed(String msg) {
                // Failures also reopen login straight away, in the same way as a cancel.
                login(act, cacheCallLoginJson);
                Log.e(TAG, "Login error!" + "--message:" + msg);
            }
        }).setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int resultCode, String msg) {
            }
        }).setPayListener(new PayListener() {
            @Override
            public void onSuccess(String orderId, String message) {
                // Success only logs. No purchase message goes to Unity from this listener.
                Log.d(TAG, "pay onSuccess: 购买成功！");
            }

            @Override
            public void onFailed(String orderId, int resultCode, String message) {
                Log.e(TAG, "pay onFailed: code=" + resultCode);
                // The SDK code is offset by 7000 so Unity can tell it apart from other codes. For
                // example, resultCode 3 for order "A1" sends "OnPurchaseFail|1;A1;7003".
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + orderId + ";" + (PAY_CODE_SDK_BEGIN + resultCode));
            }

            @Override
            public void onCancel(String orderId, String message) {
                Log.d(TAG, "pay onCancel: 购买取消！");
                // A cancel always sends the fixed code 8000, e.g. "OnPurchaseFail|1;A1;8000".
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + orderId + ";" + PAY_CODE_CANCEL);
            }
        }).setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "switchroles: GpSDK_LoginCenter_Callback|GoToHome;");
                // A successful switch and a cancelled switch both tell Unity to go home. A failed
                // switch sends nothing.
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "GpSDK_LoginCenter_Callback|GoToHome;");
            }

            @Override
            public void onCancel() {
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "GpSDK_LoginCenter_Callback|GoToHome;");
            }

            @Override
            public void onFailed(String msg) {
            }
        }).setExitListener(new ExitListener() {
            @Override
            public void onSuccess() {
                // A confirmed exit finishes the activity and then kills the process, the same as
                // exit().
                act.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(int resultCode, String msg) {
            }
        });

        // Function 240 sends SDK status events as args [step name, channel, code, message]. The
        // step name picks a log table and step number, and SendLog sends the result. For example,
        // {"end_3pay","c",0,"ok"} gives type 2 and table PAY, which sends
        // "payLog|2;1;{channel=c,code=0,msg=ok}".
        if (YcEasyExtend.getInstance().isFunctionSupported(240)) {
            YcEasyExtend.getInstance().callFunction(act, 240, new BaseListener() {
                @Override
                public void onComplete(Object... args) {
                    String msg = "";
                    int type = 0;
                    LogTable table = LogTable.NONE;
                    try {
                        // Updated on every event before the step is matched, including unknown
                        // steps. If args has fewer than four elements, an index exception lands in
                        // the catch, table stays NONE, and nothing is sent.
                        sdkChannel = (String) args[1];
                        Log.d(TAG, "update status : " + args[0] + " " + args[1] + " " + args[2] + " " + args[3] + " ");
                        // table is set only after msg was built, so a failed format sends no log
                        switch ((String) args[0]) {
                            case "start_3login":
                                type = LoginStep.START_3LOGIN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "end_3login":
                                type = LoginStep.END_3LOGIN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "start_getaccesstoken":
                                type = LoginStep.START_GETACCESSTOKEN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "end_getaccesstoken":
                                type = LoginStep.END_GETACCESSTOKEN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "start_create_view":
                                type = LoginStep.START_CREATE_VIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "end_create_view":
                                type = LoginStep.END_CREATE_VIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "start_3pay":
                                type = PayStep.START_3PAY;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.PAY;
                                break;
                            case "end_3pay":
                                type = PayStep.END_3PAY;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.PAY;
                                break;
                            case "start_authpay":
                                type = PayStep.START_PAYAUTH;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.PAY;
                                break;
                            case "end_authpay":
                                type = PayStep.END_PAYAUTH;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.PAY;
                                break;
                            case "start_open_webview":
                                // start_open_webview is counted as a login step (7), not a web
                                // step.
                                type = LoginStep.START_OPEN_WEBVIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.LOGIN;
                                break;
                            case "on_page_started":
                                type = WebStep.ON_PAGE_STARTED;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.WEBVIEW;
                                break;
                            case "on_page_finished":
                                type = WebStep.ON_PAGE_FINISHED;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.WEBVIEW;
                                break;
                            case "webview_error":
                                type = WebStep.WEBVIEW_ERROR;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                table = LogTable.WEBVIEW;
                                break;
                            default:
                                // Unknown step names still format a message, but table stays NONE,
                                // so SendLog drops it.
                                msg = String.format("{type=%s}", args[0]);
                                break;
                        }
                    } catch (Exception e) {
                        msg = e.getMessage();
                        e.printStackTrace();
                    }
                    // Runs after both the normal and the exception path. Only a matched step whose
                    // format succeeded has a table other than NONE.
                    SendLog(table, type, msg);
                }
            });
        }

        // Started last so that every listener above is registered before initialization can
        // finish.
        SdkInit(act, initParam);
    }

    /**
     * Chooses which Unity log message SendLog sends. NONE means the event is dropped.
     */
    enum LogTable {
        NONE, LOGIN, PAY, WEBVIEW,
    }

    /**
     * Source-retention annotation used only to hold int constants. These values go out as the type
     * number in "loginLog|type;1;msg". login and changeAccount send 8 and 9, and the auth path
     * sends 5 and 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStep {
        int NONE               = 0;
        int START_3LOGIN       = 1;
        int END_3LOGIN         = 2;
        int START_GETACCESSTOKEN = 3;
        int END_GETACCESSTOKEN = 4;
        int START_3AUTH        = 5;
        int END_3AUTH          = 6;
        int START_OPEN_WEBVIEW = 7;
        int DO_LOGIN_START     = 8;
        int DO_LOGIN_END       = 9;
        int START_CREATE_VIEW  = 10;
        int END_CREATE_VIEW    = 11;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStep {
        int NONE               = 0;
        int START_3PAY         = 1;
        int END_3PAY           = 2;
        int START_PAYAUTH      = 3;
        int END_PAYAUTH        = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebStep {
        int NONE               = 0;
        int ON_PAGE_STARTED    = 1;
        int ON_PAGE_FINISHED   = 2;
        int WEBVIEW_ERROR      = 3;
    }

    /**
     * Sends the message to the matching Unity log channel. NONE sends nothing. The default branch
     * only applies to a LogTable value that no case names, and it falls back to the login log.
     */
    private void SendLog(LogTable table, int type, String msg) {
        switch (table) {
            case NONE:
                break;
            case LOGIN:
                SendLoginLog(type, msg);
                break;
            case PAY:
                SendPayLog(type, msg);
                break;
            case WEBVIEW:
                SendWebLog(type, msg);
                break;
            default:
                SendLoginLog(type, msg);
                break;
        }
    }

    /**
     * Every login log uses the format "loginLog|<type>;1;<msg>". The middle 1 is fixed, e.g. type
     * 5 sends "loginLog|5;1;{channel=c,code=0,msg=openid=...}".
     */
    private void SendLoginLog(int type, String msg) {
        Log.d(TAG, "SendLoginLog: type=" + type + " msg=" + msg);
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginLog" + "|" + type + ";1;" + msg);
    }

    /**
     * Same layout as the login log, but with the "payLog" prefix.
     */
    private void SendPayLog(int type, String msg) {
        Log.d(TAG, "SendPayLog: type=" + type + " msg=" + msg);
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "payLog" + "|" + type + ";1;" + msg);
    }

    /**
     * Same layout, with the "webLog" prefix.
     */
    private void SendWebLog(int type, String msg) {
        Log.d(TAG, "SendWebLog: type=" + type + " msg=" + msg);
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "webLog" + "|" + type + ";1;" + msg);
    }

    /**
     * Base added to SDK pay failure codes in PayListener.onFailed.
     */
    private static final int PAY_CODE_SDK_BEGIN = 7000;
    /**
     * Fixed code reported for a cancelled payment.
     */
    private static final int PAY_CODE_CANCEL = 8000;

    /**
     * Sets DOING before calling the SDK. While in that state, login only caches its request and
     * waits for the InitListener instead of starting init a second time.
     */
    private void SdkInit(Activity act, String initParam) {
        SetInitState(EInitState.DOING);
        YcEasySdk.getInstance().init(act);
    }

    @Override
    public boolean hasLogout() {
        // This channel offers no separate logout.
        return false;
    }

    @Override
    public boolean hasChangeAccount() {
        // Account switching goes through changeAccount and function 107, not through this flag.
        return false;
    }

    /**
     * Opens the SDK login on the UI thread without checking eInitState, unlike login. The auth
     * failure paths call it from the background thread, which is why it posts.
     */
    @Override
    public void showLoginView(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YcEasyUser.getInstance().login(act);
            }
        });
    }

    /**
     * Set when login is called before init is DONE. InitListener.onSuccess replays the call, and a
     * successful login clears the flag.
     */
    private boolean cacheCallLoginFlag = false;
    /**
     * Only the most recent early call's JSON is kept, since repeated calls overwrite it.
     */
    private String cacheCallLoginJson = null;

    /**
     * Always reports step 8 first. If init is not DONE, it caches the request and returns without
     * reporting step 9. Once init is DONE, it clears the cache, posts the SDK login to the UI
     * thread and reports step 9 right away. That report does not wait for the login UI to finish.
     */
    @Override
    public void login(final Activity act, final String loginJson) {
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_START, String.format("{channel=%s,code=%s,msg=%s}", "agl", 0, "dologin"));
        if (eInitState != EInitState.DONE) {
            Log.e(TAG, "call login when eInitState=" + eInitState);
            cacheCallLoginFlag = true;
            cacheCallLoginJson = loginJson;

            // Restarts init only from WAIT or FAIL. During DOING it just waits for
            // InitListener.onSuccess to replay the cached call.
            if (eInitState == EInitState.WAIT || eInitState == EInitState.FAIL) {
                Log.i(TAG, "recall LMSDK_init");
                // The retry passes a null initParam to SdkInit.
                SdkInit(act, null);
            }

            return;
        }
        // Cleared before opening login so a later InitListener success does not replay it.
        cacheCallLoginFlag = false;
        cacheCallLoginJson = null;


        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YcEasyUser.getInstance().login(act);
            }
        });

        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_END, String.format("{channel=%s,code=%s,msg=%s}", "agl", 0, "dologin"));
    }

    /**
     * Reports steps 8 and 9 around the call, with "changeAccount" as the message. The outcome
     * arrives later through the SwitchAccountListener, which sends GoToHome.
     */
    @Override
    public void changeAccount(final Activity act) {
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_START, String.format("{channel=%s,code=%s,msg=%s}", "agl", 0, "changeAccount"));

        if (YcEasyExtend.getInstance().isFunctionSupported(107)) {
            // Called with no parameters. The advanceFeatures ChangeAccount branch calls the same
            // function with an "arg" string.
            YcEasyExtend.getInstance().callFunctionWithParams(act, 107);
        }

        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_END, String.format("{channel=%s,code=%s,msg=%s}", "agl", 0, "changeAccount"));
    }

    /**
     * Uses the act field saved in init. If function 180 is supported, the exit prompt is shown
     * only after its callback completes. Otherwise it is shown at once.
     */
    @Override
    public void onBackPressed() {
        if (YcEasyExtend.getInstance().isFunctionSupported(180)) {
            YcEasyExtend.getInstance().callFunction(act, 180, new BaseListener() {
                @Override
                public void onComplete(Object... args) {
                    showExitView(act);
                }
            });
        } else {
            showExitView(act);
        }
    }

    @Override
    public void showExitView(Activity act) {
        // Leaves the decision to Unity by sending "backKeyDownCallBack|" with an empty payload.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "backKeyDownCallBack" + "|");
    }

    @Override
    public void exit(Activity act) {
        // finish() runs before the process is killed so the activity is closed first.
        act.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Copies role fields from the JSON into GameRoleInfo with optString, so a missing key becomes
     * "". If parsing fails, the role object stays empty, but its extension is still set to the raw
     * string and the role is still submitted.
     */
    @Override
    public void submitUserInfoData(android.app.Activity act, String roleJson, boolean isSyncToChannel) {
        JSONObject obj = null;
        GameRoleInfo roleInfo = new GameRoleInfo();
        try {
            obj = new JSONObject(roleJson);
            roleInfo.setGameBalance(obj.optString("gameRoleBalance"));
            roleInfo.setGameRoleGender(obj.optString("gameRoleGender"));
            // partyRoleName is copied here. pay's role mapping does not copy it.
            roleInfo.setPartyRoleName(obj.optString("partyRoleName"));
            roleInfo.setGameRoleName(obj.optString("gameRoleName"));
            roleInfo.setGameRolePower(obj.optString("gameRolePower"));
            roleInfo.setProfessionId(obj.optString("professionId"));
            roleInfo.setServerName(obj.optString("serverName"));
            roleInfo.setGameRoleLevel(obj.optString("gameRoleLevel"));
            roleInfo.setServerID(obj.optString("serverID"));
            roleInfo.setRoleCreateTime(obj.optString("roleCreateTime"));
            roleInfo.setGameRoleEnterId(obj.optString("gameRoleEnterId"));
            roleInfo.setGameRoleID(obj.optString("gameRoleID"));
            roleInfo.setVipLevel(obj.optString("vipLevel"));
            roleInfo.setPartyId(obj.optString("partyId"));
            roleInfo.setFriendlist(obj.optString("friendlist"));
            roleInfo.setPartyName(obj.optString("partyName"));
            roleInfo.setProfession(obj.optString("profession"));
            roleInfo.setPartyRoleId(obj.optString("partyRoleId"));

            Log.d(TAG, "" + roleJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw role JSON always goes along as the extension, even when the parse above failed.
        roleInfo.setExtension(roleJson);
        YcEasyUser.getInstance().setGameRoleInfo(act, roleInfo, isSyncToChannel);

    }

    /**
     * The client is configured on the calling thread, and the POST runs on a new Thread. Timeouts
     * are 15 s to connect and 20 s per read. Redirects are off, so a 3xx reply reaches the non-200
     * branch and counts as a failure.
     */
    @Override
    public void OnLoginCallBack(final Activity act, final String loginChannel, final String result) {
        // httpclient
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpClientParams.setRedirecting(httpParams, false);

        // 在后台线程中向验证服务器校验第三方登录结果
        new Thread() {
            @Override
            public void run() {

                String url;
                try {
                    // The cpsid and client_id query values come from the activity and
                    // YCSDKUtilityConnector at request time, not from the login result.
                    int cpsChannel = ((SupportActivity) act).getCpsChannel();
                    String str_client_id = YCSDKUtilityConnector.showmeyourmoney(act);
                    // The query holds did, the login channel, cpsid and client_id. The form body
                    // below holds sdk, open_id and token.
                    url = "https://auth-service.example?q=3auth&did=" + ((SupportActivity) act).getDid(act) + "&ch=" + loginChannel + "&cpsid=" + cpsChannel + "&client_id=" + str_client_id;

                    HttpPost httpPost = new HttpPost(url);
                    Log.i(TAG, "CpsChannel: " + cpsChannel + "url: " + httpPost.getURI());
                    //设置HTPost请求参数必须得用setEntity(HttpEntity entity)方法。
                    httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    httpPost.setHeader("Charset", "UTF-8");
                    // getString throws when openid or access_token is missing. The outer catch
                    // then takes the exception path and reopens login.
                    JSONObject jsonobject = new JSONObject(result);
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    BasicNameValuePair channel = new BasicNameValuePair("sdk", "gp");
                    BasicNameValuePair op = new BasicNameValuePair("open_id", jsonobject.getString("openid"));
                    BasicNameValuePair token = new BasicNameValuePair("token", jsonobject.getString("access_token"));
                    list.add(channel);
                    list.add(op);
                    list.add(token);

                    // The three pairs are form-encoded as UTF-8, e.g.
                    // sdk=gp&open_id=...&token=....
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
                    entity.setContentType("application/x-www-form-urlencoded");
                    httpPost.setEntity(entity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int code = httpResponse.getStatusLine().getStatusCode();
                    // Only status 200 counts. Any other code reports END_3AUTH with code 1 and a
                    // message like "3auth_statusCode500".
                    if (code == 200) {
                        String result = EntityUtils.toString(httpResponse.getEntity());
                        Log.i("SupportActivity", "-ssss--" + result);

                        // The raw body goes to Unity before its "ok" value is checked, so Unity
                        // receives it on failure replies too.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginCallBack" + "|" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when "ok" is missing or not numeric, so such a body
                            // takes the success path. Value 5 only forwards the body. Any other
                            // value reports an error and reopens login.
                            int okret = jsonObject.optInt("ok");
                            if (0 == okret) {
                                Log.d(TAG, "update status : " + LoginStep.END_3AUTH + " " + sdkChannel + " " + 0 + " " + "3auth_success");
                                SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 0, "3auth_success"));
                                Log.i(TAG, "Login successfully!");
                                // The uid and sid are stored on the activity, and requestAccountId
                                // later returns this uid.
                                String uid = jsonObject.optString("uid");
                                String sid = jsonObject.optString("sid");
                                ((SupportActivity) act).result_uid = uid;
                                ((SupportActivity) act).result_sid = sid;
                                // Function 200 receives uid and sid in that order, only when
                                // supported.
                                if (YcEasyExtend.getInstance().isFunctionSupported(200)){
                                    YcEasyExtend.getInstance().callFunctionWithParams(act, 200,uid, sid);
                                }
                                // Empty in this class, so this call has no effect here.
                                RegisterStatisticsSDK(uid);
                            } else if (5 != okret) {
                                Log.d(TAG, "update status : " + LoginStep.END_3AUTH + " " + sdkChannel + " " + 1 + " " + okret);
                                SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_error" + okret));
                                // logout is empty in this class, so the visible effect is
                                // showLoginView, which posts back to the UI thread.
                                logout(act);
                                showLoginView(act);
                            }
                        } catch (JSONException e) {
                            // A 200 body that is not valid JSON reports an error and calls logout,
                            // but unlike the other failures it does not reopen login.
                            Log.d(TAG, "update status : " + LoginStep.END_3AUTH + " " + sdkChannel + " " + 1 + " " + "3auth_jsonexception");
                            SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_jsonexception"));
                            logout(act);
                            e.printStackTrace();
                        }
                    } else {
                        Log.d(TAG, "update status : " + LoginStep.END_3AUTH + " " + loginChannel + " " + 1 + " " + "3auth_statusCode" + code);
                        SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_statusCode" + code));
                        logout(act);
                        showLoginView(act);
                    }
                    Log.i(TAG, "-ssss-code-" + code);
                } catch (Exception e) {
                    // Covers network errors, timeouts and a result string missing openid or
                    // access_token. Every one of these reopens login.
                    Log.d(TAG, "update status : " + LoginStep.END_3AUTH + " " + loginChannel + " " + 1 + " " + "3auth_exception");
                    SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_exception"));
                    logout(act);
                    showLoginView(act);
                    e.printStackTrace();
                }
            }

        }.start();
    }

    @Override
    public void LoginStatisticsSDK(String arg) {

    }

    @Override
    public void RegisterStatisticsSDK(String accountId) {

    }

    @Override
    public void initStatisticsSDK(Activity act) {

    }

    @Override
    public void PostInfoStatisticsRegister(String jsonObject) {

    }

    @Override
    public void PostInfoStatisticsLogin(String jsonObject) {

    }

    @Override
    public void logout(Activity act) {

    }

    /**
     * Written by the setPlayerOid feature and sent with both character-create events.
     */
    private String playerOid = null;
    /**
     * Written by the GameConfig feature and passed to function 280.
     */
    private String defaultLoginMethod = null;

    /**
     * Synchronous query. Only domain "tload" with feature "getTLoadSavePath" produces a value,
     * {"TLoadSavePath":...}. Any other pair, or input that fails to parse, returns "".
     */
    @Override
    public String advanceFeaturesRet(Activity act, String sjson) {
        Log.i(TAG, "advanceFeaturesRet: " + sjson);
        String json = "";
        try {
            JSONObject jo = new JSONObject(sjson);
            String domain = jo.optString("domain");
            String feature = jo.optString("feature");
            if ("tload".equals(domain)) {
                if ("getTLoadSavePath".equals(feature)) {
                    JSONObject jr = new JSONObject();
                    String TLoadSavePath = TLoadSDK.getInstance().getTLoadSavePath();
                    jr.put("TLoadSavePath", TLoadSavePath);
                    json = jr.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Routes a command by "domain" and then "feature". Pairs that match nothing are ignored
     * without a reply. Some branches post to the UI thread and the rest run on the caller's
     * thread. The outer catch handles only JSONException, so other exceptions reach the caller
     * unless a branch catches them itself.
     */
    @Override
    public void advanceFeatures(final Activity act, String sjson) {
        Log.i(TAG, "advanceFeatures:" + sjson);

        try {
            JSONObject jo = new JSONObject(sjson);
            String domain = jo.optString("domain");
            String feature = jo.optString("feature");
            if ("tload".equals(domain)) {
                if ("showloading".equals(feature)) {
                    // optBoolean gives false when "isShow" is missing, which hides the loading
                    // view.
                    final boolean isShow = jo.optBoolean("isShow");
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLoadSDK.getInstance().showLoading(act, isShow);
                        }
                    });
                } else if ("showDialog".equals(feature)) {
                    // msgType 1 和 2 原样传入, 其余按 0 处理
                    int t = jo.optInt("msgType");
                    // Declared final so the Runnable below can capture it. msgType 5, for example,
                    // becomes 0.
                    final int type;
                    switch (t) {
                        case 1:
                            type = 1;
                            break;
                        case 2:
                            type = 2;
                            break;
                        default:
                            type = 0;
                            break;
                    }

                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLoadSDK.getInstance().showDialog(act, type);
                        }
                    });
                } else if ("repair".equals(feature)) {
                    // Has its own catch because the outer one catches only JSONException. Without
                    // it, any other error from Repair would leave advanceFeatures.
                    try {
                        TLoadSDK.getInstance().Repair(act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("notch".equals(domain)) {
                if ("getNotch".equals(feature)) {
                    // The result comes back asynchronously as the OnNotchAdapt message.
                    NotchAdapt(act);
                }
            } else if ("language".equals(domain)) {
                if ("set_language".equals(feature)) {
                    String lan = jo.optString("language");
                    // The language is sent to the channel SDK (function 121, if supported) and
                    // always to TLoad.
                    if (YcEasyExtend.getInstance().isFunctionSupported(121)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 121, lan);
                    }
                    TLoadSDK.getInstance().setLanguage(act, lan);
                    Log.i(TAG, "set language: " + lan);
                }
            } else if ("GpSDK".equals(domain)) {
                if ("TLoadDownloadExtRes".equals(feature)) {
                    TLoadSDK.getInstance().ToDownloadExt(act);
                } else if ("openCustomerService".equals(feature)) {
                    if (YcEasyExtend.getInstance().isFunctionSupported(109)) {
                        // Missing flags become false, missing sizes 0 and a missing trans_data "",
                        // all passed in this order to function 109.
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 109, jo.optBoolean("isShowClose"), jo.optBoolean("isFullScreen"), jo.optBoolean("enableBackkey"), jo.optInt("width"), jo.optInt("height"), jo.optString("trans_data"));
                    }
                } else if ("PersonCenter".equals(feature)) {
                    // The person center opens only for a logged-in user. Otherwise the request is
                    // only logged.
                    if (YcEasyUser.getInstance().isLogin()) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (YcEasyExtend.getInstance().isFunctionSupported(102)) {
                                    YcEasyExtend.getInstance().callFunction(act, 102);
                                }
                            }
                        });
                    } else {
                        Log.e(TAG, "never login");
                    }
                } else if ("ChangeAccount".equals(feature)) {
                    String arg = jo.optString("arg");
                    if (YcEasyExtend.getInstance().isFunctionSupported(107)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 107, arg);
                    }
                } else if ("AfEvent".equals(feature) || "AfEvent2".equals(feature)) {
                    // Events are dropped while init is not DONE, so any event sent before init
                    // finishes is lost.
                    if (eInitState != EInitState.DONE) {
                        Log.e(TAG, "call " + domain + "." + feature + " when eInitState=" + eInitState);
                        return;
                    }

                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    String eventname = jo.optString("eventname");
                    JSONObject jmap = jo.optJSONObject("map");
                    // Copies each top-level key of "map" into eventValues with its raw value.
                    // Nested objects stay as JSONObject; without a map the event has no values.
                    Iterator<String> its = jmap == null ? Collections.emptyIterator() : jmap.keys();
                    while (its.hasNext()) {
                        String key = its.next();
                        eventValues.put(key, jmap.opt(key));
                    }

                    if (YcEasyExtend.getInstance().isFunctionSupported(150)) {
                        // AfEvent and AfEvent2 behave the same and both go to function 150.
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 150, eventname, eventValues);
                    }
                } else if ("Firebase".equals(feature)) {
                    // Same gate and map copy as AfEvent, but sent through function 270.
                    if (eInitState != EInitState.DONE) {
                        Log.e(TAG, "call " + domain + "." + feature + " when eInitState=" + eInitState);
                        return;
                    }

                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    String eventname = jo.optString("eventname");
                    JSONObject jmap = jo.optJSONObject("map");
                    Iterator<String> its = jmap == null ? Collections.emptyIterator() : jmap.keys();
                    while (its.hasNext()) {
                        String key = its.next();
                        eventValues.put(key, jmap.opt(key));
                    }

                    if (YcEasyExtend.getInstance().isFunctionSupported(270)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 270, eventname, eventValues);
                    }
                } else if ("setPlayerOid".equals(feature)) {
                    // optString gives "" for a missing key. This branch has no init check, unlike
                    // the event branches above.
                    playerOid = jo.optString("playerOid");
                    Log.d(TAG, "setPlayerOid: sjson=" + sjson + " playerOid=" + playerOid);

                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    // One map {"playerOid": oid} is sent as "af_character_create" through 150 and
                    // as "fire_character_create" through 270, each only if supported.
                    eventValues.put("playerOid", playerOid);

                    if (YcEasyExtend.getInstance().isFunctionSupported(150)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 150, "af_character_create", eventValues);
                    }

                    if (YcEasyExtend.getInstance().isFunctionSupported(270)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, 270, "fire_character_create", eventValues);
                    }
                } else if ("GameConfig".equals(feature)) {
                    try {
                        // Stored in the field and passed to function 280 when supported.
                        defaultLoginMethod = jo.optString("defaultLoginMethod");
                        Log.d(TAG, "defaultLoginMethod: sjson=" + defaultLoginMethod);
                        if (YcEasyExtend.getInstance().isFunctionSupported(280)) {
                            YcEasyExtend.getInstance().callFunctionWithParams(act, 280, defaultLoginMethod);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("syncvar".equals(domain)) {
                // Sends a series of sync messages: OBB path, app version, TLoad status, share
                // channels, SDK features and TLoad features. Each is in its own try, so one
                // failure does not skip the rest.
                Log.i(TAG, "enter domain=" + domain);

                try {
                    Log.i(TAG, "send : OBB_PATH");
                    // Sends the OBB directory path, e.g. "OnSyncVar|APP_VERSION..." comes next,
                    // and this one is "OnSyncVar|OBB_PATH;<path>".
                    String msg = "OnSyncVar|OBB_PATH;" + act.getObbDir().getPath();
                    Log.i(TAG, "msg = " + msg);
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.i(TAG, "send : APP_VERSION");
                    int versionCode = AppUtils.getVersionCode(act);
                    String versionName = AppUtils.getVersionName(act);
                    String packageName = AppUtils.getPackageName(act);

                    // Null name or package becomes "" so the message never holds the text "null",
                    // e.g. "OnSyncVar|APP_VERSION;12;1.0;" when the package is unknown.
                    if (versionName == null) {
                        versionName = "";
                    }
                    if (packageName == null) {
                        packageName = "";
                    }

                    Log.i(TAG, "versionCode = " + versionCode);
                    Log.i(TAG, "versionName = " + versionName);
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncVar|APP_VERSION;" + versionCode + ";" + versionName + ";" + packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 同步TLoad状态
                try {
                    // Sent only when TLoad is in use. It sends 1 if the load is complete and 0
                    // otherwise, followed by the remaining external size, e.g.
                    // "OnTLoadCallBack|0;<size>".
                    if (TLoadSDK.getInstance().getIsUseTLoad()) {
                        Log.d(TAG, "isTLoadComplete: " + TLoadSDK.getInstance().isTLoadComplete(act));
                        if (TLoadSDK.getInstance().isTLoadComplete(act)) {
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnTLoadCallBack|1;" + TLoadSDK.getInstance().getExtRemainSize());
                        } else {
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnTLoadCallBack|0;" + TLoadSDK.getInstance().getExtRemainSize());
                        }
                        Log.d(TAG, "advanceFeatures: getExtRemainSize:" + TLoadSDK.getInstance().getExtRemainSize());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "advanceFeatures: " + e);
                }

                try {
                    // Advertises PHOTO_LIB and FB as share channels, matching the targets
                    // shareSendPhoto handles.
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncShareChannel|PHOTO_LIB;FB");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.i(TAG, "send OnSyncYGDSKFeatures");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncYGSDKFeaturesNew|CANOPENCSNOROLE;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "send : end");

                try {
                    Log.i(TAG, "send OnSyncTLoadFeatures");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncTLoadFeaturesNew|REPAIR;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("permission".equals(domain)) {
                // Only the "audio" feature is handled here.
                if ("audio".equals(feature)) {
                    Log.i(TAG, "permission(audio) : " + permission_requested_audio);
                    // The flag is set before the permission is checked, so this instance makes at
                    // most one attempt. That holds even when the permission is already granted or
                    // function 210 is unsupported.
                    if (!permission_requested_audio) {
                        permission_requested_audio = true;
                        int audio_permission_check = ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO);
                        if (audio_permission_check != PackageManager.PERMISSION_GRANTED) {
                            // The request goes through function 210 instead of ActivityCompat. Its
                            // callback only logs and does not report the grant result.
                            if (YcEasyExtend.getInstance().isFunctionSupported(210)) {
                                final String[] perms = {Manifest.permission.RECORD_AUDIO};
                                YcEasyExtend.getInstance().callFunctionWithParamsCallBack(act, 210, new BaseListener() {
                                    @Override
                                    public void onComplete(Object... args) {
                                        Log.i(TAG, "permission(audio) : requested");
                                    }
                                }, new Object[]{perms});
                            }
                        } else {
                            Log.i(TAG, "permission(audio) : is already ok");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the one-time audio permission request in advanceFeatures.
     */
    private boolean permission_requested_audio = false;

    /**
     * An empty orderJson fails at once with code 9984 and an empty order id,
     * "OnPurchaseFail|1;;9984". A null orderJson does not equal "" and goes on to the UI-thread
     * parse.
     */
    @Override
    public void pay(final Activity act, String orderJson, String roleJson) {
        Log.i(TAG, "pay orderInfoJson: " + orderJson);

        if ("".equals(orderJson)) {
            Log.i(TAG, "pay error! orderInfoJson is null");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + ";" + "9984");
            return;
        }

        {
            try {
                // The string values are put into a wrapper object. If that throws, the failure is
                // sent as "OnPurchaseFail|1;" with no order id or code.
                JSONObject paraExtJson = new JSONObject();
                paraExtJson.put("orderInfoJson", orderJson);
                paraExtJson.put("roleInfoJson", roleJson);
                String paraExtJsonStr = paraExtJson.toString();
            } catch (Exception e) {
                Log.e(TAG, "make ext json failed");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;");
                return;
            }
        }

        final String orderInfoJson = orderJson;
        final String roleInfoJson = roleJson;

        // Parsing and the payment call both run on the UI thread. If either JSON fails to parse,
        // code 9984 is sent. The outcome of a started payment arrives through the PayListener.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject orderObj = new JSONObject(orderInfoJson);

                    JSONObject roleObj = new JSONObject(roleInfoJson);

                    // Every order field uses optString, so missing keys are sent to the SDK as "".
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setGoodsID(orderObj.optString("goodsID"));
                    orderInfo.setGoodsName(orderObj.optString("goodsName"));
                    orderInfo.setUid(orderObj.optString("uid"));
                    orderInfo.setCpOrderID(orderObj.optString("cpOrderID"));
                    orderInfo.setCount(orderObj.optString("count"));
                    orderInfo.setAmount(orderObj.optString("amount"));
                    orderInfo.setExtrasParams(orderObj.optString("extrasParams"));

                    // Same role mapping as submitUserInfoData, minus partyRoleName.
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setGameBalance(roleObj.optString("gameRoleBalance"));
                    roleInfo.setGameRoleGender(roleObj.optString("gameRoleGender"));
                    roleInfo.setGameRoleName(roleObj.optString("gameRoleName"));
                    roleInfo.setGameRolePower(roleObj.optString("gameRolePower"));
                    roleInfo.setProfessionId(roleObj.optString("professionId"));
                    roleInfo.setServerName(roleObj.optString("serverName"));
                    roleInfo.setGameRoleLevel(roleObj.optString("gameRoleLevel"));
                    roleInfo.setServerID(roleObj.optString("serverID"));
                    roleInfo.setRoleCreateTime(roleObj.optString("roleCreateTime"));
                    roleInfo.setGameRoleEnterId(roleObj.optString("gameRoleEnterId"));
                    roleInfo.setGameRoleID(roleObj.optString("gameRoleID"));
                    roleInfo.setVipLevel(roleObj.optString("vipLevel"));
                    roleInfo.setPartyId(roleObj.optString("partyId"));
                    roleInfo.setFriendlist(roleObj.optString("friendlist"));
                    roleInfo.setPartyName(roleObj.optString("partyName"));
                    roleInfo.setProfession(roleObj.optString("profession"));
                    roleInfo.setPartyRoleId(roleObj.optString("partyRoleId"));
                    // The raw role JSON goes along as the extension.
                    roleInfo.setExtension(roleInfoJson);
                    YcEasyPayment.getInstance().pay(act, orderInfo, roleInfo);

                } catch (JSONException e) {
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + ";" + "9984");
                }
            }
        });
    }

    @Override
    public void payVerify(final Activity act) {
        // Calls function 190 only when supported. Any result comes through the SDK, not from this
        // method.
        if (YcEasyExtend.getInstance().isFunctionSupported(190)) {
            YcEasyExtend.getInstance().callFunction(act, 190);
        }
    }

    /**
     * Does nothing unless init is DONE. It adds a tmstamp_standard parameter as the first query
     * parameter and opens the page in YCWebView on the main thread.
     */
    @Override
    public void openWebPage(final Activity act, String orderJson) {
        Log.i(TAG, "openWebPage:" + orderJson);
        if (eInitState != SDKWork_agl.EInitState.DONE) {
            return;
        }

        try {
            JSONTokener jsonParser = new JSONTokener(orderJson);
            JSONObject json_obj = null;
            // A value that is not an object causes a ClassCastException, and a missing "url" makes
            // getString throw. Both are caught below and only logged.
            json_obj = (JSONObject) jsonParser.nextValue();
            final String oldUrl = json_obj.getString("url");

            StringBuilder urlBuilder = new StringBuilder(oldUrl);
            // 1. 如果有 '?', 在第一个 '?' 后插入 tmstamp_standard 参数
            // 2. 如果没有,追加 ?tmstamp_standard=...
            if (oldUrl.contains("?")) {
                // Finds the first '?' and replaces it with the parameter plus '&'. For example,
                // "h/p?a=1" becomes "h/p?tmstamp_standard=T&a=1", and without a '?' "h/p" becomes
                // "h/p?tmstamp_standard=T".
                for (int i = 0; i < oldUrl.length(); ++i) {
                    if (oldUrl.charAt(i) == '?') {
                        urlBuilder.replace(i, i+1, "?tmstamp_standard=" + Utils.getTimestamp() + "&");
                        break;
                    }
                }
            } else {
                urlBuilder.append("?tmstamp_standard=");
                urlBuilder.append(Utils.getTimestamp());
            }

            final String newUrl = urlBuilder.toString();

            // 是否显示关闭按钮
            final boolean isShowClose = json_obj.optBoolean("isShowClose", false);

            // Posting to the main Looper always queues the call, even when this already runs on
            // the main thread, unlike runOnUiThread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    YCWebView.getInstance().openSimpleWebView(act, newUrl, isShowClose);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "openWebPage", e);
        }
    }

    @Override
    public String requestAccountId() {
        // Returns the uid stored by OnLoginCallBack after a successful server check. Before that
        // it returns whatever the activity holds, and it needs init to have set act.
        return ((SupportActivity) act).result_uid;
    }

    /**
     * Created in init. Only the MESSENGER branch of shareSendWebpage uses it, with a new
     * MessageDialog each time.
     */
    CallbackManager messengerCallbackManager = null;

    /**
     * TARGET picks FB or MESSENGER, and only LINK_URL goes into the shared content. It returns
     * true once a dialog is shown, and the outcome arrives later through the dialog callback. Any
     * other target returns false and sends nothing.
     */
    @Override
    public boolean shareSendWebpage(final Activity act, String json) {
        Log.i("share agl:", "shareSendWebpage:" + json);
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject json_obj = (JSONObject) jsonParser.nextValue();
            String target = json_obj.optString("TARGET");
            String thumb = json_obj.optString("PERVIEW_IMG_PATH");
            String description = json_obj.optString("DESCRIPTION");
            String title = json_obj.optString("TITLE");
            String link = json_obj.optString("LINK_URL");
            if ("FB".equals(target)) {
                if (facebookShareDialog == null) {
                    Log.i(TAG, "facebookShareDialog == null");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                    return false;
                } else {
                    try {
                        // Uri.parse with an empty LINK_URL still builds a content object, and any
                        // exception from building or showing reports a FB failure.
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(link))
                                .build();
                        
                        
                        Log.i(TAG, "shareSendWebpage facebookShareDialog.show");
                        // The outcome reaches the callback registered in init, through
                        // facebookCallbackManager and onActivityResult.
                        facebookShareDialog.show(content);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                        return false;
                    }
                }
            } else if ("MESSENGER".equals(target)) {
                if (messengerCallbackManager == null) {
                    Log.i(TAG, "messengerCallbackManager == null");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                    return false;
                } else {
                    try {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(link))
                                .build();
                        // Each share builds a new MessageDialog and registers a new callback on
                        // the same messengerCallbackManager.
                        MessageDialog dialog = new MessageDialog(act);
                        dialog.registerCallback(messengerCallbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Log.i(TAG, "share onSuccess!");
                                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;MESSENGER");
                            }

                            @Override
                            public void onCancel() {
                                Log.i(TAG, "share onCancel!");
                                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Log.e(TAG, "share onError！");
                                e.printStackTrace();
                                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                            }
                        });
                        dialog.show(content);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This outer failure always names FB, whichever target was requested.
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            return false;
        }

        return false;

    }

    /**
     * PHOTO_LIB saves a file to the gallery. FB shares the decoded image through the shared
     * ShareDialog. Any other target, or FB without a dialog, returns false. Exceptions report a FB
     * failure.
     */
    @Override
    public boolean shareSendPhoto(final Activity act, String json) {
        try {
            Log.i("share agl:", "shareSendPhoto:" + json);
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject json_obj = (JSONObject) jsonParser.nextValue();
            String target = json_obj.optString("TARGET");
            if ("PHOTO_LIB".equals(target)) {
                // The request JSON is kept in a static field on SupportActivity before the
                // permission check, so it is stored even when the save does not happen.
                SupportActivity.lastSharePhotoString = json;

                Log.i(TAG, "shareSendPhoto save to photo lib");

                String imgPath = json_obj.optString("IMG_PATH");
                Log.i(TAG, "shareSendPhoto image path:" + imgPath);

                boolean havePermission = false;
                // API 33 and above checks READ_MEDIA_IMAGES, and older versions check
                // WRITE_EXTERNAL_STORAGE. The request below uses the same split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    havePermission = ContextCompat.checkSelfPermission(act, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                } else {
                    havePermission = ContextCompat.checkSelfPermission(act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }
                if (havePermission) {
                    // Success is reported as soon as saveImageToPhotoLib returns, without checking
                    // any result from it.
                    MediaLibrary.saveImageToPhotoLib(act, imgPath, "", "");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");
                } else {
                    // Without permission, failure goes to Unity first and then the permission is
                    // requested. The method still returns true, and no later retry is made here.
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;PHOTO_LIB");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 2147483629);
                    } else {
                        ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2147483629);
                    }
                }

                return true;
            } else if ("FB".equals(target)) {
                if (facebookShareDialog == null) {
                    Log.i(TAG, "facebookShareDialog == null");
                    // With no dialog, failure is reported and control falls through to return
                    // false.
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                } else {
                    String imgPath = json_obj.optString("IMG_PATH");
                    String perviewImgPath = json_obj.optString("PERVIEW_IMG_PATH");
                    String description = json_obj.optString("DESCRIPTION");
                    String title = json_obj.optString("TITLE");

                    // BitmapFactory.decodeFile returns null when the path cannot be read or
                    // decoded. The bitmap is used as is.
                    Bitmap image = BitmapFactory.decodeFile(imgPath);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    ArrayList<SharePhoto> thePhotos = new ArrayList<>();
                    thePhotos.add(photo);
                    // The description, title and preview path are read, but only the photo goes
                    // into the content.
                    SharePhotoContent content = new SharePhotoContent.Builder().setPhotos(thePhotos)
                            .build();
                    Log.i(TAG, "shareSendPhoto facebookShareDialog.show");
                    facebookShareDialog.show(content);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            return false;
        }
    }

    @Override
    public void onResume(final Activity act) {
        // The base runs first, then TLoad, then the channel SDK.
        super.onResume(act);

        TLoadSDK.getInstance().onResume(act);

        YcEasySdk.getInstance().onResume(act);
    }

    @Override
    public void onPause(final Activity act) {
        super.onPause(act);
        // Pause is forwarded only to the channel SDK, not to TLoad.
        Log.i("ApplicationLifeCycleUC", "Pause delay");

        YcEasySdk.getInstance().onPause(act);
    }

    @Override
    public void onStart(final Activity act) {
        super.onStart(act);
        YcEasySdk.getInstance().onStart(act);
    }

    @Override
    public void onRestart(final Activity act) {
        super.onRestart(act);
        YcEasySdk.getInstance().onRestart(act);
    }

    @Override
    public void onStop(final Activity act) {
        super.onStop(act);
        YcEasySdk.getInstance().onStop(act);
    }

    @Override
    public void onNewIntent(Activity act, final Intent data) {
        super.onNewIntent(act, data);
        // Only the intent is passed to the SDK, not the activity.
        YcEasySdk.getInstance().onNewIntent(data);
    }

    @Override
    public void onActivityResult(Activity act, final int requestCode, final int resultCode, final Intent data) {
        // The channel SDK, TLoad and the base class get the result first. Then the Facebook and
        // Messenger managers get it so the ShareDialog and MessageDialog callbacks can fire.
        YcEasySdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
        TLoadSDK.getInstance().onActivityResult(act, requestCode, resultCode, data);
        super.onActivityResult(act, requestCode, resultCode, data);

        // Null only if init has not run.
        if (facebookCallbackManager != null) {
            Log.i(TAG, "facebookCallbackManager::onActivityResult");
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.i(TAG, "facebookCallbackManager == null");
        }
        if (messengerCallbackManager != null) {
            messengerCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
        Log.i(TAG, "onDestroy");
        // The base runs first, then the channel SDK, then TLoad.
        YcEasySdk.getInstance().onDestroy(act);
        TLoadSDK.getInstance().onDestroy(act);
    }

    /**
     * WAIT before any init, DOING while the SDK initializes, and DONE or FAIL from the
     * InitListener.
     */
    public static enum EInitState {
        WAIT,
        DOING,
        DONE,
        FAIL,
    }

    /**
     * Setting the current state again does nothing and writes no log. Any other value replaces the
     * static state and logs the change, e.g. "DOING -> DONE".
     */
    private void SetInitState(EInitState eNeedInitState) {
        if (SDKWork_agl.eInitState == eNeedInitState) {
            return;
        }

        Log.i(TAG, "eInitState change : " + SDKWork_agl.eInitState + " -> " + eNeedInitState);
        SDKWork_agl.eInitState = eNeedInitState;
    }

    /**
     * Static, so every instance shares it. It starts at WAIT, and a login in WAIT or FAIL calls
     * SdkInit itself.
     */
    public static EInitState eInitState = EInitState.WAIT;
}
