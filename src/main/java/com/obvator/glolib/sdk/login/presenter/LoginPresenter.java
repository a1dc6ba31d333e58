package com.obvator.glolib.sdk.login.presenter;

/**
 * Forwards selectLoginMode to the attached view. It holds the view only between attachView and
 * detachView.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.IView baseView;

    @Override
    public void selectLoginMode() {
        // Requires attachView first. After detachView, baseView is null.
        baseView.onSelectLoginMode();
    }


    @Override
    public void attachView(LoginContract.IView view) {
        baseView = view;
    }

    @Override
    public void detachView() {
        baseView = null;
    }

}
