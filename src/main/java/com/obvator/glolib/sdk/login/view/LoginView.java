/*
 * Concrete login screen. Create builds the view and runs onViewCreated, which reports a status,
 * sets up the base class, sizes the window to 520 by 315 and asks a LoginPresenter to select the
 * login mode; when a login result is stored, this leads to auto login. Otherwise getURLRequest
 * builds the login page address, and the page drives logins by navigating to ycwebcommand URLs,
 * which onShouldOverrideUrlLoading turns into calls on the base class's login methods. Presenter
 * replies arrive through onResponseLogin and result, and activity results through onResultGoogle.
 * Every outcome ends in the LoginCenterCallback and in finishView, which also clears YGSDK's
 * loginActivityResult.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChInit;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.presenter.LoginContract;
import com.obvator.glolib.sdk.login.presenter.LoginPresenter;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

import java.util.Objects;

/**
 * The type login view
 */
public class LoginView extends BaseLogin implements LoginContract.IView, LoginActivityResult {
    /**
     * The constant TAG.
     */
    public static final String TAG = LoginView.class.getSimpleName();
    /**
     * Taken once from CallbackManager in the constructor; every notification checks it for null
     * first.
     */
    private LoginCenterCallback callback;
    /**
     * The Default login method.
     */
    public String defaultLoginMethod;

    /**
     * The constructor is private, so instances come only from Create, which guarantees
     * onViewCreated runs once.
     */
    private LoginView(Activity activity) {
        super(activity);
        callback = CallbackManager.getLoginCallback();
        defaultLoginMethod = YGSDK.getInstance().getdefaultLoginMethod();
    }

    /**
     * Create login view.
     *
     * @param activity the activity
     * @return the login view
     */
    public static LoginView Create(Activity activity) {
        LoginView view = new LoginView(activity);
        view.onViewCreated();
        return view;
    }

    @Override
    protected void init(String pageType) {
        Alog.i(TAG, "->init");
        // The view is added before the base init runs; clickConnectAgain calls the base init
        // directly, so addView is not repeated on a retry.
        addView();
        super.init(pageType);
    }

