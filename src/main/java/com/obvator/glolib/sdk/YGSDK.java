/*
 * Acts as the single entry point a game uses for login, account switching, user centre, payment,
 * customer service, web pages, event tracking, language, permissions and exit. Each screen call
 * opens a view whose Create method returns a handler, and that handler is kept in
 * loginActivityResult. The game's Activity must forward onActivityResult, onResume, onPause,
 * onDestroy, onRequestPermissionsResult and back presses, and those calls are passed on to the
 * handler. Login state is shared through preferences under "PREF_LOGIN_RESULT", which switchLogin,
 * setPraInfo and logout read or clear. setPraInfo has to run before submitUserGameInfo, because
 * customer info is built only when praInfo is already set.
 */
package com.obvator.glolib.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.ExitCallback;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.LogoutCallback;
import com.obvator.glolib.sdk.callback.OnCallbackPermission;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.customer.view.CustomerView;
import com.obvator.glolib.sdk.fcm.FCMClient;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.init.presenter.InitService;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.UserGameInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.view.LoginView;
import com.obvator.glolib.sdk.login.view.SwitchLoginView;
import com.obvator.glolib.sdk.login.view.UserCenterView;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.PayEnty;
import com.obvator.glolib.sdk.payment.view.PayRecover;
import com.obvator.glolib.sdk.payment.view.PaymentView;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.utils.YGSDKLanguage;
import com.obvator.glolib.sdk.utils.YGSDKPermissionsUtils;
import com.obvator.glolib.sdk.utils.YGSDKUtilData;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;
import com.obvator.glolib.sdk.webview.view.YGSDKWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YGSDK {
    private static final String TAG = "YGSDK";
    /**
     * Request code attached to every permission request made by requestPermissions;
     * onRequestPermissionsResult handles only results that carry this code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 893425059;
    /**
     * volatile together with the double check in getInstance makes sure other threads never see a
     * partly constructed instance.
     */
    private static volatile YGSDK instance;
    private PraInfo praInfo;
    private GameInfo gameInfo;
    /**
     * Handler for the most recently opened SDK screen. Each login, switch, user centre, customer
     * or pay call replaces it. The lifecycle forwarders act on it, onDestroy sets it back to null,
     * and onBackPressed passes the press to the game only while it is null.
     */
    public LoginActivityResult loginActivityResult;
    private CustomerInfo customerInfo;
    private UserGameInfo userGameInfo;
    /**
     * Callback and permission array from the last requestPermissions call. They are kept so
     * onRestartPermissionsRequest and the re-request dialog can repeat the same request.
     */
    private OnCallbackPermission onCallbackPermission;
    private String[] permission;
    /**
     * Default login method string. UsedefaultLoginMethod treats null or "" as "no default set".
     */
    public String defaultLoginMethod;

    /**
     * Starts at 1 and is only read through getDefaultLoginMethodNumnber here; it is public, so
     * callers can also write it directly.
     */
    public int defaultLoginMethodNumnber = 1;
    
    public  ArrayList<View> viewList = new ArrayList<>();
    public  CustomerInfo getCustomerInfo()
    {
        return customerInfo;
    }
    public  PraInfo  getPraInfo()
    {
        return praInfo;
    }
    //单例模式
    public static YGSDK getInstance() {
        // The first check skips locking once the instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YGSDK.class) {
                if (instance == null) {
                    instance = new YGSDK();
                }
            }
        }
        return instance;
    }
    public  void setGameInfo(GameInfo info)
    {
        //游戏信息
        if (info != null) {
            gameInfo = info;
        }
    }
    public GameInfo getGameInfo()
    {
        return gameInfo;
    }
    public  void getFCMToken(FCMCallback callback)
    {
        FCMClient.getFcmToken(callback);
    }
    /**
     * Stores the callback in CallbackManager rather than in this object and returns the singleton,
     * so setters can be chained, e.g.
     * YGSDK.getInstance().setLoginCallback(a).setPaymentCallback(b).
     */
    public  YGSDK setLoginCallback(LoginCenterCallback loginCallback)
    {
        CallbackManager.setLoginCallback(loginCallback);
        return instance;
    }
    public YGSDK setSwitchLoginCallback(SwitchLoginCallback switchLoginCallback)
    {
        CallbackManager.setSwitchLoginCallback(switchLoginCallback);
        return instance;
    }
    public YGSDK setUserCenterCallback(UserCenterCallback userCenterCallback)
    {
        CallbackManager.setUserCenterCallback(userCenterCallback);
        return instance;
    }
    public YGSDK setPaymentCallback(PaymentCallback paymentCallback)
    {
        CallbackManager.setPaymentCallback(paymentCallback);
        return instance;
    }
    public YGSDK setExitCallback(ExitCallback exitCallback)
    {
        CallbackManager.setExitCallback(exitCallback);
        return instance;
    }

    public YGSDK setStatusListener(StatusListener statusListener)
    {
        CallbackManager.setStatusListener(statusListener);
        return instance;
    }
    /**
     * Initialisation counts as finished once the preference "PREF_ADS_ID_GG" holds a non-empty
     * string; null and "" both give false. The activity argument is not read.
     */
    public boolean isInitFinish(Activity activity)
    {
        return !TextUtils.isEmpty(PrefUtils.getString("PREF_ADS_ID_GG"));
    }
    public String getAFUID()
    {
        return YGSDKUtilData.AFID;
    }
    /**
     * Returns the same preference that isInitFinish checks, so before initialisation it can be
     * null or empty.
     */
    public  String getSDKDid()
    {
        return PrefUtils.getString("PREF_ADS_ID_GG");
    }
    /**************************************************************************************************************************************
     * 登录以及参数校验接口
     **************************************************************************************************************************************/
    /**
     * 登录
     *
     * @param activity activity
     */
    public  void login(Activity activity) {

        // Keeps the login screen's handler so that activity results and lifecycle calls reach it.
        loginActivityResult =  LoginView.Create(activity);

    }
    /**
     * 退出登录
     *
     */
    public  void logout(Activity activity) {

        // Logs out of Facebook first, then clears the stored login result and role info. The next
        // switchLogin therefore opens LoginView instead of SwitchLoginView. The logout callback is
        // optional and is skipped if none was registered.
        LoginManager.getInstance().logOut();

        PrefUtils.putObject("PREF_LOGIN_RESULT", null);
        PrefUtils.putObject("PREF_USER_GAME_INFO", null);
        LogoutCallback logoutCallback = CallbackManager.getLogoutCallback();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }
    /**
     * 切换账号：未登录时打开登录界面，否则打开切换账号界面
     *
     * @param activity activity
     */
    public void switchLogin(Activity activity) {

        Alog.i(TAG, "->switchLogin");
        // The stored login result decides which screen opens: nothing stored gives the full login
        // screen, anything stored gives the account-switch screen.
        YGSDKLoginResult loginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
        if (loginResult == null) {
            Alog.i(TAG, "->switchLogin loginResult==null ->LoginView");
            loginActivityResult =  LoginView.Create(activity);
        } else {
            Alog.i(TAG, "->switchLogin loginResult!=null ->SwitchLoginView");
            loginActivityResult =  SwitchLoginView.Create(activity);
        }
    }


    /**************************************************************************************************************************************
     * 使用其它常用接口
     **************************************************************************************************************************************/
    /**
     * 用户中心
     *
     * @param activity activity
     */
    public void userCenter(Activity activity) {

        Alog.i(TAG, "->userCenter");
        loginActivityResult =  UserCenterView.Create(activity);
    }
    public void payVerify(final Activity activity){
        Alog.i(TAG, "->payVerify");
        // Delegates to PayRecover.recover; unlike the screen calls, it leaves loginActivityResult
        // unchanged.
        PayRecover.recover(activity);
    }
    /**
     * 创建角色时，提交用户信息
     *
     * @param activity activity
     * @param info     用户信息 {@link UserGameInfo}
     */
    public void submitUserGameInfo(final Activity activity, final UserGameInfo info) {
        Alog.i(TAG, "->submitUserInfoData");
        // The field is assigned even when info is null, so getUserGameInfo then returns null,
        // while customerInfo keeps its previous value.
        userGameInfo = info;
        if (info != null) {
            Alog.i(TAG, "->submitUserInfoData " + info.toString());
            setCustomerInfo(activity
                    , info.getServerName()
                    , info.getServerID()
                    , info.getGameRoleID()
                    , info.getGameRoleName()
                    , info.getExtensionData());
        } else {
            Alog.e(TAG, "->submitUserInfoData error: userGameInfo == null");
        }
    }
    public UserGameInfo  getUserGameInfo(){
        return userGameInfo;
    }
    private void setCustomerInfo(final Activity activity
            , String serverName
            ,String serverID
            ,String gameRoleID
            ,String roleName
            ,String extensionData) {
        Alog.i(TAG, "->setCustomerInfo");
        // praInfo comes only from setPraInfo. If it has not been set yet, customerInfo is not
        // rebuilt and keeps its older value, or stays null.
        if(praInfo!=null) {
            customerInfo = new CustomerInfo(praInfo
                    , serverName
                    , serverID
                    , gameRoleID
                    , roleName
                    , extensionData);
        }
        else
        {
            Alog.e(TAG, "->setCustomerInfo error praInfo==null");
        }
    }
    /**
     * 打开客服界面
     *
     * @param activity activity
     * @param info     网页信息 {@link WebviewInfo}
     */
    public void openCustomerView(Activity activity, WebviewInfo info) {
        Alog.i(TAG, "->openCustomerView");
        // The customer service screen becomes the tracked screen, replacing any earlier handler.
        loginActivityResult = CustomerView.Create(activity, info);

    }
    public void openWebview(Activity activity, WebviewInfo info) {
        Alog.i(TAG, "->openWebview");
        // Nothing from YGSDKWebview.Create is stored, so the lifecycle forwarders keep targeting
        // whichever screen was tracked before.
        YGSDKWebview.Create(activity, info);

    }
    /**
     * 设置游戏方用户信息，上报uid并发送注册完成事件
     * @param activity activity
     * @param info     用户信息，uid不能为空
     */
    public void setPraInfo(final Activity activity, PraInfo info)  {
        // Both info and its uid must be non-null; otherwise the call returns without logging
        // anything or changing state.
        if(info!=null&&info.getUid()!=null) {
            Alog.i(TAG, "->setPraInfo praInfo:" + info.toString());
            praInfo = info;
            // The stored login result and SDK info are read up front because the registration
            // events below need both the openid and the product.
            YGSDKLoginResult loginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
            UseSDKInfo useSDKInfo = PrefUtils.getObject("PREF_SDK_INFO", UseSDKInfo.class);

            try {
                // The uid and the value of getAFUID are sent asynchronously through enqueue, so
                // this method does not wait for the server. Errors while building the call are
                // caught, so the tracking steps below still run.
                InitService initService = RetrofitService.createSubmitAfId(InitService.class);
                Call<ResponseBody> gameCall = initService.SubmitAfUid(info.getUid(),getAFUID());

                gameCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // In Retrofit, body() is null for non-2xx responses, and the resulting
                            // exception is caught here. string() reads the whole body, which also
                            // consumes it.
                            Alog.i(TAG, response.body().string());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            Alog.e(TAG, t.getMessage());

                        } catch (Exception e) {
                            Alog.e(TAG, e.getMessage());
                        }
                    }
                });


            }
            catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }

            // Runs only when a login has been stored and SDK info exists. It sets the uid as the
            // AppsFlyer customer user id and as the Firebase user id, then sends the registration
            // events keyed by openid and product, only for an account's first authorization.
            if(loginResult!=null&&useSDKInfo!=null) {
                Alog.i(TAG, "->setPraInfo.af.setCustomerUserId uid=" + info.getUid());
                AppsFlyerLib.getInstance().setCustomerUserId(info.getUid());
                FirebaseAnalytics.getInstance(YGSDKContext.getApplicationContext()).setUserId(info.getUid());
                Alog.i(TAG, "isFirstAuthorize:" + loginResult.getIsFirstAuthorize());
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("user_id", loginResult.getOpenid());
                eventValue.put("af_registration_method", useSDKInfo.getProduct());
                if (loginResult.getIsFirstAuthorize() == 1) YGSDKTracker.sendAppsflyerEvent("af_complete_registration", eventValue);

                // The Firebase event is wrapped on its own, so a failure there still lets the
                // login result be written back at the end.
                try {
                    Map<String, Object> firebaseEventValue = new HashMap<>();
                    firebaseEventValue.put("user_id", loginResult.getOpenid());
                    firebaseEventValue.put("method", useSDKInfo.getProduct());
                    if (loginResult.getIsFirstAuthorize() == 1) YGSDKTracker.sendFirebaseEvent("fire_complete_registration", firebaseEventValue);

                } catch (Exception e) {
                    Alog.e(TAG, "->setPraInfo:firebase error:" + e.getMessage());
                    e.printStackTrace();
                }
                // Writes back the same login result object that was read at the start of this
                // method.
                PrefUtils.putObject("PREF_LOGIN_RESULT", loginResult);
            }
            else {
                Alog.e(TAG, "->setPraInfo error:loginResult==null||useSDKInfo==null");
            }

        }

    }


    /**************************************************************************************************************************************
     * 调用支付接口
     **************************************************************************************************************************************/
    /**
     * 调用支付接口
     *
     * @param activity        activity
     * @param productID       商品ID
     * @param productInfoJson 商品信息JSON字符串
     * @param userInfoJson    角色用户信息 json {@link UserGameInfo}
     */
    public void pay(Activity activity
            , String productID
            , String productInfoJson
            , String userInfoJson) {

        Alog.i(TAG, "->pay productId:" + productID);
        // userInfoJson must parse as a JSON object. If it does not, a failure toast is shown and
        // the method returns before any preference is written or any screen is opened.
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(userInfoJson);
        } catch (JSONException e) {
            Alog.e(TAG, "->pay error:" + e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, R.string.ygsdk_fragment_payment_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        PayEnty payInfo = new PayEnty(productID, productInfoJson, userInfoJson);
        // The product id and the parsed role info are stored before the payment screen opens, so
        // they are already in preferences while it runs.
        PrefUtils.putString("PREF_PRODUCTID", productID);
        PrefUtils.putObject("PREF_USER_GAME_INFO", userInfo);
        // The payment screen's handler replaces the tracked screen, so activity results and
        // lifecycle calls now go to it.
        loginActivityResult =  PaymentView.Create(activity, payInfo);

    }
    /**
     * 华为支付：校验角色信息并保存商品ID与角色信息
     *
     * @param activity        activity
     * @param productID       商品ID
     * @param productInfoJson 商品信息JSON字符串
     * @param userInfoJson    角色用户信息 json {@link UserGameInfo}
     */
    public void payHuawei(final Activity activity
            , String productID
            , String productInfoJson
            , String userInfoJson) {
        Alog.i(TAG, "->payHuawei productId:" + productID);
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(userInfoJson);
        } catch (JSONException e) {
            Alog.e(TAG, "->pay error:" + e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, R.string.ygsdk_fragment_payment_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Validates the input the same way pay does, but only writes the two preferences; no
        // screen opens and loginActivityResult is unchanged.
        PayEnty payInfo = new PayEnty(productID, productInfoJson, userInfoJson);
        PrefUtils.putString("PREF_PRODUCTID", productID);
        PrefUtils.putObject("PREF_USER_GAME_INFO", userInfo);
    }


    /**************************************************************************************************************************************
     * 应用事件跟踪提供此接口类：
     **************************************************************************************************************************************/
    public void AfEvent(String EventName, Map eventValus) {
        Alog.i(TAG, "->AfEvent");
        // Passes the name and the untyped map to the tracker as they are, with no checks.
        YGSDKTracker.sendAppsflyerEvent(EventName,eventValus);
    }


    /**************************************************************************************************************************************
     * firebase事件跟踪提供此接口类：
     **************************************************************************************************************************************/
    public void FirebaseEvent(String EventName, Map eventValus) {
        Alog.i(TAG, "->FirebaseEvent, action=" + EventName);
        YGSDKTracker.sendFirebaseEvent(EventName, eventValus);
    }


    /**************************************************************************************************************************************
     * 多语言设置获取
     **************************************************************************************************************************************/
    /**
     * 获取当前语言
     *
     * @return 语言代码
     */
    public String getLanguage(Context context) {
        Alog.i(TAG, "->getLanguage");
        // The returned code is whatever LocaleManager reports for this context.
        return LocaleManager.getInstance().getLanguage(context);
    }


    /**************************************************************************************************************************************
     * 权限工具集
     **************************************************************************************************************************************/
    /**
     * 权限申请提供此接口类：
     *
     * @param activity    activity
     * @param permissions 权限
     * @param callBack    获取权限回调
     */
    public void requestPermissions(final Activity activity, final String[]
            permissions, OnCallbackPermission callBack) {
        Alog.i(TAG, "->requestPermissions");

        // Saved before the UI-thread post so that a later onRestartPermissionsRequest can repeat
        // exactly this request with the same callback.
        permission = permissions;
        onCallbackPermission = callBack;
        Alog.i(TAG, "requestPermissions: permissions.length=" + permissions.length);
        try {
            // runOnUiThread runs the runnable at once when already on the UI thread, so exceptions
            // thrown inside it then reach this catch. From any other thread the runnable is
            // queued, and its exceptions do not reach this catch.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (permissions == null) {
                        Alog.e(TAG, "->requestPermissions error:permissions==null");
                        return;
                    }
                    YGSDKPermissionsUtils.checkAndRequestMorePermissions(activity, permissions, REQUEST_CODE_PERMISSIONS, new YGSDKPermissionsUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            Alog.i(TAG, "->requestPermissions.checkAndRequestMorePermissions permission super ok");
                            // Only the immediate-success path calls the callback here. Any other
                            // outcome has to arrive through onRequestPermissionsResult, tagged
                            // with the same request code.
                            callBack.onComplete();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Alog.e(TAG, "requestPermissions error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**************************************************************************************************************************************
     * 语言切换接口由游戏接入
     **************************************************************************************************************************************/
    /**
     * 语言切换,使用以下语言参数之一：
     * <p>
     * YGSDKLanguage.EN = 英语
     * YGSDKLanguage.CN = 简体
     * YGSDKLanguage.TH = 泰文
     * YGSDKLanguage.TW = 繁体
     *
     * @param ygsdkLanguage YGSDKLanguage
     */
    public void setLanguage(Context context, YGSDKLanguage ygsdkLanguage) {
        Alog.i(TAG, "->setLanguage ygsdkLanguage:" + ygsdkLanguage);
        // EN, and any constant not listed in the switch, maps to "en"; for example, TH gives "th"
        // and TW gives "tw".
        String lanuage = "en";
        switch (ygsdkLanguage) {
            case TH:
                lanuage = "th";
                break;
            case CN:
                lanuage = "cn";
                break;
            case TW:
                lanuage = "tw";
                break;
            default:
                break;
        }
        LocaleManager.getInstance().setLocale(context, lanuage);
    }

    public void setLanguage(Context context, String lanuage) {
        Alog.i(TAG, "->setLanguage lang:" + lanuage);
        // Only the exact lower-case codes cn, th, en and tw pass through. Anything else becomes
        // "en", e.g. "fr" → "en", and "CN" → "en" because equals is case-sensitive.
        lanuage = lanuage.equals("cn") || lanuage.equals("th") || lanuage.equals("en")|| lanuage.equals("tw")? lanuage : "en";
        LocaleManager.getInstance().setLocale(context, lanuage);
    }


    /**************************************************************************************************************************************
     * 退出SDK接口
     **************************************************************************************************************************************/
    public void exit(Activity activity) {
        Alog.i(TAG, "->exit");

        // The callback is fetched when the dialog is shown and, if one is registered, used by
        // both buttons: OK calls onSuccess and Cancel calls onCancel. The dialog itself does not
        // close the game; that is left to the callback.
        ExitCallback exitCallback = CallbackManager.getExitCallback();
        YGSDKDialog.showDialog(activity, activity.getString(R.string.ygsdk_dialog_exit_game)
                , activity.getString(R.string.ygsdk_ok)
                , activity.getString(R.string.ygsdk_cancel)
                , new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        if (exitCallback != null) exitCallback.onSuccess();
                    }
                }, new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        if (exitCallback != null) exitCallback.onCancel();
                    }
                });
    }


    /**************************************************************************************************************************************
     * 请在游戏对应的Activity中重写onRestart、onRequestPermissionsResult、onActivityResult、
     * onPause、onResume、onDestroy等方法，并转发给SDK对应的方法。
     **************************************************************************************************************************************/
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Alog.i(TAG,"->onActivityResult: loginActivityResult"+loginActivityResult+" "+activity.hashCode());
        try {
            // The SDK locale is reapplied before the result is handled. A failure here is only
            // logged, so the result is still forwarded.
            LocaleManager.getInstance().setLocale(activity);
        }
        catch (Exception e)
        {
            Alog.e(TAG, e.getMessage());
        }
        if(loginActivityResult!=null) {
            Alog.i(TAG, "->onActivityResult loginActivityResult=" + loginActivityResult);
            try {
                // Every request code is forwarded to the tracked screen, with no filtering here.
                loginActivityResult.onResultGoogle(requestCode, resultCode, data);
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }
    }
    public void onRestartPermissionsRequest(Activity activity) {
        Alog.i(TAG,"->onRestartPermissionsRequest");
        // Does something only if requestPermissions has been called before; it then repeats that
        // request with the saved array and callback.
        if (permission != null) {
            Alog.i(TAG,"->onRestartPermissionsRequest permission:" + permission.length);
            YGSDKPermissionsRequestonRestart(activity, permission);
        }
    }
    public void onPause(Activity activity) {
        Alog.i(TAG, "->onPause");
        if(loginActivityResult!=null) {
            Alog.i(TAG, "->onPause loginActivityResult=" + loginActivityResult);
            // Unlike onResume, this call is not wrapped in try/catch, so an exception from the
            // screen propagates to the game's Activity.
            loginActivityResult.onPause();
        }
    }
    public void onDestroy(Activity activity) {
        Alog.i(TAG, "->onDestroy");
        if(loginActivityResult!=null) {
            Alog.i(TAG, "->onDestroy loginActivityResult=" + loginActivityResult);
            loginActivityResult.onDestroy();
            // Cleared so later lifecycle calls skip the destroyed screen, and so onBackPressed
            // starts passing presses to the game again.
            loginActivityResult=null;
        }
    }
    public void onResume(Activity activity) {
        Alog.i(TAG, "->onResume");
        try {
            LocaleManager.getInstance().setLocale(activity);
        }
        catch (Exception e)
        {
            Alog.e(TAG, e.getMessage());
        }
        if(loginActivityResult!=null) {
            Alog.i(TAG, "->onResume loginActivityResult=" + loginActivityResult);
            try {
                loginActivityResult.onResume();
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }
    }
    /**
     * 重新请求需要的动态权限：
     *
     * @param permissions 权限数组
     */
    private void YGSDKPermissionsRequestonRestart(final Activity activity, String[] permissions) {
        Alog.i(TAG, "->YGSDKPermissionsRequestonRestart");
        // Goes back through requestPermissions, which stores the same array and callback again and
        // posts to the UI thread.
        requestPermissions(activity, permissions, onCallbackPermission);
    }
    /**
     * 弹框提示并重新申请动态权限：
     *
     * @param permissions 权限数组
     */
    private void showRerequestPermissionDialog(Activity activity, final String[] permissions) {
        Alog.i(TAG, "->showRerequestPermissionDialog permissions.length:" + permissions.length);
        // show() returns the dialog, and it is then made non-cancelable. The only way out is OK,
        // which asks for the permissions again with the saved callback.
        new AlertDialog.Builder(activity).
                setTitle(activity.getString(R.string.ygsdk_permissiontitle)).
                setMessage(activity.getString(R.string.ygsdk_permissionmsg)).
                setPositiveButton(activity.getString(R.string.ygsdk_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(activity, permissions, onCallbackPermission);
                    }
                }).
                show().
                setCancelable(false);
    }
    /**
     * 弹框提醒用户去设置授予权限
     */
    private void showToAppSettingDialog(Activity activity) {
        Alog.i(TAG, "->showToAppSettingDialog");

        // Used when the user has refused and chosen not to be asked again. The button sends the
        // user to the app's system settings, and no callback is fired from here.
        new AlertDialog.Builder(activity).
                setTitle(activity.getString(R.string.ygsdk_permissiontitle)).
                setMessage(activity.getString(R.string.ygsdk_gotosettingpermisionmsg)).
                setPositiveButton(activity.getString(R.string.ygsdk_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YGSDKPermissionsUtils.toAppSetting(activity);
                    }
                }).
                show().
                setCancelable(false);
    }
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Alog.i(TAG, "->onRequestPermissionsResult");
        // Results with any other request code are ignored, so the game's own permission requests
        // pass through untouched.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            YGSDKPermissionsUtils.onRequestMorePermissionsResult(activity, permissions, new YGSDKPermissionsUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    Alog.i(TAG, "->onRequestPermissionsResult.permission super ok");
                    // Completes through the callback saved by the most recent requestPermissions
                    // call.
                    onCallbackPermission.onComplete();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    Alog.i(TAG, "->onRequestPermissionsResult.onUserHasAlreadyTurnedDown");
                    // The full permissions array from the result is asked for again, not only the
                    // refused entries passed to this callback.
                    showRerequestPermissionDialog(activity, permissions);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    Alog.i(TAG, "->onRequestPermissionsResult.onUserHasAlreadyTurnedDownAndDontAsk");
                    showToAppSettingDialog(activity);
                }
            });
        }
    }


    /**
     * Whatever string is stored here decides UsedefaultLoginMethod.
     */
    public void setdefaultLoginMethod( String defaultLoginMethod  ){
        this.defaultLoginMethod =defaultLoginMethod;
    }
    public String getdefaultLoginMethod(){
        return defaultLoginMethod;
    }
    public int getDefaultLoginMethodNumnber(){
        return defaultLoginMethodNumnber;
    }
    /**
     * Returns true only for a non-empty default, e.g. null → false, "" → false, any other string →
     * true.
     */
    public boolean UsedefaultLoginMethod(){
        //true = 使用默認
        return (getdefaultLoginMethod() != null && !getdefaultLoginMethod().equals("")) ? true: false;

    }

    /**
     * Lets the game supply its own back-press handling, which onBackPressed calls when no SDK
     * screen is tracked.
     */
    public interface onBackPressedLisener {
        void gotoBackPressed();
    }

    public void onBackPressed(onBackPressedLisener lisener) {
        Alog.d(TAG,"->onBackPressed");
        // The listener runs only while no SDK screen handler is tracked. While one is tracked, the
        // game's back action is not triggered.
        if(loginActivityResult==null) {
            Alog.d(TAG,"->onBackPressed loginActivityResult==null");
            lisener.gotoBackPressed();
        }
    }
}
