/*
 * Shows a web-based user center in a WebView and turns the page's custom command URLs into closing
 * the view or starting Google, Facebook or Line sign-in. The page URL is built from the current
 * login result, locale, stored device id and game info; without a login result a retry dialog is
 * shown instead. Sign-in outcomes arrive through result, onResponseLogin and onResultGoogle, and
 * each reads the "PREF_LOGIN_LOGOUT" preference (default true) to treat the outcome as an account
 * switch (true) or a bind (false). Each outcome shows a TopNotice; when the notice ends, the view
 * is closed and the switch-login or user-center callback is told. The trans_data field is shared
 * state: it is set from the command URL and passed on to the login calls. finishView also clears
 * YGSDK's loginActivityResult field.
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
import com.google.android.gms.tasks.Task;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChInit;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

import java.util.Objects;

/**
 * 个人中心
 *
 */
public class UserCenterView extends BaseLogin implements LoginActivityResult {

    /**
     * 日志TAG
     */
    public static final String TAG = "UserCenterView";
    // UserCenter
    private UserCenterCallback callback = CallbackManager.getUserCenterCallback();
    // SwitchLogin
    private SwitchLoginCallback switchLoginCallback = CallbackManager.getSwitchLoginCallback();

    /**
     * 构造，私有，然后创建UserCenterView
     *
     * @param activity 上下文的Activity
     */
    private UserCenterView(Activity activity) {
        // The constructor is private, so instances come only from Create, which also runs
        // onViewCreated; a view built any other way would have no content, flag or size.
        super(activity);
    }

    /**
     * 创建UserCenterView
     *
     * @param activity 上下文的Activity
     */
    public static UserCenterView Create(Activity activity) {
        // Construction also reads both callbacks from CallbackManager into fields, so they are the
        // ones registered at this moment.
        UserCenterView ucv = new UserCenterView(activity);
        ucv.onViewCreated();
        return ucv;
    }

    /**
     * 初始化
     *
     * @param flag 标记位
     */
    @Override
    protected void init(String flag) {
        Alog.i(TAG, "->init");
        // 添加view
        addView();
        // clickConnectAgain calls super.init directly, so a retry reruns the base init without
        // adding the view a second time.
        super.init(flag);
    }

    /**
     * 创建View
     */
    @Override
    public void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");

        // The status report is wrapped so a failure while reporting is only logged and never stops
        // the view from being created.
        try {
            UpdateStatus("start_create_view", ChInit.getChName(), 0, "usercenterview");
        } catch (Exception e) {
            Alog.e(TAG, "->onViewCreated UpdateStatus exception:" + e.getMessage());
        }

