/*
 * Defines the contract between the login screen and its presenter. The view receives login
 * results, user info, loading state and a request to close. The presenter runs guest, Facebook,
 * Google and LINE login or auto-login for stored results, passing transData along. It is attached
 * and detached through BasePresenter.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

public interface BaseLoginContract {

    interface IView extends BaseView {

        /**
         * Receives the login response together with the fetched user info.
         */
        void onResponseLogin(YGSDKLoginResult apiResponse,UseSDKInfo sdkInfo);

        void result(Result result);
        void updateLoginResultInfo(YGSDKLoginResult sdkLoginResult);

        void finishView();

        void showLoading(boolean isShow);
    }

    interface Presenter extends BasePresenter<IView> {
        void LoginGuest(String user, String transData);

        void loginFacebook(CallbackManager callbackManager, String transData);

        void loginGoogle(GoogleSignInAccount account, String transData);

        void loginLINE(String transData);
        /**
         * Takes the activity result intent returned by the LINE login flow started by loginLINE.
         */
        void loginLINEResult(Intent intent);

        void AutoLogin(YGSDKLoginResult sdkLoginResult);
    }
}
