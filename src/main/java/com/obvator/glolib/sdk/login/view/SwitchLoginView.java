/*
 * Shows an account-switch screen as a web page in a WebView and turns the page's custom-scheme
 * links into Line, Facebook or Google logins. Create builds the view, logs a start status, sizes
 * it to 520 by 315 and attaches a BaseLoginPresenter, which reports back through onResponseLogin
 * or result. Sign-in results from other activities come in through onResultGoogle, which picks a
 * branch by request code. Success, cancel and failure each show a top notice, then notify the
 * shared SwitchLoginCallback when the notice ends and close the view. finishView also clears the
 * SDK-wide loginActivityResult field.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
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
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.BaseLoginPresenter;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.presenter.LoginContract;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;

import java.util.Objects;

public class SwitchLoginView extends BaseLogin implements LoginContract.IView , LoginActivityResult {
    public static final String TAG = "SwitchLoginView";
    /**
     * The constructor is private, so Create is the only way to get an instance, and onViewCreated
     * has always run on what it returns.
     */
    private SwitchLoginView (Activity activity)
    {
        super(activity);
    }

    public static SwitchLoginView Create(Activity activity)
    {
        SwitchLoginView loginView = new SwitchLoginView(activity);
        // The view, its size and its presenter are all set up in onViewCreated. Create calls it
        // right after construction so callers never receive a half-built view.
        loginView.onViewCreated(); //在此简单处理
        return loginView;
    }

    /**
     * Adds the view first and then runs the base init with the mode string. clickConnectAgain
     * calls only the base init, so a retry does not add the view a second time.
     */
    protected void init(String  loginmode) {
        Alog.i(TAG,"->init");
        addView();
        super.init(loginmode);
    }

    public void onViewCreated()
    {
        Alog.i(TAG,"->onViewCreated");
        // If the start-status report throws, the error is only logged and view creation continues.
        try {
            UpdateStatus("start_create_view",ChInit.getChName(),0,"switchview");
        }catch (Exception ex)
        {
            Alog.e(TAG,"->onViewCreated UpdateStatus exception:"+ex.getMessage());
        }
        super.onViewCreated();
        // clickConnectAgain passes the same "switchview" mode, so a retry reinitialises in this
        // mode.
        init("switchview");
        setSize(520,315);
        // The presenter is held only in this local variable.
        BaseLoginPresenter loginPresenter = new BaseLoginPresenter();
        loginPresenter.attachView(this);
    }

    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if(uri.getScheme().equals("ycwebcommand")){
            String command = Objects.toString(uri.getLastPathSegment(), "");
            trans_data = uri.getQueryParameter("trans_data");
            switch (command) {
                case "Line":
                    Alog.i(TAG,"Switch with Line");
                    UpdateStatus("start_3login",ChInit.getLineChannel(),0,"switch");
                    loginLine(true,trans_data);
                    break;
                case "Facebook":
                    Alog.i(TAG,"Switch with Facebook");
                    UpdateStatus("start_3login","facebook",0,"switch");
                    loginFb(true,trans_data);
                    break;
                case "Google":
                    Alog.i(TAG,"Switch with Google");
                    UpdateStatus("start_3login","google",0,"switch");
                    loginGG(true,trans_data);
                    break;
                case "Huawei":
                    Alog.i(TAG,"Switch with Huawei");
                    UpdateStatus("start_3login","huawei",0,"switch");
                    break;
                // Closing reports a cancel only when a login result is saved in preferences, and
                // the view closes either way.
                case "close":
                    YGSDKLoginResult result = PrefUtils.getObject("PREF_LOGIN_RESULT",YGSDKLoginResult.class);
                    if(result != null)
                    {
                        if(callback != null)
                            callback.onCancel();
                    }
                    finishView();
                    break;
                // An unrecognised command does nothing, and the view stays open.
                default:
                    break;
            }

        }
        else {
            // Any URL without the command scheme is loaded in the same WebView.
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    protected String getURLRequest() {
        // With no current login result the method returns null. Otherwise it builds the page URL
        // from the session's openid and access token, the locale language, the app version code
        // and name, the stored ads id and the game info.
        YGSDKLoginResult result = getLoginResult();
        if(result!=null) {
            String channel = ChInit.getChName();
            String reserve = "switch";
            try {
                UpdateStatus("start_open_webview",channel,0,reserve);
            }catch (Exception ex)
            {
                Alog.e(TAG,"->getURLRequest UpdateStatus exception:"+ex.getMessage());
            }

            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG,"language="+language);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
            // Values are appended as they are. The gameinfo parameter is empty when the SDK has no
            // GameInfo.
            String url = "https://auth.example/login.html?tmstamp_standard="+ Utils.getTimestamp()
                    +"&channeltype="+ ChInit.getChName()
                    +"&language="+language
                    +"&openid="+result.getOpenid()
                    +"&access_token="+result.getAccess_token()
                    +"&vcode="+ YGSDKContext.getVersionCode()
                    +"&vname="+ YGSDKContext.getVersionName()
                    +"&did="+ PrefUtils.getString("PREF_ADS_ID_GG")
                    +"&gameinfo="+(gameInfo==null?"":gameInfo.getDidJson());
            Alog.i(TAG,"url:"+url);
            return url;
        }
        return null;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // When the activity is finishing, the error is only logged. In every other case the method
        // does nothing.
        if(activity.isFinishing())
        {
            Alog.e(TAG,"onReceivedError:showDialog error,activity.isFinishing");
            return;
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Each time a page finishes loading, the close button gets a handler that does the same
        // thing as the "close" web command.
        if(closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YGSDKLoginResult result = PrefUtils.getObject("PREF_LOGIN_RESULT",YGSDKLoginResult.class);
                    if(result != null)
                    {
                        if(callback != null)
                            callback.onCancel();
                    }
                    finishView();
                }
            });
        }
    }

    @Override
    protected void clickConnectAgain() {
        super.init("switchview");
    }

    /**
     * Read once from CallbackManager when the instance is constructed. It may be null, and every
     * use checks for that.
     */
    private SwitchLoginCallback callback = CallbackManager.getSwitchLoginCallback();

    @Override
    public void onSelectLoginMode() {

    }

    /**
     * Only CANCEL and FAILED lead to a notice. Any other value is only logged.
     */
    public void result(Result result)
    {
        Alog.i(TAG,"result:"+result);
        if (result == Result.CANCEL ) {
            SwitchLoginCancel();
        }
        else if(result == Result.FAILED)
        {
            SwitchLoginFailed();
        }
    }

    @Override
    public void onResponseLogin(YGSDKLoginResult ygsdkLoginResult, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "onResponseLogin:" + ygsdkLoginResult);
        // A null result is ignored, so no notice is shown and the view stays open.
        if(ygsdkLoginResult != null) {
            handleLoginSuccess(ygsdkLoginResult, useSDKInfo);
        }
    }

    /**
     * The success path passes through three methods and ends in SwitchLoginSuccess, which does the
     * actual work.
     */
    private void handleLoginSuccess(YGSDKLoginResult result, UseSDKInfo useSDKInfo)
    {
        Alog.i(TAG,"handleLoginSuccess");
        callbackLoginSuccess(result, useSDKInfo);
    }

    private void callbackLoginSuccess(YGSDKLoginResult result, UseSDKInfo useSDKInfo)
    {
        Alog.i(TAG,"callbackLoginSuccess->SwitchLoginSuccess");
        SwitchLoginSuccess(result, useSDKInfo);
    }

    private void  SwitchLoginSuccess(YGSDKLoginResult result, UseSDKInfo useSDKInfo)
    {
        Alog.i(TAG,"SwitchLoginSuccess");
        TopNotice topNotice = new TopNotice();
        // When the notice ends, the callback gets the result read again from preferences, not the
        // result passed into this method.
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_switch_account_success),  new NoticeShowListener() {
            @Override
            public void onEnd() {
                YGSDKLoginResult ygsdkLoginResult = PrefUtils.getObject("PREF_LOGIN_RESULT",YGSDKLoginResult.class);
                if(callback != null)
                {
                    callback.onSuccess(ygsdkLoginResult);
                }
                Alog.i(TAG, "IsFirstAuthorize:" + ygsdkLoginResult.getIsFirstAuthorize());
                finishView();
            }
        });
    }

    /**
     * Every request code is first passed to onActivityResult. Only the Google and Line codes get
     * further handling here.
     */
    public void onResultGoogle(int requestCode,int resultCode,Intent data)
    {
        Alog.i(TAG, "->onResultGoogle:requestCode=" + requestCode+" resultCode="+resultCode);
        onActivityResult(requestCode,resultCode,data);
        // 2019: Google sign-in, 2020: Line login
        if(requestCode== Constants.RC_SIGN_IN_GOOGLE) {
            // The Task returned from this call is always completed, no need to attach
            try {
                // getResult throws ApiException when sign-in did not succeed, and the catch below
                // handles it.
                GoogleSignInAccount acct = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                UpdateStatus("end_3login","google",0,"switch_success");
                // trans_data saved from the page's command link is passed on with the account.
                onResultGoogle(acct,trans_data);
            } catch (ApiException e) {
                // A cancel is recorded with code -1 and reported as a switch cancel. Any other
                // error is recorded with code 1, and its reserve string includes the status code.
                // For example, status 7 gives "switch_apiex7".
                if(e.getStatusCode()==GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                {
                    UpdateStatus("end_3login","google",-1,"switch_cancel");
                    Alog.i(TAG, "->onResultGoogle Google login cancel!");
                    SwitchLoginCancel();
                }
                else {
                    UpdateStatus("end_3login","google",1,"switch_apiex"+e.getStatusCode());
                    Alog.e(TAG, "->onResultGoogle Google login error,msg =" + e.getMessage());
                    TopNotice topNotice = new TopNotice();
                    // After a Google error the view closes once the notice ends. The switch
                    // callback is not called in this case.
                    topNotice.showNotice(activity, context.getString(R.string.ygsdk_error_login_gg), new NoticeShowListener() {
                        @Override
                        public void onEnd() {
                            finishView();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }
        else if(requestCode==Constants.RC_SIGN_IN_LINE)
        {
            // The status is recorded as 0 before the outcome is known. loginLineResult handles the
            // returned data.
            UpdateStatus("end_3login",ChInit.getLineChannel(),0,"switch_result");
            loginLineResult(data);
        }
    }

    /**
     * Passes the resume to the WebView when one exists.
     */
    public void onResume()
    {
        Alog.i(TAG, "->onResume");
        if(webView!=null) {
            webView.onResume();
        }
    }

    /**
     * Passes the pause to the WebView when one exists.
     */
    public void onPause()
    {
        Alog.i(TAG, "->onPause");
        if(webView!=null) {
            webView.onPause();
        }
    }

    /**
     * Shows the cancel notice. When it ends, onCancel is called if a callback is set, and the view
     * closes.
     */
    public void SwitchLoginCancel()
    {
        Alog.i(TAG,"->SwitchLoginCancel");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity,  context.getString(R.string.ygsdk_switch_account_cancel), new NoticeShowListener() {
            @Override
            public void onEnd() {
                if(callback != null)
                {
                    callback.onCancel();
                }
                finishView();
            }
        });
    }

    /**
     * show failed notice
     * */
    public void SwitchLoginFailed()
    {
        // Same flow as the cancel path, but it calls onError.
        Alog.i(TAG,"->SwitchLoginFailed");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_switch_account_failed), new NoticeShowListener() {
            @Override
            public void onEnd() {
                if(callback != null)
                {
                    callback.onError();
                }
                finishView();
            }
        });
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG,"onDestroy activity.isFinishing()="+activity.isFinishing());
        Alog.i(TAG,"onDestroy activity="+activity);
        // The base teardown runs first. finishView then also clears the SDK's loginActivityResult
        // field.
        super.onDestroy();
        finishView();
    }

    @Override
    public void finishView() {
        Alog.i(TAG,"finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // Cleared on every close, whatever path led here.
        YGSDK.getInstance().loginActivityResult = null;

    }
}