        // Order matters here: the base onViewCreated runs first, then init with the
        // "usercenterview" flag adds the view, and only then is the size set to 520 by 315.
        super.onViewCreated();
        // 显示调用的标记为：usercenterview
        init("usercenterview");
        // 设置宽高
        setSize(520, 315);
    }

    /**
     * 获取请求URL
     *
     * @return URL String
     */
    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        // The URL can only be built for a logged-in user, because openid and access_token come
        // from the login result; otherwise the method shows a retry dialog and returns null.
        if (getLoginResult() != null) {
            try {
                UpdateStatus("start_open_webview", ChInit.getChName(), 0, "usercenter");
            } catch (Exception e) {
                Alog.e(TAG, "->getURLRequest UpdateStatus exception:" + e.getMessage());
            }
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "->getURLRequest.language=" + language);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();

            StringBuilder stringBuilder = new StringBuilder();
            // The device id comes from the "PREF_ADS_ID_GG" preference. Like the other outside
            // values, it is URL-encoded, and a null String is written as the text "null".
            String did = PrefUtils.getString("PREF_ADS_ID_GG");
            // Parameters are joined in a fixed order, tmstamp_standard through gameinfo, with "&"
            // between them and none after gameinfo, which is empty when YGSDK has no GameInfo.
            String url = stringBuilder.append("https://portal.example/usercenter.html?")
                    .append("tmstamp_standard=").append(Utils.getTimestamp()).append("&")
                    .append("channeltype=").append(ChInit.getChName()).append("&")
                    .append("language=").append(language).append("&")
                    .append("openid=").append(Uri.encode(getLoginResult().getOpenid())).append("&")
                    .append("access_token=").append(Uri.encode(getLoginResult().getAccess_token())).append("&")
                    .append("vcode=").append(YGSDKContext.getVersionCode()).append("&")
                    .append("vname=").append(YGSDKContext.getVersionName()).append("&")
                    .append("did=").append(Uri.encode(did)).append("&")
                    .append("gameinfo=").append(gameInfo == null ? "" : Uri.encode(gameInfo.getDidJson()))
                    .toString();
            // URL 含 access_token，不写入日志
            Alog.i(TAG, "->getURLRequest.url ready");
            return url;
        } else {
            Alog.i(TAG, "->getURLRequest.getLoginResult() == null");
            // A finishing activity cannot host a dialog, so the method returns null at once
            // without showing one.
            if (activity.isFinishing()) {
                Alog.e(TAG, "->getURLRequest.error:activity.isFinishing()");
                return null;
            }
            // The loading indicator is hidden first so it does not stay on screen behind the error
            // dialog.
            progressLoading.setVisibility(View.GONE);
            // Both buttons close this view; "try again" then asks YGSDK to open a new user center
            // for the same activity. setCancelable(false) means back or an outside tap cannot
            // dismiss the dialog, so one of the two buttons must be chosen.
            YGSDKDialog.showDialog(activity,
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
                            finishView();
                            // 重新进入
                            YGSDK.getInstance().userCenter(activity);
                        }
                    }).setCancelable(false);
            return null;
        }
    }

    /**
     * 页面加载时处理URL的访问回调。
     *
     * @param view webview
     * @param url  当前访问的url
     * @return 始终返回true，由当前webview处理url
     */
    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs with the "ycwebcommand" scheme are treated as commands; any other URL is
        // loaded into the same WebView. Returning true in both cases keeps the WebView from
        // handling the load itself.
        Alog.i(TAG, "->onShouldOverrideUrlLoading.url:" + url);
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("ycwebcommand")) {
            /**urlHost:用于判断是中心的关闭还是绑中心的关闭*/
            String urlHost = Objects.toString(uri.getHost(), "");
            /**获取url中用于进行点击响应判断的关键字*/
            String urlCommand = Objects.toString(uri.getLastPathSegment(), "");
            // 获取页面传回的透传参数
            trans_data = uri.getQueryParameter("trans_data");

            // The host picks the mode. "yc.mobilesdk.common" only closes,
            // "yc.mobilesdk.personcenter" starts binds (false flag) and reports a "bind" status,
            // and "yc.mobilesdk.logincenter" starts main logins (true flag) without a status
            // report.
            if (urlCommand.equals("close") && urlHost.equals("yc.mobilesdk.common")) {
                Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                finishView();
            } else if (urlHost.equals("yc.mobilesdk.personcenter")) {
                //绑中心
                if (urlCommand.equals("Google")) {
                    Alog.i(TAG, "Bind with Google");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginGG(false)");
                    // The status report comes before loginGG so the start of the bind is recorded
                    // even if sign-in fails at once; the Facebook and Line branches follow the
                    // same order.
                    UpdateStatus("start_3login", "google", 0, "bind");
                    loginGG(false, trans_data);
                } else if (urlCommand.equals("Facebook")) {
                    Alog.i(TAG, "Bind with Facebook");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginFb(false)");
                    UpdateStatus("start_3login", "facebook", 0, "bind");
                    loginFb(false, trans_data);
                } else if (urlCommand.equals("Huawei")) {
                    Alog.i(TAG, "Bind with Huawei");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.Huawei(false)");
                    UpdateStatus("start_3login", "huawei", 0, "bind");
                } else if (urlCommand.equals("Line")) {
                    Alog.i(TAG, "Bind with Line");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.Line(false)");
                    // For Line, the reported channel name comes from ChInit.getLineChannel() and
                    // is not a fixed string.
                    UpdateStatus("start_3login", ChInit.getLineChannel(), 0, "bind");
                    loginLine(false, trans_data);
                } else if (urlCommand.equals("close")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                    finishView();
                }
            } else if (urlHost.equals("yc.mobilesdk.logincenter")) {
                //主登录中心
                if (urlCommand.equals("Google")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginGG(true)");
                    loginGG(true, trans_data);
                } else if (urlCommand.equals("Facebook")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginFb(true)");
                    loginFb(true, trans_data);
                } else if (urlCommand.equals("Huawei")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginHuawei(true)");
                } else if (urlCommand.equals("Line")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginLine(true)");
                    loginLine(true, trans_data);
                } else if (urlCommand.equals("close")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                    finishView();
                }
            } else if (urlCommand.equals("ShowLoginMainPage")) {
                finishView();
                Alog.i(TAG, "->onPageStarted");
                gotoSwitchLogin();
            }

        } else {
            // 加载url
            webView.loadUrl(url);
        }
        return true;
    }

    // 加载时遇到错误
    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A load error is only logged here; no retry dialog is shown from this callback.
        Alog.e(TAG, "->onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);

        if (activity.isFinishing()) {
            Alog.e(TAG, "onReceivedError:showDialog error,activity.isFinishing");
        }
    }

    // 该回调方法会在页面开始加载时调用一次
    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    // 该回调方法会在页面加载完成时调用一次
    @Override
    protected void onPageFinished(WebView view, String url) {
        // The listener is set again on each page finish, so the close button always ends in
        // finishView, whichever page the WebView has loaded.
        Alog.i(TAG, "->onPageFinished");
        //js半透明直接关闭按钮点击进行关闭
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishView();
                }
            });
        }
    }

    // 加载出错，点击重试
    @Override
    protected void clickConnectAgain() {
        // This calls the base init directly instead of this class's init, so addView is not
        // repeated when the page reloads.
        Alog.i(TAG, "->clickConnectAgain");
        // 重新加载
        super.init("usercenterview");
    }

    /**
     * 第三方登录结果的回调处理，根据是否切换账号分别处理
     *
     * @param result 登录结果
     */
    @Override
    public void result(Result result) {
        // The preference defaults to true, so with no stored value the result is handled as an
        // account switch.
        boolean isLogin = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
        Alog.i(TAG, "->result.isLogin:" + isLogin);
        // In switch mode only CANCEL and FAILED lead to an action; SUCCESS and EXIST do nothing
        // here, while a switch success is handled through handleLoginSuccess.
        if (isLogin) {
            if (result == Result.CANCEL) {
                Alog.i(TAG, "->result.SwitchLoginCancel isLogin:" + isLogin);
                SwitchLoginCancel();
            } else if (result == Result.FAILED) {
                Alog.i(TAG, "->result.SwitchLoginFailed isLogin:" + isLogin);
                SwitchLoginFailed();
            }
        } else if (result == Result.SUCCESS) {
            Alog.i(TAG, "->result.BindSuccess isLogin:" + isLogin);
            BindSuccess();
        } else if (result == Result.CANCEL) {
            Alog.i(TAG, "->result.BindCancel isLogin:" + isLogin);
            BindCancel();
        } else if (result == Result.EXIST) {
            Alog.i(TAG, "->result.BindExist isLogin:" + isLogin);
            BindExist();
        } else {
            Alog.i(TAG, "->result.BindFailed isLogin:" + isLogin);
            BindFailed(context.getString(R.string.ygsdk_login_connect_account_failed));
        }
    }

    /**
     * 切换成功的回调处理
     *
     * @param ygsdkLoginResult 返回值
     * @param useSDKInfo       保存使用的渠道
     */
    private void SwitchLoginSuccess(final YGSDKLoginResult ygsdkLoginResult, final UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->SwitchLoginSuccess");
        TopNotice topNotice = new TopNotice();
        // The switch-login callback gets the result only after the notice ends, and the view
        // closes after that call, so the caller is told before the view goes away.
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_switch_account_success), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                // SwitchLogin
                if (switchLoginCallback != null) {
                    switchLoginCallback.onSuccess(ygsdkLoginResult);
                }
                Alog.i(TAG, "IsFirstAuthorize:" + ygsdkLoginResult.getIsFirstAuthorize());
                finishView();
            }
        });
    }

    /**
     * 切换用户取消
     */
    public void SwitchLoginCancel() {
        Alog.i(TAG, "->SwitchLoginCancel");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_switch_account_cancel), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
            }
        });
    }

    /**
     * 切换用户失败
     */
    public void SwitchLoginFailed() {
        Alog.i(TAG, "->SwitchLoginFailed");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_switch_account_failed), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
            }
        });
    }

    /**
     * 调用登录接口后oauth服务器成功返回场景
     *
     * @param result 返回值
     * @param info   使用的渠道
     */
    @Override
    public void onResponseLogin(YGSDKLoginResult result, UseSDKInfo info) {
        Alog.i(TAG, "->onResponseLogin");
        // Server success goes through handleLoginSuccess, which uses the same preference as
        // result() to choose between switch and bind handling.
        handleLoginSuccess(result, info);
    }

    /**
     * 登录成功后的回调处理
     *
     * @param result 返回值
     * @param info   使用的渠道
     */
    private void handleLoginSuccess(final YGSDKLoginResult result, final UseSDKInfo info) {
        Alog.i(TAG, "->handleLoginSuccess");
        // 判断是否切换
        if (PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true)) {
            Alog.i(TAG, "->handleLoginSuccess.SwitchLoginSuccess");
            SwitchLoginSuccess(result, info);
        } else {
            Alog.i(TAG, "->handleLoginSuccess.BindSuccess");
            BindSuccess();
        }
    }

    /**
     * Google登录的回调处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        从Google返回的数据
     */
    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        // The base onActivityResult gets the same arguments before this method does any work of
        // its own, whatever the request code.
        onActivityResult(requestCode, resultCode, data);
        Alog.i(TAG, "onResultGoogle-> requestCode=" + requestCode + " resultCode=" + resultCode);
        // Request code 2019 is handled as a Google sign-in intent and 2020 as a Line result; any
        // other code gets only the base handling above.
        if (requestCode == Constants.RC_SIGN_IN_GOOGLE) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in did not succeed, so the lines below
                // run only when an account was returned.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // The status is reported before the account and the current trans_data are passed
                // to the onResultGoogle overload.
                UpdateStatus("end_3login", "google", 0, "bind_success");
                onResultGoogle(account, trans_data);
            } catch (ApiException e) {
                // 状态码 12501 视为用户取消登录，其余视为失败
                boolean isLogin = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
                Alog.i(TAG, "->onResultGoogle error, isLogin:" + isLogin);
                if (isLogin) {
                    // Cancels are reported with status -1 and other errors with 1 plus the status
                    // code in the label. For example, code 7 in switch mode gives "switch_apiex7",
                    // and in bind mode "bind_apiex7".
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        //用户取消了
                        UpdateStatus("end_3login", "google", -1, "switch_cancel");
                        Alog.e(TAG, "->onResultGoogle Google SwitchLogin Cancel");
                        SwitchLoginCancel();
                    } else {
                        //其他错误
                        UpdateStatus("end_3login", "google", 1, "switch_apiex" + e.getStatusCode());
                        SwitchLoginFailed();
                        Alog.e(TAG, "->onResultGoogle Google SwitchLogin error");
                        e.printStackTrace();
                    }
                } else {
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Alog.e(TAG, "->onResultGoogle Google Bind Cancel");
                        UpdateStatus("end_3login", "google", -1, "bind_cancel");
                        BindCancel();
                    } else {
                        UpdateStatus("end_3login", "google", 1, "bind_apiex" + e.getStatusCode());
                        BindFailed(context.getString(R.string.ygsdk_error_login_gg));
                        Alog.e(TAG, "->onResultGoogle Google Bind error");
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == Constants.RC_SIGN_IN_LINE) {
            // The Line result is reported with the channel name from ChInit before the intent is
            // passed to loginLineResult.
            UpdateStatus("end_3login", ChInit.getLineChannel(), 0, "bind:login");
            loginLineResult(data);
        }
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "onResume");
        if (null != webView) {
            // Lifecycle calls are forwarded to the WebView only once it exists, so pausing or
            // resuming before it is created is a no-op.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "onPause");
        if (null != webView) {
            webView.onPause();
        }
    }

    private void gotoSwitchLogin() {
        YGSDK.getInstance().switchLogin(activity);
    }

    /**
     * 绑定成功的回调处理
     *
     */
    private void BindSuccess() {
        Alog.i(TAG, "BindSuccess");

        // The user-center callback is called after finishView, so the view is already closed when
        // the caller gets onSuccess.
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_success), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // UserCenter
                if (callback != null) {
                    // This uses the callback captured when the view was constructed, while
                    // BindExist, BindCancel and BindFailed fetch the current one from
                    // CallbackManager when their notice ends.
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 绑定存在的回调处理
     *
     */
    private void BindExist() {
        Alog.i(TAG, "BindExist");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_failed_existing), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // UserCenter
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }


    /**
     * 绑定取消的回调处理
     *
     */
    private void BindCancel() {
        Alog.i(TAG, "BindCancel");
        TopNotice topNotice = new TopNotice();
        topNotice.showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_cancel), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // UserCenter
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

    }

    /**
     * 绑定失败的回调处理
     *
     * @param err 报错原因
     */
    private void BindFailed(String err) {
        Alog.i(TAG, "BindFailed");
        TopNotice topNotice = new TopNotice();
        // The notice shows the text passed by the caller, so the Google path and the generic path
        // can show different failure messages while both end in onError.
        topNotice.showNotice(activity, err, new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // UserCenter
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "onDestroy activity.isFinishing()=" + activity.isFinishing());
        Alog.i(TAG, "onDestroy activity=" + activity);
        // The base onDestroy runs first, and finishView follows so the global loginActivityResult
        // field is also cleared when the host activity is destroyed.
        super.onDestroy();
        finishView();
    }

    /**
     * 关闭界面
     */
    @Override
    public void finishView() {
        Alog.i(TAG, "finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // The field is cleared after the base close on every finishView path, including onDestroy,
        // so it is null once any user center view has closed.
        YGSDK.getInstance().loginActivityResult = null;
    }

}
