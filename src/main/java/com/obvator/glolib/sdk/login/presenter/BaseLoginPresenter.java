/*
 * Runs the SDK's sign-in flows: guest, Facebook, Google, LINE, and resuming a stored session. Each
 * provider result becomes a login request that is sent through Retrofit, and progress is reported
 * to an attached view. Every successful sign-in ends in getUserInfo, which fetches the account
 * profile, saves it under PREF_SDK_INFO and passes both the tokens and the profile to the view.
 * AutoLogin uses the stored expiry times to choose between reusing the access token, refreshing
 * it, or declaring the session expired. requestLogin either logs in fresh or, when
 * PREF_LOGIN_LOGOUT is false, binds the provider account to the stored session. Each step is
 * reported to a StatusListener through UpdateStatus, and attachView must come before any login
 * method because those methods call baseView as soon as they run.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.BaseResponse;
import com.obvator.glolib.sdk.base.ChInit;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseYGSDKLoginResult;
import com.obvator.glolib.sdk.login.model.LoginFBRequest;
import com.obvator.glolib.sdk.login.model.LoginGGRequest;
import com.obvator.glolib.sdk.login.model.LoginGURequest;
import com.obvator.glolib.sdk.login.model.LoginLINERequest;
import com.obvator.glolib.sdk.login.model.RefreshRequest;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter behind the login view; it keeps its in-flight Retrofit calls so that detachView can
 * cancel them.
 */
public class BaseLoginPresenter implements BaseLoginContract.Presenter {
    public static final String TAG = "BaseLoginPresenter";
    /**
     * Set by attachView and cleared by detachView; the callbacks below check it because a response
     * can arrive after the view has detached.
     */
    private BaseLoginContract.IView baseView;
    /**
     * Each of these fields holds only the most recent call of its kind, so starting a second call
     * of the same kind replaces the reference to the first.
     */
    private Call<BaseResponse<YGSDKLoginResult>> callAutoLogin;
    private Call<BaseResponse<YGSDKLoginResult>> callRefresh;
    private Call<BaseResponse<UseSDKInfo>> callGetUserInfo;
    private Call<BaseResponse<BaseYGSDKLoginResult>> callLogin;
    private Call<BaseResponse> callBind;
    /**
     * Status sink used by UpdateStatus; while it is null, status updates are dropped.
     */
    private StatusListener listener;

    @Override
    public void attachView(BaseLoginContract.IView baseView) {
        this.baseView = baseView;
    }

    public BaseLoginPresenter() {
        // The listener is read once here, so this instance keeps whichever listener
        // CallbackManager held at construction.
        listener = CallbackManager.getStatusListener();
    }

    @Override
    public void detachView() {
        // Retrofit reports a cancelled call through onFailure; by then baseView is null, so those
        // handlers reach ShowErrorGeneric(), which only logs and returns.
        if (callLogin != null) {
            callLogin.cancel();
        }
        if (callAutoLogin != null) {
            callAutoLogin.cancel();
        }
        if (callBind != null) {
            callBind.cancel();
        }
        if (callRefresh != null) {
            callRefresh.cancel();
        }
        if (callGetUserInfo != null) {
            callGetUserInfo.cancel();
        }
        baseView = null;
    }

    @Override
    public void LoginGuest(String user, String trans_data) {
        Alog.i(TAG, "->LoginGuest");
        // An empty user does nothing: no loading is shown and no result is sent. user must be
        // non-null for equals to be called.
        if (!user.equals("")) {
            // "guest" serves as both the request type and the channel; requestLogin then sends an
            // empty channel string for guests.
            BaseLoginRequest loginRequest = new LoginGURequest(user, "guest");
            requestLogin(loginRequest, "guest", trans_data);
        }
    }