    @Override
    public void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        try {
            // Status reporting is wrapped so a failure in it cannot stop the view from being
            // created.
            UpdateStatus("start_create_view", ChInit.getChName(), 0, "loginview");
        } catch (Exception e) {
            Alog.e(TAG, "->onViewCreated UpdateStatus exception:" + e.getMessage());
        }
        // The base setup must run before init, because it creates the Facebook callback manager
        // and the BaseLoginPresenter the login methods use.
        super.onViewCreated();
        init("loginview");
        setSize(520, 315);
        // A second, local presenter used only for mode selection; selectLoginMode answers through
        // onSelectLoginMode, which starts auto login when a result is stored.
        final LoginContract.Presenter presenter = new LoginPresenter();
        presenter.attachView(this);
        presenter.selectLoginMode();
    }

    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        // Returns null instead of a URL when a login result is stored, because that session is
        // resumed through auto login instead of the web page.
        if (getLoginResult() != null) {
            Alog.i(TAG, "getLoginResult() is not null -> auto login");
            return null;
        }
        try {
            UpdateStatus("start_open_webview", ChInit.getChName(), 0, "login");
        } catch (Exception e) {
            Alog.e(TAG, "->getURLRequest UpdateStatus exception:" + e.getMessage());
        }
        // The default login method is added only while YGSDK's counter is below 4; each use raises
        // it, so counter values 0, 1, 2 and 3 give four such URLs and later calls take the plain
        // branch.
        if (YGSDK.getInstance().UsedefaultLoginMethod() && YGSDK.getInstance().defaultLoginMethodNumnber < 4) {
            YGSDK.getInstance().defaultLoginMethodNumnber++;
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "language=" + language);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
            StringBuilder builder = new StringBuilder();
            builder.append("https://auth.example/login.html").append("?");
            builder.append("tmstamp_standard=").append(Utils.getTimestamp()).append("&");
            builder.append("channeltype=").append(ChInit.getChName()).append("&");
            builder.append("language=").append(language).append("&");
            builder.append("vcode=").append(YGSDKContext.getVersionCode()).append("&");
            builder.append("vname=").append(YGSDKContext.getVersionName()).append("&");
            // The did parameter is read from the PREF_ADS_ID_GG preference, and gameinfo is empty
            // when YGSDK has no GameInfo.
            builder.append("did=").append(PrefUtils.getString("PREF_ADS_ID_GG")).append("&");
            builder.append("gameinfo=").append(null == gameInfo ? "" : gameInfo.getDidJson());
            // This is the only difference from the URL built below: the extra default_login_method
            // parameter.
            builder.append("&").append("default_login_method=").append(defaultLoginMethod);
            String url = builder.toString();
            Alog.d(TAG, "url=" + url);
            return url;
        }

        String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
        Alog.i(TAG, "language=" + language);
        GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
        StringBuilder builder = new StringBuilder();
        builder.append("https://auth.example/login.html").append("?");
        builder.append("tmstamp_standard=").append(Utils.getTimestamp()).append("&");
        builder.append("channeltype=").append(ChInit.getChName()).append("&");
        builder.append("language=").append(language).append("&");
        builder.append("vcode=").append(YGSDKContext.getVersionCode()).append("&");
        builder.append("vname=").append(YGSDKContext.getVersionName()).append("&");
        builder.append("did=").append(PrefUtils.getString("PREF_ADS_ID_GG")).append("&");
        builder.append("gameinfo=").append(null == gameInfo ? "" : gameInfo.getDidJson());
        String url = builder.toString();
        Alog.d(TAG, "url=" + url);
        return url;
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String requestUrl) {
        // The page asks for native actions by navigating to ycwebcommand URLs; the host and last
        // path segment select the action, and trans_data is saved on the base field.
        Uri uri = Uri.parse(requestUrl);
        if (uri.getScheme().equals("ycwebcommand")) {
            String host = Objects.toString(uri.getHost(), "");
            String cmd = Objects.toString(uri.getLastPathSegment(), "");
            trans_data = uri.getQueryParameter("trans_data");
            if (cmd.equals("close") && host.equals("yc.mobilesdk.common")) {
                LoginCancel();
            } else if (cmd.equals("Google")) {
                Alog.i(TAG, "Login with Google");
                UpdateStatus("start_3login", "google", 0, "login");
                loginGG(true, trans_data);
            } else if (cmd.equals("Facebook")) {
                Alog.i(TAG, "Login with Facebook");
                UpdateStatus("start_3login", "facebook", 0, "login");
                loginFb(true, trans_data);
            } else if (cmd.equals("Huawei")) {
                Alog.i(TAG, "Login with Huawei");
                // The Huawei command only records a status; no login method is called for it.
                UpdateStatus("start_3login", "huawei", 0, "login");
            } else if (cmd.equals("Line")) {
                Alog.i(TAG, "Login with Line");
                UpdateStatus("start_3login", ChInit.getLineChannel(), 0, "login");
                loginLine(true, trans_data);
            } else if (cmd.equals("Guest")) {
                Alog.i(TAG, "Login with Guest");
                // Guest login is handed to the presenter, then the view is closed at once without
                // waiting for the response.
                loginGU(trans_data);
                finishView();
            }
        } else {
            // Any other URL is loaded in the same WebView; returning true always stops the WebView
            // from handling the navigation itself.
            webView.loadUrl(requestUrl);
        }
        return true;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        Alog.i(TAG, "->onReceivedError");
        // Only logs when the activity is finishing; this override does not show the base class's
        // retry dialog.
        if (activity.isFinishing()) {
            Alog.e(TAG, "onReceivedError:showDialog error,activity.isFinishing");
        }
    }

    @Override
    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    @Override
    protected void onPageFinished(WebView webView, String url) {
        Alog.i(TAG, "->onPageFinished");
        // The close button's listener is set again after every page load, replacing the previous
        // one; it notifies cancel and then closes.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    finishView();
                }
            });
        }
    }

    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        // Calls the base init directly, skipping this class's init so addView is not repeated on a
        // reconnect.
        super.init("loginview");
    }

    /**
     * public result.
     *
     * @param result the result
     * @see LoginCenterCallback
     */
    @Override
    public void result(Result result) {
        Alog.i(TAG, "->result:" + result);
        // Only CANCEL and FAILED are acted on; any other Result value is ignored here.
        if (result == Result.CANCEL) {
            LoginCancel();
        } else if (result == Result.FAILED) {
            LoginFailed();
        }
    }

    @Override
    public void onResponseLogin(YGSDKLoginResult result, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->onResponseLogin:" + result);
        // A non-null result goes to the success path; a null result clears the stored session
        // under PREF_LOGIN_RESULT.
        if (result != null) {
            handleLoginSuccess(result, useSDKInfo);
        } else {
            PrefUtils.putObject("PREF_LOGIN_RESULT", null);
            // The stored value was just cleared, so finishView and the error callback run only if
            // getLoginResult still returns something after that.
            if (getLoginResult() != null) {
                finishView();
                callbackLoginError();
            }
        }
    }

    private void handleLoginSuccess(YGSDKLoginResult result, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->handleLoginSuccess");
        Alog.i(TAG, "IsFirstAuthorize:" + result.getIsFirstAuthorize());
        // The success path ignores the result argument except for logging; the callback later
        // reads the stored result from preferences.
        callbackLoginSuccess(useSDKInfo);
    }

    private void showDialogConnectAccount() {
        Alog.i(TAG, "->showDialogConnectAccount");
        // Today's day is recorded before the dialog is shown, so showToastHello will not offer the
        // dialog again on the same day.
        PrefUtils.putInt("LastShowDay", Utils.getDay());
        Alog.i(TAG, "LastShowDay:" + Utils.getDay());
        Resources resources = LocaleManager.getInstance().setLocale(context).getResources();
        // No dialog is shown once the activity is finishing, because it would have no window to
        // attach to.
        if (activity.isFinishing()) {
            Alog.e(TAG, "showDialogConnectAccount error,activity.isFinishing!");
            return;
        }
        YGSDKDialog.showDialog(activity,
                resources.getString(R.string.ygsdk_login_des_connect_account),
                resources.getString(R.string.ygsdk_login_giveup),
                resources.getString(R.string.ygsdk_login_connect_account),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        finishView();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        // The view is closed before the user center opens, so the two screens do
                        // not overlap.
                        finishView();
                        gotoPersonCenter();
                    }
                }, Constants.typeStyle.BINDINGLOGINCONNECTACCOUNT).setCancelable(false);
    }

    private void gotoPersonCenter() {
        Alog.i(TAG, "->gotoPersonCenter");
        YGSDK.getInstance().userCenter(activity);
    }

    private void callbackLoginSuccess(UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->callbackLoginSuccess");
        loginSuccess(useSDKInfo);
    }


    private void loginSuccess(final UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->loginSuccess:" + useSDKInfo);
        // Without user info the caller is not notified and the view just closes.
        if (useSDKInfo != null) {
            Alog.i(TAG, "->loginSuccess: useSDKInfo.nickName=" + useSDKInfo.getDisplay_name());
            // The success callback gets the result stored in preferences, not the object passed to
            // onResponseLogin.
            YGSDKLoginResult loginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
            if (callback != null)
                callback.onSuccess(loginResult);
            Alog.d(TAG, "->loginSuccess showToastHello");
            showToastHello(useSDKInfo);
        } else {
            Alog.e(TAG, "->loginSuccess:showToastHello error, useSDKInfo = null");
            finishView();
        }
    }

    private void showToastHello(final UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->showToastHello");
        Resources resources = LocaleManager.getInstance().setLocale(context).getResources();
        // The greeting is the product and display name joined by an underscore; the next step
        // waits until the notice ends.
        new TopNotice().showNotice(activity,
                String.format(resources.getString(R.string.ygsdk_login_hello), useSDKInfo.getProduct() + "_" + useSDKInfo.getDisplay_name()),
                new NoticeShowListener() {
                    @Override
                    public void onEnd() {
                        // Only guest users can get the connect-account prompt; signed-in accounts
                        // close straight away.
                        if (useSDKInfo.getIs_guest()) {
                            int lastShowDay = PrefUtils.getInt("LastShowDay");
                            Alog.i(TAG, "->showToastHello:lastShowDay=" + lastShowDay);
                            // A stored day of 0 counts as never shown. Example: stored day 0 with
                            // the guest default method in use records today and closes without the
                            // dialog; a stored day unlike today shows the dialog; today's day
                            // closes.
                            if (lastShowDay == 0 || lastShowDay != Utils.getDay()) {
                                if (lastShowDay == 0
                                        && YGSDK.getInstance().UsedefaultLoginMethod()
                                        && defaultLoginMethod.equals("guest")) {
                                    Alog.i(TAG, "->showDialogConnectAccount");
                                    PrefUtils.putInt("LastShowDay", Utils.getDay());
                                    Alog.i(TAG, "LastShowDay:" + Utils.getDay());
                                    finishView();
                                } else {
                                    Alog.i(TAG, "->showToastHello ->showDialogConnectAccount");
                                    showDialogConnectAccount();
                                }
                            } else {
                                finishView();
                            }
                        } else {
                            finishView();
                        }
                    }
                });
    }

    private void callbackLoginError() {
        Alog.i(TAG, "->callbackLoginError");
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * On result google callback.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        // Every activity result is first given to the Facebook callback manager, then checked for
        // the Google and Line request codes.
        onActivityResult(requestCode, resultCode, data);
        Alog.i(TAG, "->onResultGoogle:requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == Constants.RC_SIGN_IN_GOOGLE) {
            try {
                // getResult throws ApiException when sign-in failed, so success and failure are
                // split by the try block.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                UpdateStatus("end_3login", "google", 0, "login_success");
                // The trans_data passed on is the field set by the page's command link.
                onResultGoogle(account, trans_data);
            } catch (ApiException ex) {
                // Status code 12501 is handled as a user cancel and is reported with -1; every
                // other code is reported with 1 and a login_apiex code.
                if (ex.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    //User cancels Google login
                    UpdateStatus("end_3login", "google", -1, "login_cancel");
                    Alog.i(TAG, "->onResultGoogle Google login cancel!");
                    LoginCancel();
                } else {
                    UpdateStatus("end_3login", "google", 1, "login_apiex" + ex.getStatusCode());
                    Alog.e(TAG, "->onResultGoogle Google login error,msg =" + ex.getMessage());
                    new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_error_login_gg), new NoticeShowListener() {
                        @Override
                        public void onEnd() {
                            finishView();
                        }
                    });
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == Constants.RC_SIGN_IN_LINE) {
            UpdateStatus("end_3login", ChInit.getLineChannel(), 0, "login_result");
            // The Line result Intent goes to the base class, which hands it to the presenter.
            loginLineResult(data);
        }
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "->onResume");
        // The WebView can already be null after onDestroy, so pause and resume check it first.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "->onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Login cancel.
     */
    public void LoginCancel() {
        Alog.i(TAG, "->LoginCancel");
        // The view closes and the caller is notified only after the notice finishes, not when
        // cancel is first requested.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_cancel), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Login failed LoginFailed.
     */
    public void LoginFailed() {
        Alog.i(TAG, "->LoginFailed");
        // Same order as LoginCancel, but the error callback runs instead of the cancel callback.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_error_generic), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // The page's own back handler always runs first; the view closes too only when a login
        // result is stored.
        super.onBackPressed();
        if (getLoginResult() != null) {
            finishView();
        }
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        Alog.i(TAG, "->onDestroy");
        Alog.i(TAG, "onDestroy activity.isFinishing()=" + activity.isFinishing());
        Alog.i(TAG, "onDestroy activity=" + activity);
        // The base destroy tears down the WebView; finishView then runs with the WebView field
        // already null.
        super.onDestroy();
        finishView();
    }

    @Override
    public void onSelectLoginMode() {
        Alog.i(TAG, "->onSelectLoginMode");
        // Auto login starts from the stored result; when none is stored, the page loaded from
        // getURLRequest handles the login instead.
        if (getLoginResult() != null) {
            Alog.i(TAG, "->onSelectLoginMode getLoginResult() !=null");
            Alog.i(TAG, "->onSelectLoginMode.AutoLogin");
            AutoLogin(getLoginResult());
        }
        Alog.i(TAG, "->onSelectLoginMode getLoginResult() ==null");
    }

    /**
     * Finish view.
     */
    @Override
    public void finishView() {
        Alog.i(TAG, "->finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // Clearing YGSDK's loginActivityResult after each close stops later activity results from
        // reaching this view.
        YGSDK.getInstance().loginActivityResult = null;
    }
}
