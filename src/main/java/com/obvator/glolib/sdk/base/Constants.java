/*
 * Compile-time constants for the SDK. Related string values are grouped into @StringDef annotation
 * interfaces so that lint checks annotated String parameters, such as the view type passed to
 * CustomerView's init. Plain static finals hold request codes, preference keys, URL query
 * fragments, file and bundle names, and base URLs with host paths. Nothing here holds state;
 * callers join the URL pieces, for example BASE_CS_URL + HOST_CUSTOMER in CustomerPresenter.
 */
package com.obvator.glolib.sdk.base;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    /**
     * RetentionPolicy.SOURCE drops the annotation before runtime, so the allowed set is checked
     * only by tooling and any String still passes at runtime.
     */
    @StringDef({SDKName.AGL, SDKName.OGL, SDKName.HGL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SDKName {
        // ChAgl, ChOgl and ChHuawei each return one of these from getName.
        String AGL = "agl";
        String OGL = "ogl";
        String HGL = "hgl";
    }

    @StringDef({Channel.Facebook, Channel.LINE, Channel.Guest, Channel.Google, Channel.Huawei, Channel.None})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
        String Facebook = "facebook";
        String Google = "google";
        String LINE = "line";
        String LINE2 = "line2";
        String LINE3 = "line3";
        String Huawei = "huawei";
        String Guest = "guest";
        String None = "none";
    }

    @StringDef({ViewTpye.CustomerView, ViewTpye.LoginView, ViewTpye.PayView, ViewTpye.UserCenterView, ViewTpye.YGSDKWebView, ViewTpye.SwitchView})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTpye {
        String CustomerView = "customerview";
        String LoginView = "loginview";
        String PayView = "payview";
        String YGSDKWebView = "ygsdkwebview";
        String UserCenterView = "usercenterview";
        String SwitchView = "switchview";
    }

    /**
     * Steps come in START_/END_ pairs except START_OPEN_WEBVIEW, which has no END_ partner here.
     */
    @StringDef({LoginStep.START_3LOGIN, LoginStep.END_3LOGIN, LoginStep.START_CREATE_VIEW, LoginStep.END_CREATE_VIEW, LoginStep.START_GETACCESSTOKEN, LoginStep.END_GETACCESSTOKEN, LoginStep.START_OPEN_WEBVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStep {
        String START_3LOGIN = "start_3login";
        String END_3LOGIN = "end_3login";
        String START_CREATE_VIEW = "start_create_view";
        String END_CREATE_VIEW = "end_create_view";
        String START_GETACCESSTOKEN = "start_getaccesstoken";
        String END_GETACCESSTOKEN = "end_getaccesstoken";
        String START_OPEN_WEBVIEW = "start_open_webview";
    }

    @StringDef({PayStep.START_3PAY, PayStep.END_3PAY, PayStep.START_PAYAUTH, PayStep.END_PAYAUTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStep {
        String START_3PAY = "start_3pay";
        String END_3PAY = "end_3pay";
        // The stored strings read "authpay", not "payauth", so code that matches raw values must
        // use these strings rather than the constant names.
        String START_PAYAUTH = "start_authpay";
        String END_PAYAUTH = "end_authpay";
    }

    @StringDef({WebStep.ON_PAGE_STARTED, WebStep.ON_PAGE_FINISHED, WebStep.WEBVIEW_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebStep {
        String ON_PAGE_STARTED = "on_page_started";
        String ON_PAGE_FINISHED = "on_page_finished";
        String WEBVIEW_ERROR = "webview_error";
    }

    /**
     * These hold the same strings as Channel.Google and Channel.Huawei, not the SDKName values
     * that share the member names.
     */
    @StringDef({PayBrand.AGL, PayBrand.HGL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayBrand {
        String AGL = "google";
        String HGL = "huawei";
    }

    /**
     * The five codes are pairwise distinct, so a result handler comparing requestCode against them
     * can tell them apart.
     */
    public static final int HUAWEI_SIGN_IN_CODE = 9901;
    public static final int HUAWEI_PAY_CODE = 9911;
    public static final int HUAWEI_PAY_SIGN_IN_CODE = 9912;
    public static final int RC_SIGN_IN_GOOGLE = 2019;
    public static final int RC_SIGN_IN_LINE = 2020;

    /**
     * These are storage keys; changing a value would leave data saved under the old key
     * unreachable.
     */
    public static final String PREF_GAME_USERINFO = "PREF_GAME_USERINFO";
    public static final String PREF_PRODUCTID = "PREF_PRODUCTID";
    public static final String PREF_IAP_TOKEN_ERROR = "PREF_IAP_TOKEN_ERROR";
    public static final String PREF_GAME_INFO = "PREF_GAME_INFO";
    public static final String PREF_USER_GAME_INFO = "PREF_USER_GAME_INFO";
    public static final String PREF_ADS_ID_GG = "PREF_ADS_ID_GG";
    public static final String PREF_WEBVIEW_INFO = "PREF_WEBVIEW_INFO";
    public static final String PREF_SDK_INFO = "PREF_SDK_INFO";
    public static final String PREF_INIT_MODEL = "PREF_INIT_MODEL";
    public static final String PREF_LOGIN_RESULT = "PREF_LOGIN_RESULT";
    public static final String PREF_LOGIN_LOGOUT = "PREF_LOGIN_LOGOUT";
    public static final String PREF_RESPONSE_INIT_DATA = "PREF_RESPONSE_INIT_DATA";
    /**
     * Each fragment starts with "&" so it appends after an existing parameter; URL_TIMESTAMP has
     * none and can directly follow a "?".
     */
    public static final String URL_VERSIONCODE = "&vcode=";
    public static final String URL_VERSIONNAME = "&vname=";
    public static final String URL_TIMESTAMP = "tmstamp_standard=";
    public static final String URL_CHANNELTYPE = "&channeltype=";
    public static final String URL_DID = "&did=";
    public static final String URL_OPENID = "&openid=";
    public static final String URL_ACCESSTOKEN = "&access_token=";
    public static final String URL_LANGUAGE = "&language=";
    public static final String URL_GAMEINFO = "&gameinfo=";
    /**
     * A package id is appended to this market: URI prefix.
     */
    public static final String URL_GOOGLE_PLAY = "market://details?id=";

    public static final String NAME_YGSDK_CRASH = "ObvaTorLogCrash.txt";

    public static final String BUNDLE_EXTRA_DATA = "BUNDLE_EXTRA_DATA";
    public static final String BUNDLE_EXTRA_DATA_2 = "BUNDLE_EXTRA_DATA_2";

    public static final String PAY_CURRENCY = "USD";

    /**
     * Base URLs have no trailing slash and host paths begin with "/" and end with "?", so base +
     * host + "key=value" forms a complete URL.
     */
    public static final String BASE_URL = "http://service.example";
    public static final String BASE_PAY_URL = "http://payment.example";
    public static final String BASE_CS_URL = "https://service.example";
    public static final String BASE_SUBMITAFID_URL = "http://tracking.example";
    public static final String BASE_platform_URL = "https://platform.example";
    public static final String BASE_CODAPAY_URL = "https://paypage.example";


    public static final String HOST_USERCENTER = "/usercenter.html?";
    public static final String HOST_LOGIN = "/login.html?";
    public static final String HOST_CUSTOMER = "/transfer.html?";

    public enum typeStyle {
        BINDINGLOGINCONNECTACCOUNT
    }
}
