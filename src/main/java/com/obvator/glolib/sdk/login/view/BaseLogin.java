/*
 * Shared base for the WebView login screen. On creation it makes a Facebook CallbackManager and a
 * BaseLoginPresenter attached to this view. Each login entry point (guest, Google, Facebook, Line)
 * then hides the WebView, stores a logout flag in preferences and hands the work to the presenter
 * or to the Google sign-in singleton. The last login result is kept in preferences under
 * PREF_LOGIN_RESULT: updateLoginResultInfo writes it, and getLoginResult and the no-argument
 * AutoLogin read it. Activity results must be passed into onActivityResult so the Facebook
 * callback manager receives them, and onDestroy detaches the presenter before tearing the WebView
 * down.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.BaseGoogleLogin;
import com.obvator.glolib.sdk.login.presenter.BaseLoginContract;
import com.obvator.glolib.sdk.login.presenter.BaseLoginPresenter;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

/**
 * The type Base login.
 */
//The base class of LoginView
public abstract class BaseLogin extends BaseWebview implements BaseLoginContract.IView {
    /**
     * The constant TAG.
     */
    public static final String TAG = BaseLogin.class.getSimpleName();
    /**
     * Created and attached in onViewCreated, so every login method that calls it must run after
     * onViewCreated.
     */
    private BaseLoginContract.Presenter presenter;
    /**
     * Stays null if Facebook's factory throws during onViewCreated; onActivityResult then only
     * logs, and loginFb passes the null on to the presenter.
     */
    private CallbackManager callbackManager;
    /**
     * The Trans data.
     */
    protected String trans_data;

    /**
     * Instantiates a new Base login.
     *
     * @param activity the activity
     */
    protected BaseLogin(Activity activity) {
        super(activity);
    }

    /**
     * Reads the same preference key that updateLoginResultInfo writes, so a non-null value means a
     * login result from an earlier session is stored.
     */
    public YGSDKLoginResult getLoginResult() {
        return PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
    }