    @Override
    public void AutoLogin(YGSDKLoginResult ygsdkLoginResult) {
        Alog.i(TAG, "->AutoLogin");
        // Loading is shown before the null check; the null branch at the end hides it again
        // through ShowErrorGeneric.
        baseView.showLoading(true);
        if (ygsdkLoginResult != null) {
            // Profile saved by an earlier getUserInfo; its lower-cased product name is used as the
            // channel in this method's status updates.
            UseSDKInfo useSDKInfo = PrefUtils.getObject("PREF_SDK_INFO", UseSDKInfo.class);
            Alog.i(TAG, "->AutoLogin ygsdkLoginResult !=null");
            LoginService loginService = RetrofitService.create(LoginService.class);
            // Three-way choice based on stored expiries compared with the current timestamp. For
            // example, with now = 1200, access expiry = 1000 and refresh expiry = 5000, the
            // refresh branch runs; with refresh expiry = 1100 the session counts as expired; with
            // access expiry = 3000 the signed auto-login branch runs.
            if (ygsdkLoginResult.getAccess_token_expire() < Utils.getTimestamp()) {
                Alog.i(TAG, "->AutoLogin auto login access_token expire");
                if (ygsdkLoginResult.getRefresh_token_expire() < Utils.getTimestamp()) {
                    Alog.i(TAG, "->AutoLogin auto login access_token expire and refresh token expire");
                    if (baseView != null) {
                        baseView.showLoading(false);
                        // Both tokens are stale, so no request is made: a notice is shown, and
                        // when it ends the view closes, the stored session is cleared and the
                        // login callback gets onError.
                        new TopNotice().showNotice((Activity) baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_login_expired), new BaseLogin.NoticeShowListener() {
                            @Override
                            public void onEnd() {
                                baseView.finishView();
                                // Stored session is removed before the login callback hears about
                                // the error.
                                PrefUtils.putObject("PREF_LOGIN_RESULT", null);
                                LoginCenterCallback callback = CallbackManager.getLoginCallback();
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    } else {
                        Alog.e(TAG, "->" + "check refresh token expire, baseView == null");
                        ShowErrorGeneric();
                    }
                } else {
                    Alog.i(TAG, "->AutoLogin auto login access_token expire and refresh token not expire");
                    Alog.i(TAG, "->Refresh");
                    // Refresh sends the openid and refresh token; unlike the auto-login branch, it
                    // builds no signature header.
                    RefreshRequest request = new RefreshRequest(ygsdkLoginResult.getOpenid(), ygsdkLoginResult.getRefresh_token());
                    UpdateStatus("start_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "openid=" + ygsdkLoginResult.getOpenid());
                    callRefresh = loginService.Refresh(PrefUtils.getString("PREF_ADS_ID_GG"), request);
                    callRefresh.enqueue(new Callback<BaseResponse<YGSDKLoginResult>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<YGSDKLoginResult>> call, Response<BaseResponse<YGSDKLoginResult>> response) {
                            // The same pattern recurs in every callback. Hiding loading comes
                            // first; if the view is already gone, ShowErrorGeneric only logs, and
                            // the body is still processed below.
                            if (baseView != null) {
                                baseView.showLoading(false);
                            } else {
                                Alog.e(TAG, "->Refresh.onResponse error:" + "baseView == null");
                                ShowErrorGeneric();
                            }
                            BaseResponse res = response.body();
                            if (res == null) {
                                Alog.e(TAG, "->Refresh.onResponse error:" + "res==null");
                                ShowErrorGeneric();
                            } else {
                                Alog.i(TAG, "->Refresh.onResponse:" + res.toString());
                                // ErrorCode 0 is the only success value; any other code counts as
                                // a server rejection.
                                if (res.ErrorCode == 0) {
                                    YGSDKLoginResult loginResult = (YGSDKLoginResult) res.Data;
                                    if (loginResult == null) {
                                        Alog.e(TAG, "->Refresh.onResponse error:" + "YGSDKLoginResult == null");
                                        ShowErrorGeneric();
                                    } else {
                                        UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "login_auto_success");
                                        // The refreshed tokens go to the view right away, so the
                                        // view holds them even if the profile request that follows
                                        // fails.
                                        baseView.updateLoginResultInfo(loginResult);
                                        getUserInfo(loginResult);
                                    }
                                } else {
                                    Alog.e(TAG, "->Refresh.onResponse error:" + "res.ErrorCode!=0");
                                    UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_error" + res.ErrorMessage);
                                    // The server's code chooses the message shown; see
                                    // ShowErrorGeneric(int).
                                    ShowErrorGeneric(res.ErrorCode);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<YGSDKLoginResult>> call, Throwable t) {
                            Alog.e(TAG, "->Refresh.onFailure:" + t.getMessage());
                            // Transport failure, as opposed to a server rejection: the view shows
                            // the connection message and closes when the notice ends.
                            UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_apiFailure");
                            if (baseView != null) {
                                baseView.showLoading(false);
                                ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                            } else {
                                ShowErrorGeneric();
                            }
                        }
                    });
                }
            } else {
                // The access token is still valid, so it is sent with the openid in a signed
                // auto-login request.
                AutoLoginRequest autoLoginRequest = new AutoLoginRequest(ygsdkLoginResult.getOpenid(), ygsdkLoginResult.getAccess_token());
                InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
                Alog.d(TAG, autoLoginRequest.toString());
                // The same tm goes into the signed map and into the Timestamp header; if one
                // changed without the other, the header would not match what was signed.
                long tm = Utils.getTimestamp();
                HashMap<String, Object> map = autoLoginRequest.getMap();
                map.put("tm", tm);
                HashMap<String, Object> header = new HashMap<>();
                header.put("Timestamp", tm);
                header.put("Authorization", "sign " + Utils.getSign(map));
                // The app id comes from the init model stored under PREF_INIT_MODEL, which must
                // exist before this call.
                callAutoLogin = loginService.AutoLogin(header, initModel.getAppId(), PrefUtils.getString("PREF_ADS_ID_GG"), autoLoginRequest);
                UpdateStatus("start_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "openid=" + autoLoginRequest.getOpenid() + ",access_token=" + autoLoginRequest.getAccess_token());
                callAutoLogin.enqueue(new Callback<BaseResponse<YGSDKLoginResult>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<YGSDKLoginResult>> call, Response<BaseResponse<YGSDKLoginResult>> response) {
                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->AutoLogin.onResponse error:" + "baseView == null");
                            ShowErrorGeneric();
                        }
                        BaseResponse res = response.body();
                        if (res == null) {
                            Alog.e(TAG, "->AutoLogin.onResponse error:" + "res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->AutoLogin.onResponse:" + res.toString());
                            if (res.ErrorCode == 0) {
                                YGSDKLoginResult loginResult = (YGSDKLoginResult) res.Data;
                                if (loginResult == null) {
                                    Alog.e(TAG, "->AutoLogin.onResponse error:" + "YGSDKLoginResult == null");
                                    ShowErrorGeneric();
                                } else {
                                    UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "login_auto_success");
                                    getUserInfo(loginResult);
                                }
                            } else {
                                // The server rejected a token that had not yet expired locally.
                                // Whatever the error code, this is handled like a fully expired
                                // session: notice, stored session cleared, onError sent to the
                                // login callback.
                                UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_error" + res.ErrorMessage);
                                Alog.e(TAG, "->AutoLogin.onResponse error:" + "res.ErrorCode!=0");
                                if (baseView != null) {
                                    baseView.showLoading(false);
                                    new TopNotice().showNotice((Activity) baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_login_expired), new BaseLogin.NoticeShowListener() {
                                        @Override
                                        public void onEnd() {
                                            baseView.finishView();
                                            PrefUtils.putObject("PREF_LOGIN_RESULT", null);
                                            LoginCenterCallback callback = CallbackManager.getLoginCallback();
                                            if (callback != null) {
                                                callback.onError();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<YGSDKLoginResult>> call, Throwable t) {
                        // Network failure during auto-login leaves the stored session in place and
                        // only shows the connection message.
                        Alog.e(TAG, "->AutoLogin onFailure:" + t.getMessage());
                        UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_apiFailure");
                        if (baseView != null) {
                            baseView.showLoading(false);
                            ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                        } else {
                            ShowErrorGeneric();
                        }
                    }
                });
            }
        } else {
            Alog.e(TAG, "AutoLogin error:" + "ygsdkLoginResult == null");
            ShowErrorGeneric();
        }
    }

    /**
     * Shows the message and closes the view when the notice ends; it does nothing without a view.
     * Unlike ShowErrorGeneric, it does not hide loading.
     */
    private void ShowError(String message) {
        Alog.e(TAG, "->ShowError");
        if (baseView != null) {
            new TopNotice().showNotice((Activity) baseView.getContext(), message, new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                    baseView.finishView();
                }
            });
        }
    }

    /**
     * Code 0 matches no case in the switch, so the generic error text is shown.
     */
    private void ShowErrorGeneric() {
        ShowErrorGeneric(0);
    }

    /**
     * Shows the message exactly as given; network failures use it directly with the connection
     * text.
     */
    private void ShowErrorGeneric(String message) {
        if (baseView != null)
            baseView.showLoading(false);
        Alog.e(TAG, "->ShowErrorGeneric");
        if (baseView != null) {
            new TopNotice().showNotice((Activity) baseView.getContext(), message, new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                    baseView.finishView();
                }
            });
        }
    }

    /**
     * Turns a server error code into a localized message. For example, 10005 or 2001 gives the
     * login-expired text, 60000 gives the interface-exception text, and any other code, including
     * 0, gives the generic text. It returns early without a view because the strings need its
     * context.
     */
    private void ShowErrorGeneric(int errorCode) {
        if (baseView == null) {
            Alog.e(TAG, "->ShowErrorGeneric, baseView == null");
            return;
        }
        String error = baseView.getContext().getString(R.string.ygsdk_error_generic);
        switch (errorCode) {
            case 10001:
            case 10002:
            case 10005:
            case 10006:
            case 10007:
            case 2001:
            case 10008:
                error = baseView.getContext().getString(R.string.ygsdk_login_expired);
                break;
            case 60000:
                error = baseView.getContext().getString(R.string.ygsdk_interface_exception);
                break;
        }
        ShowErrorGeneric(error);
    }

    @Override
    public void loginFacebook(com.facebook.CallbackManager callbackManager, String trans_data) {
        Alog.i(TAG, "->loginFacebook");
        PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        UpdateStatus("end_3login", "facebook", 0, "loginOrSwitch_success");
                        // The token's expiry Date is converted from milliseconds to whole seconds
                        // by integer division; for example, 5,000,123 ms becomes 5,000.
                        LoginFBRequest loginRequest = new LoginFBRequest(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getExpires().getTime() / 1000, loginResult.getAccessToken().getUserId(), "token");
                        requestLogin(loginRequest, "facebook", trans_data);
                    }

                    @Override
                    public void onCancel() {
                        Alog.i(TAG, "loginFacebook login onCancel");
                        UpdateStatus("end_3login", "facebook", -1, "loginOrSwitch_cancel");
                        // Cancel sends no request: the view gets Result.CANCEL, and the status
                        // result -1 marks a cancellation.
                        baseView.result(Result.CANCEL);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Alog.e(TAG, "loginFacebook login onError");
                        UpdateStatus("end_3login", "facebook", 1, "loginOrSwitch_error");
                        baseView.result(Result.FAILED);
                        Utils.showToast(baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_login_fb));
                    }
                });
        // The callback is registered before logIn is called, so the login result already has a
        // handler when it arrives.
        LoginManager.getInstance().logInWithReadPermissions((Activity) baseView.getContext(), Collections.singletonList("public_profile"));
    }

    @Override
    public void loginGoogle(final GoogleSignInAccount googleSignInAccount, final String trans_data) {
        Alog.i(TAG, "->loginGoogle");
        if (googleSignInAccount != null) {
            BaseGoogleLogin.getInstance().logoutGoogle(new BaseGoogleLogin.OnlogoutGoogleListener() {
                @Override
                public void onCompleteLogoutListener() {
                    BaseGoogleLogin.getInstance().getAuthCode(baseView.getContext(), googleSignInAccount, new BaseGoogleLogin.onBaseGoogleLoginListener() {
                        @Override
                        public void onLoadTokenGoogleListener(String token) {
                            // If an empty token comes back, requestLogin is never called, so no
                            // request is sent and no result reaches the view.
                            if (!TextUtils.isEmpty(token)) {
                                Alog.i(TAG, "tokenGoogle received");
                                LoginGGRequest loginRequest = new LoginGGRequest(token, "code");
                                requestLogin(loginRequest, "google", trans_data);
                            }
                        }
                    });
                }

                @Override
                public void onFailedLogoutListener() {
                    // With a null request, requestLogin hides loading and reports Result.FAILED to
                    // the view.
                    requestLogin(null, "google", trans_data);
                }
            });
        } else {
            Alog.e(TAG, "->loginGoogle error:googleSignInAccount==null");
            // Without an account, nothing is requested; the LINE error text is not used here, and
            // the Google error notice closes the view when it ends.
            ShowError(baseView.getContext().getString(R.string.ygsdk_error_login_gg));
        }
    }

    @Override
    public void loginLINE(String trans_data) {
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        if (initModel == null) {
            Alog.e(TAG, "->loginLINE error:initModel==null");
            ShowError(baseView.getContext().getString(R.string.ygsdk_error_login_line));
            return;
        }
        Intent loginIntent = LineLoginApi.getLoginIntent(baseView.getContext(), initModel.getAppIdLine(), new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
        // trans_data travels as an intent extra; loginLINEResult reads it back from the intent it
        // receives.
        loginIntent.putExtra("trans_data", trans_data);
        ((Activity) baseView.getContext()).startActivityForResult(loginIntent, Constants.RC_SIGN_IN_LINE);
    }

    @Override
    public void loginLINEResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        String trans_data = data.getStringExtra("trans_data");

        switch (result.getResponseCode()) {
            case SUCCESS:
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                String user = result.getLineProfile().getUserId();
                // LINE logins send an expiry of 0, while Facebook sends the token's real expiry in
                // seconds.
                LoginLINERequest loginRequest = new LoginLINERequest(accessToken, 0L, user, "token");
                requestLogin(loginRequest, ChInit.getLineChannel(), trans_data);
                break;

            case CANCEL:
                Alog.i(TAG, "loginLINE login onCancel");
                UpdateStatus("end_3login", ChInit.getLineChannel(), -1, "loginOrSwitch_cancel");
                baseView.result(Result.CANCEL);
                break;

            // Every response code other than SUCCESS and CANCEL ends here and is treated as a
            // login error.
            default:
                Alog.e(TAG, "loginLINE login onError:" + result.getErrorData().getMessage());
                UpdateStatus("end_3login", ChInit.getLineChannel(), 1, "loginOrSwitch_error");
                baseView.result(Result.FAILED);
                Utils.showToast(baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_login_line));
                break;
        }
    }

    /**
     * Login主要逻辑
     *
     * @param loginRequest
     * @param channel      渠道
     * @param t_data       透传字段
     */
    private void requestLogin(BaseLoginRequest loginRequest, final String channel, String t_data) {
        // A null t_data becomes "", so the Login and Bind calls never receive null for it.
        final String trans_data = t_data == null ? "" : t_data;
        Alog.i(TAG, "->requestLogin");
        // Loading is shown on entry, and every exit below hides it again.
        baseView.showLoading(true);
        if (loginRequest != null) {
            Alog.d(TAG, loginRequest.toString());
            final InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
            final LoginService loginService = RetrofitService.create(LoginService.class);
            // true (also the default when the key is unset) means a fresh login; false means the
            // provider account is bound to the session stored under PREF_LOGIN_RESULT.
            boolean login_logout = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
            if (login_logout) {
                UpdateStatus("start_getaccesstoken", channel, 0, "openid=" + loginRequest.getOpenId());
                Alog.i(TAG, "requestLogin: \u6267\u884c\u975e\u7ed1\u5b9a\u8d26\u53f7\u7684\u767b\u5f55");
                long tm = Utils.getTimestamp();
                // The signature covers the request's map plus tm; the header carries "sign "
                // followed by the signature, and the same timestamp.
                HashMap<String, Object> map = loginRequest.getMap();
                map.put("tm", tm);
                HashMap<String, Object> header = new HashMap<>();
                //生成签名
                header.put("Authorization", "sign " + Utils.getSign(map));
                header.put("Timestamp", tm);
                // The "guest" channel is sent as an empty string; every other channel is sent as
                // given.
                callLogin = loginService.Login(header, channel.equals("guest") ? "" : channel, PrefUtils.getString("PREF_ADS_ID_GG"), trans_data, initModel.getAppId(), loginRequest.getRequestBody());
                callLogin.enqueue(new Callback<BaseResponse<BaseYGSDKLoginResult>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<BaseYGSDKLoginResult>> call, Response<BaseResponse<BaseYGSDKLoginResult>> response) {
                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->Login.onResponse error:" + "baseView == null");
                            ShowErrorGeneric();
                        }
                        BaseResponse<BaseYGSDKLoginResult> res = response.body();

                        if (res == null) {
                            Alog.e(TAG, "->Login.onResponse error:" + "res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->Login.onResponse:" + res.toString());
                            if (res.ErrorCode == 0) {
                                // The success status depends only on ErrorCode and is sent before
                                // Data is checked.
                                UpdateStatus("end_getaccesstoken", channel, 0, "loginOrSwitch_success");
                                BaseYGSDKLoginResult loginResult = res.Data;
                                if (loginResult == null) {
                                    Alog.e(TAG, "->Login.onResponse error:" + "baseYGSDKLoginResult==null");
                                    ShowErrorGeneric();
                                } else {
                                    Alog.d(TAG, loginResult.toString());
                                    // Tracker event tagged with the new openid and the channel.
                                    Map<String, Object> data = new HashMap<>();
                                    data.put("user_id", loginResult.getOpenid());
                                    data.put("channel", channel);
                                    YGSDKTracker.sendAppsflyerEvent("af_get_accesstoken", data);
                                    // The login response wraps the session tokens, and getUserInfo
                                    // finishes the sign-in with them.
                                    getUserInfo(loginResult.getYGSDKLoginResult());
                                }
                            } else {
                                UpdateStatus("end_getaccesstoken", channel, 1, "loginOrSwitch_error" + res.ErrorCode);
                                Alog.e(TAG, "->Login.onResponse error");
                                ShowErrorGeneric(res.ErrorCode);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<BaseYGSDKLoginResult>> call, Throwable t) {
                        Alog.e(TAG, "->Login.onFailure:" + t.getMessage());
                        // A failed fresh login reports Result.FAILED and leaves the view open,
                        // unlike the auto-login failures, which show a notice and close it.
                        UpdateStatus("end_getaccesstoken", channel, 1, "apiFailure");
                        if (baseView != null) {
                            baseView.showLoading(false);
                            baseView.result(Result.FAILED);
                        } else {
                            Alog.e(TAG, "->Login.onFailure, baseView == null");
                            ShowErrorGeneric();
                        }
                    }
                });
            } else {
                Alog.i(TAG, "requestLogin: \u6267\u884c\u7ed1\u5b9a\u8d26\u53f7\u7684\u767b\u5f55");
                // The bind path needs a stored session; its access token and openid identify the
                // account the provider login is attached to.
                YGSDKLoginResult ygsdkLoginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
                UpdateStatus("start_getaccesstoken", channel, 0, "openid=" + ygsdkLoginResult.getOpenid() + ",access_token=" + ygsdkLoginResult.getAccess_token());
                // Bind sends no signature or Timestamp header, and a successful bind does not lead
                // to getUserInfo.
                callBind = loginService.Bind(ygsdkLoginResult.getAccess_token(), ygsdkLoginResult.getOpenid(), channel.equals("guest") ? "" : channel, PrefUtils.getString("PREF_ADS_ID_GG"), trans_data, initModel.getAppId(), loginRequest.getRequestBody());
                callBind.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->Bind.onResponse error:" + "baseView == null");
                            ShowErrorGeneric();
                        }
                        BaseResponse res = response.body();
                        if (res == null) {
                            Alog.e(TAG, "->Bind.onResponse error:" + "res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->Bind.onResponse:" + res.toString());
                            // Bind outcomes: 0 gives SUCCESS, 10010 gives EXIST, and any other
                            // code gives FAILED; each is also reported as a status with its own
                            // detail tag.
                            if (res.ErrorCode == 0) {
                                UpdateStatus("end_getaccesstoken", channel, 0, "bind_success");
                                baseView.result(Result.SUCCESS);
                            } else if (res.ErrorCode == 10010) {
                                UpdateStatus("end_getaccesstoken", channel, 1, "bind_exist");
                                baseView.result(Result.EXIST);
                            } else {
                                UpdateStatus("end_getaccesstoken", channel, 1, "bind_error");
                                baseView.result(Result.FAILED);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A bind failure sends no status update, unlike the failure handler of the
                        // login call.
                        Alog.e(TAG, "->Bind onFailure:" + t.getMessage());
                        Alog.e(TAG, "->Bind.onFailure" + " " + "Throwable.getMessage()=" + t.getMessage());
                        if (baseView != null) {
                            baseView.showLoading(false);
                            baseView.result(Result.FAILED);
                        } else {
                            Alog.e(TAG, "->requestLogin.onFailure" + " " + "baseView == null");
                            ShowErrorGeneric();
                        }
                    }
                });
            }
        } else {
            // A null request ends the flow at once; the Google path reaches this when sign-out
            // fails.
            Alog.e(TAG, "->requestLogin error:loginRequest == null");
            if (baseView != null) {
                baseView.showLoading(false);
                baseView.result(Result.FAILED);
            } else {
                Alog.e(TAG, "->requestLogin error:baseView == null");
                ShowErrorGeneric();
            }
        }
    }

    /**
     * Wraps one step into a YGSDKStatus. In this file, result 0 marks a start or success, 1 an
     * error, and -1 a cancellation; steps are named start_/end_ pairs such as start_getaccesstoken
     * and end_getaccesstoken.
     */
    private void UpdateStatus(String step, String channel, int result, String detail) {
        if (listener != null) {
            YGSDKStatus status = new YGSDKStatus(step, channel, result, detail);
            listener.onStatusUpdate(status);
        }
    }

    //获取sdkgetinfo信息
    private void getUserInfo(final YGSDKLoginResult ygsdkLoginResult) {
        // Final step shared by every successful login, refresh and auto-login. It shows loading
        // again, requests the profile using the new access token and openid, and on success saves
        // it and passes both objects to the view.
        Alog.i(TAG, "->getUserInfo");
        baseView.showLoading(true);
        LoginService loginService = RetrofitService.create(LoginService.class);
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        callGetUserInfo = loginService.getUserInfo(ygsdkLoginResult.getAccess_token(), ygsdkLoginResult.getOpenid(), initModel.getAppId(), PrefUtils.getString("PREF_ADS_ID_GG"));
        callGetUserInfo.enqueue(new Callback<BaseResponse<UseSDKInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UseSDKInfo>> call, Response<BaseResponse<UseSDKInfo>> response) {
                Alog.i(TAG, "->getUserInfo" + " " + "getUserInfo.onResponse");
                if (baseView != null) {
                    baseView.showLoading(false);
                } else {
                    Alog.e(TAG, "->getUserInfo.onResponse:" + "baseView == null");
                    ShowErrorGeneric();
                }
                BaseResponse<UseSDKInfo> res = response.body();
                if (res == null) {
                    Alog.e(TAG, "->getUserInfo.onResponse:" + "res == null");
                    ShowErrorGeneric();
                } else {
                    Alog.i(TAG, "->getUserInfo.onResponse:" + res.toString());
                    if (res.ErrorCode == 0) {
                        UseSDKInfo useSDKInfo = res.Data;
                        if (useSDKInfo == null) {
                            Alog.e(TAG, "->getUserInfo.onResponse:" + "useSDKInfo == null");
                            ShowErrorGeneric();
                        } else {
                            // The saved profile is what AutoLogin later reads for the product name
                            // in its status updates; it is written before the view is notified.
                            PrefUtils.putObject("PREF_SDK_INFO", useSDKInfo);
                            baseView.updateLoginResultInfo(ygsdkLoginResult);
                            // updateLoginResultInfo comes before onResponseLogin, so the view
                            // already holds the tokens when it is told the login finished.
                            baseView.onResponseLogin(ygsdkLoginResult, useSDKInfo);
                        }
                    } else {
                        Alog.e(TAG, "->getUserInfo.onResponse error");
                        // A profile rejection goes through the same code-to-message mapping as the
                        // login calls, and then the view closes.
                        ShowErrorGeneric(res.ErrorCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UseSDKInfo>> call, Throwable t) {
                // A network failure while fetching the profile shows the connection message, even
                // though the login request itself has already succeeded.
                Alog.e(TAG, "->getUserInfo.onFailure" + ":" + t.getMessage());
                Alog.e(TAG, "->getUserInfo.onFailure" + " " + "Throwable.getMessage()=" + t.getMessage());
                if (baseView != null) {
                    baseView.showLoading(false);
                    ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                } else {
                    Alog.e(TAG, "->getUserInfo.onFailure" + " " + "baseView == null");
                    ShowErrorGeneric();
                }
            }
        });
    }
}