    /**
     * This function belongs to the lifecycle of the application, the primary function is to initialize the view
     */
    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        try {
            // Creation is wrapped so a Facebook SDK failure only logs the error and the rest of
            // the view setup still runs.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
            Alog.e(TAG, "->onActivityCreated CallbackManager.Factory.create() error:" + e.getMessage());
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The presenter gets a reference back to this view through attachView, which lets it call
        // updateLoginResultInfo and showLoading.
        presenter = new BaseLoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void updateLoginResultInfo(YGSDKLoginResult info) {
        // Stores the whole result object as the saved session; getLoginResult and AutoLogin()
        // later read it back from this key.
        PrefUtils.putObject("PREF_LOGIN_RESULT", info);
    }

    @Override
    public void finishView() {
        super.finishView();
    }

    /**
     * This function belongs to the lifecycle of the application,
     * the primary function is destroy resources
     */
    @Override
    protected void onDestroy() {
        Alog.d(TAG, "->onDestroy");
        // The presenter is detached first, so it stops referring to this view before the WebView
        // it drives is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        if (webView != null) {
            Alog.d(TAG, "onDestroy: removeView webView");
            webView.stopLoading();
            final ViewParent parent = webView.getParent();
            // Android expects a WebView to be removed from its parent before destroy() is called,
            // so it is detached from whatever ViewGroup holds it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The base class teardown runs last, after the WebView field has already been cleared to
        // null.
        super.onDestroy();
    }

    /**
     * Forwards the back press to the page's onclick_back handler.
     */
    public void onBackPressed() {
        Alog.i(TAG, "click back");
        // The back key is not handled natively here; it runs the page's own onclick_back
        // JavaScript function, so the page decides what going back means.
        webView.loadUrl("javascript:onclick_back()");
    }

    /**
     * When the screen is rotated, the function will be called automatically
     *
     * @param newConfig Newly set configuration information
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The base class handles the change first, then the soft-keyboard mode is adjusted for the
        // new orientation.
        onChangeConfig(newConfig);
    }

    private void onChangeConfig(Configuration newConfig) {
        if (activity == null) {
            return;
        }
        Alog.d(TAG, "onChangeConfig: newConfig.orientation=" + newConfig.orientation);
        // Portrait pans the window to keep the focused field visible, while landscape resizes it;
        // any other orientation leaves the current mode unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void showLoading(boolean isShowLoading) {
        // Only toggles the loading indicator between VISIBLE and GONE; the presenter decides when
        // to call it.
        if (isShowLoading) {
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Gives the result to the Facebook SDK's callback manager so a pending Facebook login can
        // complete.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            Alog.e(TAG, "->onActivityResult callbackManager=null");
        }
    }

    /**
     * Auto login.
     */
    protected void AutoLogin() {
        // Uses the result saved under PREF_LOGIN_RESULT, which must be non-null because the
        // overload reads its openid and token.
        AutoLogin(getLoginResult());
    }

    /**
     * Auto login.
     *
     * @param result the result
     */
    protected void AutoLogin(YGSDKLoginResult result) {
        Alog.i(TAG, "->AutoLogin");
        AutoLoginRequest autoLoginRequest = new AutoLoginRequest(result.getOpenid(), result.getAccess_token());
        // The presenter receives the stored result object itself and performs the automatic login
        // with it.
        presenter.AutoLogin(result);
    }

    /**
     * On received error.
     *
     * @param errorCode the error code
     * @param description the description
     * @param failingUrl the failing url
     */
    protected void onReceivedError(int errorCode, String description, final String failingUrl) {
        // The dialog cannot be dismissed by cancelling; the first button closes the view and the
        // second reloads the URL that failed.
        YGSDKDialog.showDialog(context,
                context.getString(R.string.ygsdk_error_generic),
                context.getString(R.string.ygsdk_cancel),
                context.getString(R.string.ygsdk_try_again),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        finishView();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        // Retrying loads the exact failingUrl again in the same WebView rather
                        // than rebuilding the login URL.
                        webView.loadUrl(failingUrl);
                    }
                }).
                setCancelable(false);
    }

    /**
     * Login gu.
     * @param transData the trans data
     */
    protected void loginGU(String transData) {
        Alog.i(TAG, "->loginGU");
        // Each login path hides the WebView first, so the page is not shown while the chosen
        // provider's flow runs.
        hideWebView();
        // Guest login always stores true for this flag, while the other paths store the value
        // their caller passes in.
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", true);
        presenter.LoginGuest(device_id, transData);
    }

    /**
     * Login gg.
     *
     * @param isLogoutClick the is logout click
     * @param transData     the trans data
     */
    protected void loginGG(boolean isLogoutClick, String transData) {
        Alog.i(TAG, "->loginGG isLogin:" + isLogoutClick);
        hideWebView();
        // Google sign-in is started through the shared BaseGoogleLogin instance; its result comes
        // back through onResultGoogle once the activity result arrives.
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogoutClick);
        BaseGoogleLogin.getInstance().loginGoogle(activity, transData);
    }

    /**
     * On result google.
     *
     * @param account the account
     * @param trans_data        the trans data
     */
    void onResultGoogle(GoogleSignInAccount account, String trans_data) {
        // Package-private entry point used after Google sign-in succeeds; the signed-in account
        // and trans_data go to the presenter.
        presenter.loginGoogle(account, trans_data);
    }

    /**
     * Login fb.
     *
     * @param isLogoutClick the is logout click
     * @param transData     the trans data
     */
    protected void loginFb(boolean isLogoutClick, String transData) {
        Alog.i(TAG, "->loginFb isLogin:" + isLogoutClick);
        hideWebView();
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogoutClick);
        // The same callbackManager that onActivityResult feeds is given to the presenter, tying
        // the Facebook login to activity results.
        presenter.loginFacebook(callbackManager, transData);
    }

    /**
     * Login line.
     *
     * @param isLogout the logout click
     * @param transData             the trans data
     */
    protected void loginLine(boolean isLogout, String transData) {
        Alog.i(TAG, "->loginFb isLogin:" + isLogout);
        hideWebView();
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogout);
        // Starts the Line login flow; its activity result is later handed on through
        // loginLineResult.
        presenter.loginLINE(transData);
    }

    /**
     * LoginLineResult
     *
     * @param data the data
     */
    protected void loginLineResult(Intent data) {
        // Hands the Line activity result Intent to the presenter to finish that login.
        presenter.loginLINEResult(data);
    }

    /**
     * Left empty, so region and server check calls from JavaScript have no effect in this class.
     */
    @Override
    protected void onJavaScriptInteract(String regionCheck, String serverCheck) {
    }

    /**
     * The interface for notice.
     */
    public interface NoticeShowListener {
        /**
         * On end callback.
         */
        void onEnd();
    }
}
